/*
 * Refreshes a bookings viewer whenever a reload event for Booking is dispatched, and skips the
 * refresh once the viewer's control is disposed.
 */
package at.wellavo.elexis.medicosearch.ui.composites;

import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;

import org.eclipse.jface.viewers.StructuredViewer;

public class UpdateBookingsEventListener extends ElexisUiEventListenerImpl {
	
	private StructuredViewer viewer;
	
	public UpdateBookingsEventListener(StructuredViewer viewer){
		super(Booking.class, ElexisEvent.EVENT_RELOAD);
		this.viewer = viewer;
	}
	
	@Override
	public void runInUi(ElexisEvent ev){
		if (viewer != null && !viewer.getControl().isDisposed()) {
			// Re-reads the current input and labels without fetching new bookings.
			viewer.refresh();
		}
	}
}
