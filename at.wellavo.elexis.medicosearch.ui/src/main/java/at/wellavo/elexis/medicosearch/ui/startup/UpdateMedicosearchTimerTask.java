/*
 * On each run, looks up the Medicosearch connector service and acts on its local or server mode.
 * In local mode it registers one UpdateMedicosearchEventListener, kept in a field across runs, and
 * checks each Mandant that has an EAN with a non-empty mapping. For those it runs a full sync when
 * the connector reports status 205, or under status 200 once the sync interval has passed. In
 * server mode it unregisters that listener and clears the field, so a new one is created if local
 * mode returns.
 */
package at.wellavo.elexis.medicosearch.ui.startup;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.events.ElexisEventListener;
import ch.elexis.data.Mandant;
import ch.elexis.data.Query;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.TimerTask;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateMedicosearchTimerTask extends TimerTask {
	
	private static final Logger logger = LoggerFactory.getLogger(UpdateMedicosearchTimerTask.class);
	
	private UpdateMedicosearchEventListener updateListener;
	
	@Override
	public void run(){
		BundleContext context = FrameworkUtil.getBundle(IMedicosearchConnector.class)
			.getBundleContext();
		ServiceReference<?> reference =
			context.getServiceReference(IMedicosearchConnector.class.getName());
		// A missing service makes the run fail with IllegalStateException instead of syncing.
		IMedicosearchConnector connector = (IMedicosearchConnector) context.getService(reference);
		if (connector == null) {
			throw new IllegalStateException("No medicosearch connector available.");
		}
		
		if (!connector.getSyncServerMode()) {
			// The field limits registration to one listener per task instance across repeated
			// runs.
			if (updateListener == null) {
				logger.info("Adding medicosearch event listener");
				updateListener = new UpdateMedicosearchEventListener(connector);
				ElexisEventDispatcher.getInstance()
					.addListeners(new ElexisEventListener[] {
						updateListener
					});
			}
			Query<Mandant> query = new Query<>(Mandant.class);
			List<Mandant> mandants = query.execute();
			for (Mandant mandant : mandants) {
				// Mandants without an EAN, or without a non-empty mapping, are skipped by the
				// checks below.
				String ean = mandant.getXid("www.xid.ch/id/ean");
				String mapping = connector.getMedicosearchEanMapping(ean);
				if (ean != null && !ean.isEmpty()) {
					if (mapping != null && !mapping.isEmpty()) {
						int status = connector.getStatus(ean);
						if (status == 200) {
							logger.debug(
								"Status [" + status + "] for EAN [" + ean + "] checking interval.");
							LocalDateTime lastSync = connector.getEanSyncTimestamp(ean);
							int interval = connector.getSyncIntervalDays();
							// Without a recorded sync, the last sync counts as one year ago, so a
							// sync is due whenever the interval is shorter than that.
							if (lastSync == null) {
								lastSync = LocalDateTime.now().minusYears(1);
							}
							// With an interval of 7 and the last sync on day 0 at 10:00, the sync
							// runs on the first check after day 7 at 10:00.
							LocalDateTime nextSync = lastSync.plusDays(interval);
							if (nextSync.isBefore(LocalDateTime.now())) {
								logger.debug("Starting sync.");
								executeFullSync(connector, ean);
							} else {
								logger.debug("Next sync will be on " + nextSync + ".");
							}
						} else if (status == 205) {
							logger.debug(
								"Status [" + status + "] for EAN [" + ean + "] starting update.");
							executeFullSync(connector, ean);
						} else {
							logger
								.warn("Status [" + status + "] unknown for EAN [" + ean + "]");
						}
					}
				}
			}
		} else {
			logger.debug("Skipping local update, running in server mode.");
			if (updateListener != null) {
				logger.info("Removing medicosearch event listener");
				ElexisEventDispatcher.getInstance()
					.removeListeners(new ElexisEventListener[] {
						updateListener
					});
				updateListener = null;
			}
		}
	}
	
	private void executeFullSync(IMedicosearchConnector connector, String ean){
		// Same window as the listener's full sync: today 00:00 up to 23:59:59 on the day
		// getSyncPeriodDays ahead.
		LocalDate syncFrom = LocalDate.now();
		LocalDate syncTo = LocalDate.now().plusDays(connector.getSyncPeriodDays());
		
		boolean success =
			connector.updateAll(ean, syncFrom.atStartOfDay(), syncTo.atTime(23, 59, 59));
		
		if (success) {
			logger.debug("Updated EAN [" + ean + "]");
		} else {
			logger.error("Update of EAN [" + ean + "] failed.");
		}
	}
}
