/*
 * Shows the migration dialog for the element currently stored in MigrationProvider and confirms a
 * successful run. It first warns when no element is stored. It then asks MigrationProvider for a
 * connector, which it also does when the element is null. An IllegalStateException from that call
 * is read as a missing or failed database connection and shown as a warning instead of being
 * rethrown.
 */
package at.wellavo.elexis.migration.core.ui.handler;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.core.ui.dialogs.MigrationSelectionDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenMigrationHandler extends AbstractHandler implements IHandler {
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		Shell parentShell = HandlerUtil.getActiveShell(event);
		
		Object element=MigrationProvider.getMigrationElement();
		if (element == null) {
			MessageDialog.openWarning(parentShell, "Kein Element",
					"Kein Element (z.B. Patient) zur Migration selektiert.");
		}
		
		try {
			ElexisConnector connector = MigrationProvider.getElexisConnector();
			if (element != null) {
				// The dialog gets the same connector instance that was just checked, so it works
				// against that connection.
				MigrationSelectionDialog dialog = new MigrationSelectionDialog(parentShell, connector);
				dialog.setElement(element);
				// Only OK produces the success message; cancelling or closing the dialog ends the
				// command silently.
				if (dialog.open() == MessageDialog.OK) {
					MessageDialog.openInformation(parentShell, "Migration erfolgreich",
							"Migration erfolgreich durchgeführt.");
				}
			}
		} catch (IllegalStateException ise) {
			MessageDialog.openWarning(parentShell, "Keine Verbindung",
					"Keine Datenbankverbindung zur Migration eingestellt. Oder Verbindung nicht möglich.");
		}
		// Commands run through this handler produce no result value, so null is returned on every
		// path.
		return null;
	}
}
