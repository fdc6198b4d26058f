/*
 * Carries one time slot for an EAN, with its local id, optional booking and user ids, and a
 * status. Start and end are stored as day-first strings accurate to the minute, so seconds are
 * dropped when they are set. Static factories build either a timed slot or one restricted to a
 * single EAN, optionally with a list of WorkingHours as its availability.
 */
package at.wellavo.elexis.medicosearch.core.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

public class TimeSlot {
	private static final String DATE_TIME_FORMAT = "dd.MM.yyyy'T'HH:mm";

	public enum TimeSlotStatus {
		FRESH, DELETED, CHANGED
	}

	// localId/.id
	private String tId;
	// bookingid
	private String bid;
	// userid
	private String uid;
	private String ean;
	private String start;
	private String end;

	/**
	 * The factories fill this with Collections.singletonList, so that list cannot be changed
	 * afterwards.
	 */
	private List<String> onlyFor;
	private List<WorkingHours> availability;

	private String status;

	public static TimeSlot createFrom(LocalDateTime start, LocalDateTime end) {
		TimeSlot ret = new TimeSlot();
		ret.setStart(start);
		ret.setEnd(end);
		return ret;
	}

	public static TimeSlot createOnlyFor(String ean) {
		TimeSlot ret = new TimeSlot();
		ret.setOnlyFor(Collections.singletonList(ean));
		return ret;
	}

	public static TimeSlot createOnlyForAvailability(String ean, List<WorkingHours> workingHours) {
		TimeSlot ret = new TimeSlot();
		ret.setOnlyFor(Collections.singletonList(ean));
		ret.setWorkingHours(workingHours);
		return ret;
	}

	public void setWorkingHours(List<WorkingHours> workingHours) {
		this.availability = workingHours;
	}

	/**
	 * Status is kept as the enum name. getStatus converts it back and throws NullPointerException
	 * if setStatus was never called.
	 */
	public void setStatus(TimeSlotStatus status) {
		this.status = status.toString();
	}

	public TimeSlotStatus getStatus() {
		return TimeSlotStatus.valueOf(status);
	}

	public void setEnd(LocalDateTime end) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT);
		this.end = end.format(formatter);
	}

	public void setStart(LocalDateTime start) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT);
		this.start = start.format(formatter);
	}

	public void setLocalId(String id) {
		this.tId = id;
	}

	public String getLocalId() {
		return this.tId;
	}

	public void setBookingId(String id) {
		this.bid = id;
	}

	public String getBookingId() {
		return this.bid;
	}

	public void setUserId(String id) {
		this.uid = id;
	}

	public String getUserId() {
		return this.uid;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getEan() {
		return ean;
	}

	public void setOnlyFor(List<String> onlyFor) {
		this.onlyFor = onlyFor;
	}
}
