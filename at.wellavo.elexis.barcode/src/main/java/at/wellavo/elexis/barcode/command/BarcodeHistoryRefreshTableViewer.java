/*
 * Command handler that only moves focus to the active workbench part, if there is one, and always
 * returns null.
 */
package at.wellavo.elexis.barcode.command;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class BarcodeHistoryRefreshTableViewer extends AbstractHandler {
	 
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart actPart = HandlerUtil.getActivePart(event);
		// set the focus on the currently active part
		if (actPart != null) {
			actPart.setFocus();
		}
		
		return null;
	}	


}
