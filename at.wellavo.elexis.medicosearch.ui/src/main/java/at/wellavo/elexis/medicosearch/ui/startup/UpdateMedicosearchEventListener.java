/*
 * Collects create, update and delete events for calendar periods that map to an EAN, queues them,
 * and sends them to the Medicosearch connector from a background timer. Event callbacks add to a
 * shared PeriodChanges queue while the timer thread drains it every 7 seconds. Both sides take
 * changesLock with a 2-second wait, so a change that cannot get the lock in time is dropped with a
 * log entry. Periods that count as day limits queue a full sync of their EAN instead of a single
 * change. After a drain that had anything queued, incremental bookings are fetched; if any came
 * back, all bookings are refreshed and a reload event for Booking is fired.
 */
package at.wellavo.elexis.medicosearch.ui.startup;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.connector.IPeriodProvider;
import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.events.ElexisEventListener;
import ch.elexis.core.model.IPeriod;
import ch.elexis.data.PersistentObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateMedicosearchEventListener implements ElexisEventListener {
	
	static final Logger logger = LoggerFactory.getLogger(UpdateMedicosearchEventListener.class);
	
	/**
	 * The three event types are combined as bit flags for the dispatcher; catchElexisEvent still
	 * checks the object type and the exact event type itself.
	 */
	private final ElexisEvent eventTemplate =
		new ElexisEvent(null, null, ElexisEvent.EVENT_CREATE | ElexisEvent.EVENT_DELETE |
			ElexisEvent.EVENT_UPDATE);
	
	/**
	 * Pending changes shared between event callbacks and the timer thread; read or change it only
	 * while holding changesLock.
	 */
	private PeriodChanges currentPeriodChanges;
	
	private ReentrantLock changesLock;
	
	private Timer timer;
	
	private IMedicosearchConnector connector;
	
	public UpdateMedicosearchEventListener(IMedicosearchConnector connector){
		changesLock = new ReentrantLock();
		currentPeriodChanges = new PeriodChanges();
		this.connector = connector;
		timer = new Timer();
		// First drain 7 seconds after construction, then every 7 seconds at a fixed rate.
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run(){
				boolean changes = false;
				try {
					if (changesLock.tryLock(2, TimeUnit.SECONDS)) {
						// Read before sending, because sendAllChanges clears the queue; this flag
						// decides whether bookings are fetched afterwards.
						changes = currentPeriodChanges.hasChanges();
						currentPeriodChanges.sendAllChanges(UpdateMedicosearchEventListener.this.connector);
					} else {
						logger.warn("Could not acquiring changes lock. Retry in 5 sec.");
					}
				} catch (InterruptedException e) {
					logger.warn("Interrupted acquiring changes lock. Period not added.", e);
				} catch (RuntimeException e) {
					// An exception leaving run would cancel the timer; the changes stay queued for
					// the next run.
					logger.error("Sending period changes failed.", e);
				} finally {
					// tryLock may have timed out, so unlock only when this thread really holds the
					// lock; unlocking otherwise throws IllegalMonitorStateException.
					if (changesLock.isHeldByCurrentThread()) {
						changesLock.unlock();
					}
				}
				// Runs after the lock is released, so event callbacks can queue new changes while
				// bookings are fetched.
				if (changes) {
					try {
						List<Booking> bookings =
							UpdateMedicosearchEventListener.this.connector.getIcrementalBookings();
						// A null or empty incremental result means nothing new, so neither the
						// full booking refresh nor the reload event happens.
						if (bookings != null && !bookings.isEmpty()) {
							UpdateMedicosearchEventListener.this.connector.updateAllBookings();
							ElexisEventDispatcher.getInstance().fire(
								new ElexisEvent(null, Booking.class, ElexisEvent.EVENT_RELOAD));
						}
					} catch (RuntimeException e) {
						logger.error("Fetching bookings failed.", e);
					}
				}
			}
		}, 7000, 7000);
	}
	
	@Override
	public ElexisEvent getElexisEventFilter(){
		return eventTemplate;
	}
	
	@Override
	public void catchElexisEvent(ElexisEvent ev){
		PersistentObject object = ev.getObject();
		// Only periods are handled; other objects, and periods without a mapped EAN, are ignored.
		if (object instanceof IPeriod) {
			Optional<String> foundEan = getEan(((IPeriod) object));
			foundEan.ifPresent((ean) -> {
				boolean isDayLimit = isDayLimit(((IPeriod) object));
				// Deletes are queued the same way as updates, so they reach the connector with
				// status CHANGED.
				if (ev.getType() == ElexisEvent.EVENT_CREATE) {
					addCreate(isDayLimit, ean, ((IPeriod) object));
				} else if (ev.getType() == ElexisEvent.EVENT_DELETE
					|| ev.getType() == ElexisEvent.EVENT_UPDATE) {
					addUpdate(isDayLimit, ean, ((IPeriod) object));
				}
			});
		}
	}
	
	private void addUpdate(boolean isDayLimit, String ean, IPeriod object){
		try {
			// Waits at most 2 seconds; on timeout the change is lost, not retried.
			if (changesLock.tryLock(2, TimeUnit.SECONDS)) {
				// A day-limit period queues a full sync of its EAN instead of a single change.
				if (!isDayLimit) {
					currentPeriodChanges.addUpdateChange(PeriodChange.fromPeriod(object, ean));
				} else {
					currentPeriodChanges.addFullUpdate(ean);
				}
			} else {
				logger.error("Could not acquiring changes lock. Update not synchronized.");
			}
		} catch (InterruptedException e) {
			logger.warn("Interrupted acquiring changes lock. Period update not added.", e);
			return;
		} finally {
			if (changesLock.isHeldByCurrentThread()) {
				changesLock.unlock();
			}
		}
	}
	
	/**
	 * Same locking and day-limit handling as addUpdate, but single changes go to the create list
	 * and are later sent as FRESH.
	 */
	private void addCreate(boolean isDayLimit, String ean, IPeriod object){
		try {
			if (changesLock.tryLock(2, TimeUnit.SECONDS)) {
				if (!isDayLimit) {
					currentPeriodChanges.addCreateChange(PeriodChange.fromPeriod(object, ean));
				} else {
					currentPeriodChanges.addFullUpdate(ean);
				}
			} else {
				logger.error("Could not acquiring changes lock. Create not synchronized.");
			}
		} catch (InterruptedException e) {
			logger.warn("Interrupted acquiring changes lock. Period create not added.", e);
			return;
		} finally {
			if (changesLock.isHeldByCurrentThread()) {
				changesLock.unlock();
			}
		}
	}
	
	private boolean isDayLimit(IPeriod period){
		return connector.getTimeSlotProvider().getPeriodProvider().isDayLimit(period);
	}
	
	/**
	 * Empty when the period's calendar has no EAN mapping; catchElexisEvent then skips the event.
	 */
	private Optional<String> getEan(IPeriod period){
		return connector.getTimeSlotProvider().getPeriodProvider()
			.getMappedEan(period);
	}
	
	/**
	 * Pending work in three lists: single created periods, single updated periods, and EANs that
	 * need a full sync. It has no locking of its own and relies on the caller holding changesLock.
	 */
	static class PeriodChanges {
		
		private List<PeriodChange> createChanges;
		
		private List<PeriodChange> updateChanges;
		
		private List<String> fullUpdates;
		
		public PeriodChanges(){
			createChanges = new ArrayList<>();
			updateChanges = new ArrayList<>();
			fullUpdates = new ArrayList<>();
		}
		
		public boolean hasChanges(){
			return !createChanges.isEmpty() || !updateChanges.isEmpty() || !fullUpdates.isEmpty();
		}
		
		public void addCreateChange(PeriodChange change){
			// An EAN already queued for a full sync covers this period, so the single change is
			// dropped; contains uses PeriodChange.equals, so the same period and EAN is queued
			// only once.
			if (!fullUpdates.contains(change.ean)) {
				if (!createChanges.contains(change)) {
					createChanges.add(change);
				}
			}
		}
		
		public void addUpdateChange(PeriodChange change){
			if (!fullUpdates.contains(change.ean)) {
				if (!updateChanges.contains(change)) {
					updateChanges.add(change);
				}
			}
		}
		
		/**
		 * Example: creates hold A (EAN x) and B (EAN y); addFullUpdate(x) keeps only B and queues
		 * x, and later single changes for x are ignored until the next send clears the lists.
		 */
		public void addFullUpdate(String ean){
			if (fullUpdates.contains(ean)) {
				return;
			}
			createChanges = createChanges.stream().filter(change -> !change.isEan(ean))
				.collect(Collectors.toList());
			updateChanges = updateChanges.stream().filter(change -> !change.isEan(ean))
				.collect(Collectors.toList());
			fullUpdates.add(ean);
		}
		
		/**
		 * Sends creates with FRESH, then updates with CHANGED, then full syncs; the lists are
		 * cleared only after every send returns, so an exception leaves everything queued,
		 * including items already sent.
		 */
		public void sendAllChanges(IMedicosearchConnector connector){
			if (!createChanges.isEmpty()) {
				for (PeriodChange periodChange : createChanges) {
					sendChange(periodChange, TimeSlot.TimeSlotStatus.FRESH, connector);
				}
			}
			if (!updateChanges.isEmpty()) {
				for (PeriodChange periodChange : updateChanges) {
					sendChange(periodChange, TimeSlot.TimeSlotStatus.CHANGED, connector);
				}
			}
			if (!fullUpdates.isEmpty()) {
				for (String ean : fullUpdates) {
					executeFullSync(connector, ean);
				}
			}
			createChanges.clear();
			updateChanges.clear();
			fullUpdates.clear();
		}
		
		private void sendChange(PeriodChange periodChange, TimeSlot.TimeSlotStatus status,
			IMedicosearchConnector connector){
			validateChange(periodChange.period, connector);
			connector.update(periodChange.period, status);
		}
		
		private void executeFullSync(IMedicosearchConnector connector, String ean){
			// Covers the start of today up to 23:59:59 on today plus getSyncPeriodDays; with 30
			// days that spans 31 calendar days.
			LocalDate syncFrom = LocalDate.now();
			LocalDate syncTo = LocalDate.now().plusDays(connector.getSyncPeriodDays());
			
			boolean success = connector.updateAll(ean, syncFrom.atStartOfDay(),
				syncTo.atTime(23, 59, 59));
			
			// A failed full sync is only logged; sendAllChanges still removes the EAN from the
			// queue afterwards.
			if (success) {
				logger.debug("Updated EAN [" + ean + "]");
			} else {
				logger.error("Update of EAN [" + ean + "] failed.");
			}
		}
		
		/**
		 * Warns the user when a Medicosearch period no longer has a mapped EAN, for example after
		 * being moved to an unmapped calendar; sendChange still sends the update afterwards.
		 */
		private void validateChange(IPeriod period, IMedicosearchConnector connector){
			IPeriodProvider periodProvider =
				connector.getTimeSlotProvider().getPeriodProvider();
			if (periodProvider.isMedicosearchPeriod(period)) {
				if (!periodProvider.getMappedEan(period).isPresent()) {
					Display display = Display.getDefault();
					if (display != null) {
						// This runs on the timer thread, not the UI thread, so the dialog is
						// scheduled with asyncExec on the display.
						display.asyncExec(new Runnable() {
							
							@Override
							public void run(){
								MessageDialog.openWarning(display.getActiveShell(),
									"Medicosearch Termin",
									"Der Termin [" + period
										+ "] wurde in einen Bereich verschoben "
										+ "zu dem keine Medicosearch "
										+ "Konfiguration existiert.");
								logger.warn("Moved period [" + period
									+ "] to not mapped calendar");
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * A single period together with the EAN it mapped to when its event arrived.
	 */
	private static class PeriodChange {
		
		private IPeriod period;
		
		private String ean;
		
		private static PeriodChange fromPeriod(IPeriod period, String ean){
			PeriodChange ret = new PeriodChange();
			ret.period = period;
			ret.ean = ean;
			return ret;
		}
		
		private boolean isEan(String ean){
			return this.ean.equals(ean);
		}
		
		/**
		 * Equal only when both EAN and period are non-null and equal; a change with a null EAN or
		 * period equals nothing but itself.
		 */
		@Override
		public boolean equals(Object other){
			if (other instanceof PeriodChange) {
				if (other == this) {
					return true;
				}
				PeriodChange otherChange = (PeriodChange) other;
				if (ean != null && ean.equals(otherChange.ean)) {
					if (period != null && period.equals(otherChange.period)) {
						return true;
					}
				}
			}
			return false;
		}
		
		@Override
		public int hashCode(){
			// Sum of both hashes, with fixed values for null fields; equal changes share EAN and
			// period, so their hashes match.
			return (ean != null ? ean.hashCode() : 17) + (period != null ? period.hashCode() : 31);
		}
	}
}
