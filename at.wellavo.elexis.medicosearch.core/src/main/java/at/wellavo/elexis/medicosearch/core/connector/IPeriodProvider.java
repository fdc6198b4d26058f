package at.wellavo.elexis.medicosearch.core.connector;

import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.model.IPeriod;
import ch.elexis.core.model.IPersistentObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

/**
 * An interface of a connector that provides access to the underlying storage
 * of the booking system in which medicosearch connects to
 */
public interface IPeriodProvider {

	/**
	 * Returns a list of {@link IPeriod}s of the given user within the given
	 * time period.
	 *
	 * @param userXid
	 *            the unique identifier of the user
	 * @param startDateTime
	 *            the start date and time
	 * @param endDateTime
	 *            the end date and time
	 * @return
	 * @throws IllegalStateException
	 */
	public List<IPeriod> getPeriods(String userXid, LocalDateTime startDateTime, LocalDateTime endDateTime)
			throws IllegalStateException;

	/**
	 * Return the Medicosearch ID (if set) for a {@link IPeriod}
	 *
	 * @param period
	 *            the period
	 * @param domain
	 *            the XID of the xid domain
	 * @return
	 */
	public Optional<String> getPeriodXid(IPeriod period, String domain);

	/**
	 * Test if a {@link IPeriod} spans a whole day.
	 *
	 * @param period
	 *            the period to check
	 * @return
	 */
	public boolean isDayLimit(IPeriod period);

	/**
	 * Get a List of all mapped "EAN" entries. Mapped means that they are resolved
	 * to a medicosearch "user".
	 *
	 * @see IMedicosearchConnector#setMedicosearchEanMapping(String, String)
	 * @return
	 */
	public List<String> getAvailableMappings();

	/**
	 * Get the mapped EAN entry for a period. Mapped means that
	 * it is resolved to a medicosearch "user".
	 *
	 * @see IMedicosearchConnector#setMedicosearchEanMapping(String, String)
	 * @param period
	 * @return
	 */

	public Optional<String> getMappedEan(IPeriod period);

	/**
	 * Clear the EAN Mapping cache
	 */
	public void clearEanMappingCache();

	/**
	 * Test if a period is deleted.
	 *
	 * @param period
	 * @return
	 */
	public boolean isDeleted(IPeriod period);

	/**
	 * Create a new {@link IPeriod} in the booking store.
	 *
	 * @param booking
	 * @return
	 */
	public Optional<IPeriod> createPeriod(Booking booking);

	/**
	 * Retrieve the {@link IPeriod} for a {@link Booking}
	 *
	 * @param booking
	 * @return
	 */
	public IPeriod getPeriod(Booking booking);

	/**
	 * Return the (Elexis) Patient of the booking
	 *
	 * @param booking
	 * @return
	 */
	public Optional<IPersistentObject> getPatient(Booking booking);

	/**
	 * Delete period and related items
	 *
	 * @param period
	 */
	public void deletePeriod(IPeriod period);

	/**
	 * Create a patient for a {@link Booking}
	 *
	 * @param booking
	 */
	void createPatient(Booking booking);

	/**
	 * Update the {@link IPeriod} item with new patient data of {@link Booking}
	 *
	 * @param period
	 * @param booking
	 */
	public void updatePeriod(IPeriod period, Booking booking);

	/**
	 * Get info if a period is a medicosearch period
	 *
	 * @param period
	 * @return
	 */
	public boolean isMedicosearchPeriod(IPeriod period);

	/**
	 * Get info if a period is pending with a medicosearch
	 *
	 * @param period
	 * @return
	 */
	public boolean isMedicosearchPendingStatus(IPeriod period);

}
