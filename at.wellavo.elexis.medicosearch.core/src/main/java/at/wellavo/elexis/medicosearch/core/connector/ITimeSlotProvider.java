package at.wellavo.elexis.medicosearch.core.connector;

import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.core.model.TimeSlot;
import at.wellavo.elexis.medicosearch.core.model.WorkingHours;

import ch.elexis.core.model.IPeriod;

import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

/**
 * An interface of a connector that provides access to the medicosearch (remote)
 * API.
 */
public interface ITimeSlotProvider {

    /**
     * Return the {@link TimeSlot} of a {@link IPeriod}. This represents the time
     * slot of the medicosearch booking system.
     *
     * @param period
     * @param timeSlotStatus
     * @return
     */
    public Optional<TimeSlot> getTimeSlot(IPeriod period, TimeSlot.TimeSlotStatus timeSlotStatus);

    /**
     * Get all {@link TimeSlot}s for a calendar user (EAN) within the given time range
     *
     * @param calendarUserId
     * @param startDateTime
     * @param endDateTime
     * @return
     */
    public List<TimeSlot> getAllTimeSlots(String calendarUserId, LocalDateTime startDateTime, LocalDateTime endDateTime);

    /**
     * Get the defined {@link WorkingHours} for a user
     *
     * @param calendarUserId
     * @return
     */
    public List<WorkingHours> getAllWorkingHours(String calendarUserId, LocalDateTime startDateTime, LocalDateTime endDateTime);

    /**
     * Retrieve a list of booking from a CSV file
     *
     * @param stream
     * @return
     */
    public List<Booking> getBookingsFromCsv(InputStream stream);

    /**
     * Get the booking ID of a given period
     *
     * @param period
     * @return
     */
    public Optional<String> getBookingId(IPeriod period);

    /**
     * Get the period provider
     * @return
     */
    public IPeriodProvider getPeriodProvider();

}
