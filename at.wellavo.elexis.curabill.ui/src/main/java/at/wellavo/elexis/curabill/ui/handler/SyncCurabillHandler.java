/*
 * Runs as a command handler that fetches incoming files from the receive directory through
 * InvoicesClient, warns the user about any names the client returns, and shows any failure in an
 * error dialog.
 */
package at.wellavo.elexis.curabill.ui.handler;

import at.wellavo.elexis.curabill.core.CuraXWebServiceUtil;
import at.wellavo.elexis.curabill.core.InvoicesClient;
import at.wellavo.elexis.curabill.ui.Messages;

import ch.elexis.core.ui.UiDesk;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncCurabillHandler extends AbstractHandler {
	
	private static Logger logger = LoggerFactory.getLogger(SyncCurabillHandler.class);
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		try {
			InvoicesClient client = new InvoicesClient();
			// The receive directory comes from the same util as below. The returned names are
			// listed to the user only when there are any.
			List<String> orphanFiles = client.receive(CuraXWebServiceUtil.getInstance().loadReceiveDirectory());
			if (orphanFiles.isEmpty() == false) {
				StringBuilder sb = new StringBuilder();
				for (String orphan : orphanFiles) {
					// Each name gets its own line, so names a and b give "a\nb\n", trailing
					// newline included.
					sb.append(orphan).append("\n");
				}
				// The format gets the name list as argument 0 and the receive directory, loaded
				// again, as argument 1.
				MessageDialog.openWarning(UiDesk.getTopShell(), Messages.Sync_OrphanFilesTitle,
					MessageFormat.format(Messages.Sync_OrphanFilesMessage, sb.toString(),
						CuraXWebServiceUtil.getInstance().loadReceiveDirectory()));
			}
		} catch (Exception exc) {
			// Every exception, from receiving or loading the directory, ends here, so none leaves
			// the handler.
			logger.error("Synchronising Curabill failed", exc);
			MessageDialog.openError(UiDesk.getTopShell(), Messages.Outputter_Error,
				MessageFormat.format(Messages.Sync_Failed, exc.getMessage()));
		}
		return null;
	}
}
