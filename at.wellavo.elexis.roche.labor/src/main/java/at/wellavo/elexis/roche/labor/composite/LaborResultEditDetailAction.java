/*
 * Provides a menu action that walks the given lab results in order and opens a dialog with the
 * value and comment of each. OK writes the entered texts to the result, but only once its lock is
 * held. Cancel ends the walk, so later results are not offered, while earlier ones keep their
 * changes. The table is refreshed once at the end. The action disables itself when any result
 * belongs to a document item.
 */
package at.wellavo.elexis.roche.labor.composite;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import ch.elexis.core.types.LabItemTyp;
import ch.elexis.core.ui.locks.AcquireLockBlockingUi;
import ch.elexis.core.ui.locks.ILockHandler;
import ch.elexis.data.LabResult;

/**
 * Edits value and comment of each selected result, under its lock.
 */
public class LaborResultEditDetailAction extends Action {
	
	private List<LabResult> results;
	private NatTable table;
	
	public LaborResultEditDetailAction(final List<LabResult> results, final NatTable table){
		super("Details bearbeiten...");
		this.results = results;
		this.table = table;
	}
	
	@Override
	public void run(){
		for (final LabResult result : results) {
			final DetailDialog dialog = new DetailDialog(table.getShell(), result);
			// Cancel or closing stops at this result; results edited before it stay changed.
			if (dialog.open() != Dialog.OK) {
				break;
			}
			AcquireLockBlockingUi.aquireAndRun(result, new ILockHandler() {
				@Override
				public void lockFailed(){
					// the result stays as it is
				}
				
				@Override
				public void lockAcquired(){
					// The dialog is closed by now, so the strings it copied are used rather than
					// its widgets.
					result.setResult(dialog.value);
					result.setComment(dialog.comment);
				}
			});
		}
		// Also runs after a cancel, so the table shows the edits made up to then.
		table.refresh();
	}
	
	@Override
	public boolean isEnabled(){
		// A single document result disables the action for the whole selection; an empty list
		// falls through to the default.
		for (LabResult r : results) {
			if (r.getItem().getTyp() == LabItemTyp.DOCUMENT) {
				return false;
			}
		}
		return super.isEnabled();
	}
	
	private static class DetailDialog extends TitleAreaDialog {
		private final LabResult result;
		private Text valueText;
		private Text commentText;
		private String value;
		private String comment;
		
		DetailDialog(Shell shell, LabResult result){
			super(shell);
			this.result = result;
		}
		
		@Override
		protected Control createDialogArea(Composite parent){
			setTitle(result.getItem().getName());
			setMessage(result.getLabel());
			Composite area = (Composite) super.createDialogArea(parent);
			Composite composite = new Composite(area, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText("Resultat");
			valueText = new Text(composite, SWT.BORDER);
			valueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			valueText.setText(result.getResult());
			new Label(composite, SWT.NONE).setText("Kommentar");
			commentText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 80;
			commentText.setLayoutData(gd);
			commentText.setText(result.getComment());
			return area;
		}
		
		@Override
		protected void okPressed(){
			// Copied before super.okPressed closes the dialog and disposes the text fields.
			value = valueText.getText();
			comment = commentText.getText();
			super.okPressed();
		}
	}
}
