/*
 * Looks up the connector service and, in a background Job, asks it to update all bookings and then
 * fires an Elexis reload event for Booking so that listeners refresh their data. When no connector
 * is registered, an error dialog is shown and nothing is scheduled.
 */
package at.wellavo.elexis.medicosearch.ui.handlers;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class UpdateBookingsHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		IMedicosearchConnector connector = null;
		BundleContext ctx = FrameworkUtil.getBundle(IMedicosearchConnector.class).getBundleContext();
		ServiceReference<?> sr = ctx.getServiceReference(IMedicosearchConnector.class.getName());
		if (sr != null) {
			connector = (IMedicosearchConnector) ctx.getService(sr);
		}
		
		if (connector != null) {
			
			// connector is assigned twice, so it is not effectively final, and the anonymous Job
			// needs this final copy.
			final IMedicosearchConnector finalConnector = connector;
			Job job = new Job("Update medicosearch bookings") {
				@Override
				protected IStatus run(IProgressMonitor monitor){
					monitor.beginTask("Update all medicosearch bookings", IProgressMonitor.UNKNOWN);
					// This runs on a worker thread, so the command returns at once and the UI
					// stays responsive; the reload event is fired only after the update call has
					// returned.
					finalConnector.updateAllBookings();
					ElexisEventDispatcher.getInstance()
						.fire(new ElexisEvent(null, Booking.class, ElexisEvent.EVENT_RELOAD));
					return Status.OK_STATUS;
				}
			};
			job.schedule();
			
		} else {
			MessageDialog.openError(HandlerUtil.getActiveShell(event), "Fehler", "Kein Medicosearch Connector.");
		}
		
		return null;
	}
}
