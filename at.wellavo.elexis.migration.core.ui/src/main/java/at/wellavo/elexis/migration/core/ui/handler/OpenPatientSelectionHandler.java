/*
 * Lets the user pick a patient and then hands over to the migration command. It asks
 * MigrationProvider for a connector and opens a selection dialog on it. On OK, the chosen object
 * is stored in MigrationProvider. Then the command with id
 * "at.wellavo.elexis.migration.core.ui.migrationselection.open" is run with the same event, and it
 * reads that object from MigrationProvider. Storing the object must come before running the
 * command. An IllegalStateException from getting the connector is shown as a connection warning,
 * and failures to run the command are shown and logged.
 */
package at.wellavo.elexis.migration.core.ui.handler;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.core.ui.dialogs.PatientSelectionDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenPatientSelectionHandler extends AbstractHandler implements IHandler {
	private Logger logger = LoggerFactory.getLogger(OpenPatientSelectionHandler.class);
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		
		Shell parentShell = HandlerUtil.getActiveShell(event);
		try {
			// This throws IllegalStateException when no connection can be made, and the catch at
			// the end turns that into a warning before any dialog opens.
			ElexisConnector connector = MigrationProvider.getElexisConnector();
			PatientSelectionDialog selectionDialog = new PatientSelectionDialog(parentShell, connector);
			if (selectionDialog.open() == MessageDialog.OK) {
				Object result = selectionDialog.getResult();
				// The result must be stored before the next command runs, because that command
				// reads its element from MigrationProvider.
				MigrationProvider.setMigratorElement(result);
				ICommandService commandService =
						HandlerUtil.getActiveSite(event).getService(ICommandService.class);
				// The command is found by id string, so this string must match the id of the
				// registered command.
				Command command =
						commandService.getCommand("at.wellavo.elexis.migration.core.ui.migrationselection.open");
				try {
					// executeWithChecks passes this same event on, so the next handler sees the
					// same active shell and site.
					command.executeWithChecks(event);
				} catch (NotDefinedException e) {
					MessageDialog.openError(parentShell, "Fehler", "Konnte Migration nicht öffnen.");
					logger.error("Could not open migration", e);
				} catch (NotEnabledException e) {
					MessageDialog.openError(parentShell, "Fehler", "Konnte Migration nicht öffnen.");
					logger.error("Could not open migration", e);
				} catch (NotHandledException e) {
					MessageDialog.openError(parentShell, "Fehler", "Konnte Migration nicht öffnen.");
					logger.error("Could not open migration", e);
				}
			}
		} catch (IllegalStateException ise) {
			MessageDialog.openWarning(parentShell, "Keine Verbindung",
					"Keine Datenbankverbindung zur Migration eingestellt. Oder Verbindung nicht möglich.");
		}
		return null;
	}
}
