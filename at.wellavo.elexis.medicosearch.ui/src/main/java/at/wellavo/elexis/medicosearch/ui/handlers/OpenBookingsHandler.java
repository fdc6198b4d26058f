/*
 * Opens the bookings dialog with the connector found in the OSGi service registry, or shows an
 * error message when no connector service is registered.
 */
package at.wellavo.elexis.medicosearch.ui.handlers;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.ui.dialogs.BookingsDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class OpenBookingsHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IMedicosearchConnector connector = null;
		BundleContext ctx = FrameworkUtil.getBundle(IMedicosearchConnector.class).getBundleContext();
		// Both a missing reference and a null service object end in the error branch below.
		ServiceReference<?> sr = ctx.getServiceReference(IMedicosearchConnector.class.getName());
		if (sr != null) {
			connector = (IMedicosearchConnector) ctx.getService(sr);
		}
		
		if (connector != null) {
			
			BookingsDialog dialog = new BookingsDialog(HandlerUtil.getActiveShell(event), connector);
			dialog.open();
			// open() blocks until the dialog closes, since JFace windows block by default, so the
			// service is released only after the dialog stops using the connector.
			ctx.ungetService(sr);
			
		} else {
			MessageDialog.openError(HandlerUtil.getActiveShell(event), "Fehler", "Kein Medicosearch Connector.");
		}
		
		return null;
	}
}
