package ch.elexis.core.ui.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: lets the user choose one contact of a class (patient, mandator
 * ...) of the local database.
 */
public class KontaktSelektor extends TitleAreaDialog {
	private final Class<?> clazz;
	private final String title;
	private final String message;
	private final String sort;
	private TableViewer viewer;
	private Object selection;
	
	public KontaktSelektor(Shell parentShell, Class<?> clazz, String title, String message,
		String sort){
		super(parentShell);
		this.clazz = clazz;
		this.title = title;
		this.message = message;
		this.sort = sort;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		setTitle(title);
		setMessage(message);
		Composite ret = (Composite) super.createDialogArea(parent);
		viewer = new TableViewer(ret, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 250;
		viewer.getControl().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		// Lists all objects of the class at once, with no search field as the host's selector has.
		Query<?> query = new Query<>(clazz);
		query.orderBy(false, sort);
		viewer.setInput(query.execute());
		viewer.addDoubleClickListener(e -> okPressed());
		return ret;
	}
	
	@Override
	protected void okPressed(){
		selection = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		super.okPressed();
	}
	
	/**
	 * @return the chosen contact, or null
	 */
	public PersistentObject getSelection(){
		return (PersistentObject) selection;
	}
}
