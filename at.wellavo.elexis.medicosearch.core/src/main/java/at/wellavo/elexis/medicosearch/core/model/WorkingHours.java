/*
 * Holds one working-hours interval for an EAN, with a local id. Start and end are stored as
 * day-first strings at minute precision, set through createFrom or the setters.
 */
package at.wellavo.elexis.medicosearch.core.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class WorkingHours {

	private static final String DATE_TIME_FORMAT = "dd.MM.yyyy'T'HH:mm";

	private String wid;
	private String ean;
	private String start;
	private String end;

	public static WorkingHours createFrom(LocalDateTime start, LocalDateTime end) {
		WorkingHours ret = new WorkingHours();
		ret.setStart(start);
		ret.setEnd(end);
		return ret;
	}

	/**
	 * Formatting drops seconds, so 08:00:45 is stored with the time 08:00.
	 */
	public void setEnd(LocalDateTime end) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT);
		this.end = end.format(formatter);
	}

	public void setStart(LocalDateTime start) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_TIME_FORMAT);
		this.start = start.format(formatter);
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getEan() {
		return ean;
	}

	public void setLocalId(String wid) {
		this.wid = wid;
	}
}
