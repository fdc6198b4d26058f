/*
 * Lets the user enter a new MediDataMessage with a type, code, short text and message, and creates
 * it when OK is pressed with valid input. The type passed to the constructor decides which types
 * the combo offers, and the combo starts on S. Listeners copy every edit straight into fields, so
 * okPressed reads those fields instead of the widgets. It checks them in isValidMessageEntry and
 * only then builds the message and closes the dialog.
 */
package at.wellavo.elexis.medidata.ui.dialog;

import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.E;
import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.F;
import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.I;
import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.R;
import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.S;
import static at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE.W;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE;
import at.wellavo.elexis.medidata.ui.Messages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddMediDataMessageDialog extends TitleAreaDialog {
	
	private String title;
	private String message;
	/**
	 * Type the dialog was opened for. It only limits the combo choices, while selType is what the
	 * new message gets.
	 */
	private TYPE type;
	private ComboViewer cmbViewer;
	/**
	 * Mirrors of the three text fields. They stay null until the user types in the matching field.
	 */
	private String code;
	private String shortMsg;
	private String msg;
	private TYPE selType;

	public AddMediDataMessageDialog(Shell parentShell, String title, String message, TYPE type){
		super(parentShell);
		this.title = title;
		this.message = message;
		this.type = type;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		setTitle(title);
		setMessage(message);
		
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		area.setLayout(new GridLayout(2, false));
		
		Label lblType = new Label(area, SWT.NONE);
		lblType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblType.setText(Messages.Table_Type);
		cmbViewer = new ComboViewer(area, SWT.READ_ONLY);
		Combo combo = cmbViewer.getCombo();
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cmbViewer.setContentProvider(new ArrayContentProvider());
		cmbViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element){
				if(element instanceof TYPE) {
					TYPE t = (TYPE) element;
					return t.toString();
				}
				return ""; //$NON-NLS-1$
			}
		});
		// Added before setInput and setSelection below, so the preselected S also reaches selType
		// without a user click.
		cmbViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event){
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				selType = (TYPE) selection.getFirstElement();
			}
		});
		cmbViewer.setInput(getAvailableTypes());
		cmbViewer.setSelection(new StructuredSelection(S));
		
		Label lblCode = new Label(area, SWT.NONE);
		lblCode.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblCode.setText(Messages.Table_Code);
		final Text txtCode = new Text(area, SWT.BORDER);
		txtCode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		txtCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				code = txtCode.getText();
			}
		});
		
		Label lblShortMessage = new Label(area, SWT.NONE);
		lblShortMessage.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblShortMessage.setText(Messages.Table_ShortMsg);
		final Text txtShortMsg = new Text(area, SWT.BORDER);
		txtShortMsg.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		txtShortMsg.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				shortMsg = txtShortMsg.getText();
			}
		});
		
		Label lblMessage = new Label(area, SWT.NONE);
		lblMessage.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblMessage.setText(Messages.Table_Message);
		final Text txtMessage = new Text(area, SWT.BORDER);
		txtMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		txtMessage.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e){
				msg = txtMessage.getText();
			}
		});
		
		return area;
	}
	
	/**
	 * Maps the opening type to the offered choices: S offers only S, R offers only R, and any
	 * other type offers I, W, E and F. For example, a dialog opened with R shows a single entry,
	 * R.
	 */
	private TYPE[] getAvailableTypes(){
		switch(type) {
		case S:
			return new TYPE[] {
				S
			};
		case R:
			return new TYPE[] {
				R
			};
		default:
			return new TYPE[] {
				I, W, E, F
			};
		}
	}
	
	@Override
	protected void okPressed(){
		// When the check fails the dialog stays open without any message, and nothing is created.
		if(isValidMessageEntry()) {
			// The new instance is not kept here; the dialog only calls the constructor with the
			// entered values and the chosen type.
			new MediDataMessage(code, shortMsg, msg, this.selType);
			super.okPressed();
		}
	}
	
	/**
	 * Code and message must be non-empty and a type must be chosen. The short text is optional,
	 * and a null one is set to an empty string as a side effect before true is returned. For
	 * example, code 101 with a message but no short text passes, with shortMsg set to empty.
	 */
	private boolean isValidMessageEntry(){
		if(code == null || code.isEmpty())
			return false;
		if(msg == null || msg.isEmpty())
			return false;
		if(selType == null)
			return false;
		if(shortMsg == null)
			shortMsg = ""; //$NON-NLS-1$
		return true;
	}
}
