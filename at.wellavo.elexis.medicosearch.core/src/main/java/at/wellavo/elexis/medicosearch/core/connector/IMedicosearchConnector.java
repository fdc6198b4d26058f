package at.wellavo.elexis.medicosearch.core.connector;

import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot;

import ch.elexis.core.model.IPeriod;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Connects the Elexis calendar to Medicosearch. Settings are written through
 * setMedicosearchConfiguration, using the CFG_ constants below as key names.
 */
public interface IMedicosearchConnector {

	/**
	 * Configuration node name, equal to the parent of this interface's package.
	 */
	public static final String CFG_PLUGIN_NODE = "at.wellavo.elexis.medicosearch.core";

	/**
	 * Keys are matched by exact string, so changing a value leaves settings stored under the old
	 * key unread. An EAN mapping resolves an EAN to a Medicosearch user XID; last sync pairs with
	 * getEanSyncTimestamp.
	 */
	public static final String CFG_EAN_MAPPING = "ean.mapping";
	public static final String CFG_EAN_LASTSYNC = "ean.lastsync";

	/**
	 * Period and interval are counted in days, as in getSyncPeriodDays and getSyncIntervalDays.
	 * Working hours and server mode hold the booleans of their getters and setters.
	 */
	public static final String CFG_SYNC_PERIOD = "sync.period";
	public static final String CFG_SYNC_INTERVAL = "sync.interval";
	public static final String CFG_SYNC_WORKINGHOURS = "sync.workinghours";
	public static final String CFG_SYNC_SERVERMODE = "sync.servermode";

	/**
	 * Connection settings for the remote Medicosearch API.
	 */
	public static final String CFG_CONNECTION_TOKEN = "connection.token";
	public static final String CFG_CONNECTION_URL = "connection.url";

	/**
	 * Domain for Medicosearch XIDs; changing it stops XIDs already stored under the old domain
	 * from matching.
	 */
	public static final String XID_MEDICOSEARCH_ID = "http://medicosearch.ch/id";

	/**
	 * Update the {@link IMedicosearchConnector} configuration
	 *
	 * @param url
	 *            the connector URL
	 * @param authToken
	 *            the auth token
	 */
	public void setMedicosearchConfiguration(String url, String authToken);

	/**
	 * The available EAN names for mapping
	 *
	 * @return
	 */
	public List<String> getAvailableMappings();

	/**
	 * Add a new EAN Mapping
	 *
	 * @param ean
	 *            the ean xid
	 * @param userId
	 *            the userid xid
	 */
	public void setMedicosearchEanMapping(String ean, String userId);

	/**
	 * For a EAN return the Medicosearch User XID it is mapped to
	 *
	 * @param ean
	 * @return user id
	 */
	public String getMedicosearchEanMapping(String ean);

	/**
	 * Get the sync timestamp of a mapped EAN
	 *
	 * @param ean
	 *            the ean xid
	 * @return
	 */
	public LocalDateTime getEanSyncTimestamp(String ean);

	/**
	 * Get the Calendar sync interval
	 *
	 * @return
	 */
	public int getSyncIntervalDays();

	/**
	 * Set the Calendar sync interval
	 *
	 * @param days
	 */
	public void setSyncIntervalDays(int days);

	/**
	 * Get the Calendar sync period in days
	 *
	 * @return
	 */
	public int getSyncPeriodDays();

	/**
	 * Set the Calendar sync period in days
	 *
	 * @param days
	 *            the calendar sync period in days
	 */
	public void setSyncPeriodDays(int days);

	/**
	 * Get Calendar sync 'workinghours only' state
	 *
	 * @return
	 */
	public boolean getSyncWorkingHours();

	/**
	 * Set Calendar sync 'workinghours only'
	 *
	 * @param enabled
	 */
	public void setSyncWorkingHours(boolean enabled);

	/**
	 * Get Calendar sync server mode state
	 *
	 * @return
	 */
	public boolean getSyncServerMode();

	/**
	 * Set Calendar sync server mode
	 *
	 * @param enabled
	 */
	public void setSyncServerMode(boolean enabled);

	/**
	 * Get the {@link TimeSlot.TimeSlotStatus} of a period
	 *
	 * @see TimeSlot.TimeSlotStatus
	 * @param ean
	 * @return
	 */
	public int getStatus(String ean);

	/**
	 * Update all bookings, from FROM to TO
	 *
	 * @param ean
	 * @param from
	 * @param to
	 * @return
	 */
	public boolean updateAll(String ean, LocalDateTime from, LocalDateTime to);

	/**
	 * Update the {@link TimeSlot} status of a {@link IPeriod}
	 *
	 * @param period
	 * @param status
	 * @return
	 */
	public boolean update(IPeriod period, TimeSlot.TimeSlotStatus status);

	/**
	 * Delete the {@link TimeSlot}s which were added by Medicosearch for a Calendar
	 *
	 * @param calendarXid
	 * @return
	 */
	public boolean deleteAll(String calendarXid);

	/**
	 * Retrieve the updated bookings
	 *
	 * @return
	 */
	public List<Booking> getIcrementalBookings();

	/**
	 * @return the time slot provider
	 */
	public ITimeSlotProvider getTimeSlotProvider();

	/**
	 * Update a {@link Booking}
	 *
	 * @param booking
	 */
	public void updateBooking(Booking booking);

	/**
	 * Get all available {@link Booking}s
	 *
	 * @return
	 */
	public List<Booking> getAllBookings();

	/**
	 * Update all bookings
	 */
	public void updateAllBookings();
}
