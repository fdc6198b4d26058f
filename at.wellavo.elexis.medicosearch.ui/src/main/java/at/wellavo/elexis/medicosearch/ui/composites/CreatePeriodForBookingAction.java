/*
 * Context-menu action that, for each selected Booking without a period, makes sure a patient
 * exists, asking the user before creating one, and then creates the period through the connector's
 * period provider. The connector is looked up once as an OSGi service when the action is built,
 * and run reports an error if none was registered at that point. After each booking a Booking
 * reload event is fired, so listeners such as UpdateBookingsEventListener refresh the table.
 */
package at.wellavo.elexis.medicosearch.ui.composites;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.IPeriod;
import ch.elexis.core.model.IPersistentObject;

import java.util.Iterator;
import java.util.Optional;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class CreatePeriodForBookingAction extends SelectionProviderAction {
	
	private IMedicosearchConnector connector;
	
	public CreatePeriodForBookingAction(ISelectionProvider selectionProvider){
		super(selectionProvider, "Termin anlegen");
		
		// Uses the bundle that owns IMedicosearchConnector to reach the service registry, so a
		// service registered after this point is not picked up.
		BundleContext ctx = FrameworkUtil.getBundle(IMedicosearchConnector.class).getBundleContext();
		ServiceReference<?> ref = ctx.getServiceReference(IMedicosearchConnector.class.getName());
		if (ref != null) {
			connector = (IMedicosearchConnector) ctx.getService(ref);
		}
	}
	
	public void run(){
		if (connector == null) {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
				"Kein Medicosearch Connector.");
			return;
		}
		
		StructuredSelection selection = (StructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			Iterator<?> iterator = selection.iterator();
			while (iterator.hasNext()) {
				// Every selected element is cast to Booking, so the selection provider must offer
				// only Booking elements.
				Booking booking = (Booking) iterator.next();
				IPeriod period =
					connector.getTimeSlotProvider().getPeriodProvider().getPeriod(booking);
				// A booking that already has a period is skipped, but the reload event below still
				// fires for it.
				if (period == null) {
					Optional<IPersistentObject> patient = connector.getTimeSlotProvider()
						.getPeriodProvider().getPatient(booking);
					if (!patient.isPresent()) {
						String label = new StringBuilder(String.valueOf(booking.getFirstname()))
							.append(" ").append(booking.getLastname()).append(", ")
							.append(booking.getBirthdate()).toString();
						if (MessageDialog.openQuestion(Display.getDefault().getActiveShell(),
							"Patient", "Der Patient " + label
								+ " kontne nicht gefunden werden. Soll er neu angelegt werden?")) {
							connector.getTimeSlotProvider().getPeriodProvider()
								.createPatient(booking);
						}
					}
					
					// This runs whether or not a patient was found or created. An empty result
					// shows an error, and the loop goes on with the next booking.
					Optional<IPeriod> createdPeriod =
						connector.getTimeSlotProvider().getPeriodProvider().createPeriod(booking);
					if (!createdPeriod.isPresent()) {
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
							"Konnte Termin nicht anlegen.");
					}
				}
				
				ElexisEventDispatcher.getInstance()
					.fire(new ElexisEvent(null, Booking.class, ElexisEvent.EVENT_RELOAD));
			}
		}
	}
	
	public String getToolTipText(){
		return "Termin in die Agenda aufnehmen.";
	}
	
	/**
	 * The action is enabled for any non-empty selection; it does not check whether the bookings
	 * already have periods.
	 */
	public boolean isEnabled(){
		StructuredSelection selection = (StructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			return true;
		}
		return false;
	}
	
}
