/*
 * Dialog that shows a MigrationUiSelectionComposite for the given connector and runs the selected
 * migration when OK is pressed. An element can be passed before or after the dialog area exists.
 * It is kept in a field and handed to the composite once that is created, or right away if the
 * composite already exists.
 */
package at.wellavo.elexis.migration.core.ui.dialogs;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.composites.MigrationUiSelectionComposite;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MigrationSelectionDialog extends TitleAreaDialog {
	
	private ElexisConnector connector;
	private MigrationUiSelectionComposite selectionComposite;
	private Object element;
	
	public MigrationSelectionDialog(Shell parentShell, ElexisConnector connector){
		super(parentShell);
		this.connector = connector;
	}
	
	public void setElement(Object element){
		this.element = element;
		if (selectionComposite != null) {
			this.selectionComposite.setElement(element);
		}
		// Repacks so the window fits its content after the element changed. Before the dialog is
		// created, getShell returns null, so this step is skipped.
		if (getShell() != null) {
			getShell().pack();
		}
	}
	
	protected Control createDialogArea(Composite parent){
		setMessage("Bitte zu migrierende Daten auswählen.");
		setTitle("Elexis Migration");
		Composite ret = (Composite) super.createDialogArea(parent);
		selectionComposite = new MigrationUiSelectionComposite(ret, connector);
		if (element != null) {
			selectionComposite.setElement(element);
		}
		return ret;
	}
	
	@Override
	protected void okPressed(){
		// Migrates before closing, while the composite still exists. After a failure the dialog
		// stays open, so it is not reported as a successful migration.
		if (selectionComposite.migrateSelection()) {
			super.okPressed();
		}
	}
}
