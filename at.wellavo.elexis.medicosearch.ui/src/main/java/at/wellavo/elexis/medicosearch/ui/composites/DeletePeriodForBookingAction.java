/*
 * Context-menu action that removes the agenda period linked to each selected Booking, using the
 * connector found as an OSGi service at construction. It then fires a Booking reload event so that
 * the bookings table refreshes.
 */
package at.wellavo.elexis.medicosearch.ui.composites;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.IPeriod;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class DeletePeriodForBookingAction extends SelectionProviderAction {
	
	private IMedicosearchConnector connector;
	
	public DeletePeriodForBookingAction(ISelectionProvider selectionProvider){
		super(selectionProvider, "Termin entfernen");
		
		// The service is resolved only once, here. If no connector was registered yet, every run
		// shows the error instead.
		BundleContext ctx = FrameworkUtil.getBundle(IMedicosearchConnector.class).getBundleContext();
		ServiceReference<?> ref = ctx.getServiceReference(IMedicosearchConnector.class.getName());
		if (ref != null) {
			connector = (IMedicosearchConnector) ctx.getService(ref);
		}
	}
	
	public void run(){
		// Without a connector nothing is deleted and only the error dialog appears.
		if (connector == null) {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
				"Kein Medicosearch Connector.");
			return;
		}
		
		StructuredSelection selection = (StructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			Iterator<?> iterator = selection.iterator();
			while (iterator.hasNext()) {
				Booking booking = (Booking) iterator.next();
				IPeriod period =
					connector.getTimeSlotProvider().getPeriodProvider().getPeriod(booking);
				// Bookings that have no period are left alone, but the reload event is still fired
				// for each of them.
				if (period != null) {
					connector.getTimeSlotProvider().getPeriodProvider().deletePeriod(period);
				}
				
				// Fired once per selected booking, so deleting three periods triggers three
				// refreshes.
				ElexisEventDispatcher.getInstance()
					.fire(new ElexisEvent(null, Booking.class, ElexisEvent.EVENT_RELOAD));
			}
		}
	}
	
	public String getToolTipText(){
		return "Termin aus der Agenda entfernen.";
	}
	
	/**
	 * Uses the same rule as the create action: any non-empty selection enables it.
	 */
	public boolean isEnabled(){
		StructuredSelection selection = (StructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			return true;
		}
		return false;
	}
	
}
