/*
 * Holds one booking parsed from a semicolon-separated export line: scheduling fields, patient
 * contact data and a creation time. fromCsv is the only way to build an instance. It splits the
 * line, strips surrounding double quotes from each field, and maps fields by fixed position. A
 * line whose first field is the header label comes back as a near-empty marker, which callers
 * detect with isCsvHeader. Status is kept as text and converted to BookingStatus when read.
 */
package at.wellavo.elexis.medicosearch.core.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Booking {

	/**
	 * The start column has minute precision and the creation column includes seconds. Both are
	 * day-first, with a literal T between date and time.
	 */
	private static final String DATE_TIME_FORMAT = "dd.MM.yyyy'T'HH:mm";
	private static final String DATE_TIME_SEC_FORMAT = "dd.MM.yyyy'T'HH:mm:ss";

	public enum BookingStatus {
		PENDING, ACCEPTED, REJECTED
	}

	private String bId;
	private String uid;
	private String tId;
	private String ean;
	private LocalDateTime start;
	private int duration;
	private String status;
	private String treatment;
	private String additional_info;

	private String email;
	private String firstname;
	private String lastname;
	private String birthdate;

	private String street;
	private String zip;
	private String city;
	private String tel;

	private LocalDateTime date_created;

	private Booking() {
	}

	public static Booking fromCsv(String csv) {
		Booking booking = new Booking();
		List<String> values = getValues(csv);

		// A line with fewer than 22 fields throws IllegalStateException. String.split drops
		// trailing empty fields, so a line whose last columns are empty counts as short and is
		// rejected.
		if (values != null && values.size() >= 22) {
			// see booking export format for mapping
			booking.bId = values.get(0);
			// The header check runs before any parsing, so the header's text labels never reach
			// the date and integer parsers.
			if(booking.isCsvHeader()) {
				return booking;
			}
			
			booking.tId = values.get(1);
			booking.ean = values.get(2);
			// A malformed start, duration or creation value surfaces as an unchecked exception
			// from java.time or Integer.parseInt.
			booking.start = LocalDateTime.parse(values.get(3), DateTimeFormatter.ofPattern(DATE_TIME_FORMAT));
			booking.duration = Integer.parseInt(values.get(4));
			booking.status = values.get(5);
			booking.treatment = values.get(6);
			booking.additional_info = values.get(7);

			booking.uid = values.get(9);
			booking.email = values.get(10);
			booking.firstname = values.get(11);
			booking.lastname = values.get(12);
			booking.birthdate = values.get(13);

			booking.street = values.get(15);
			booking.zip = values.get(16);
			booking.city = values.get(17);
			booking.tel = values.get(18);

			booking.date_created = LocalDateTime.parse(values.get(21), DateTimeFormatter.ofPattern(DATE_TIME_SEC_FORMAT));
			
			return booking;
		}

		throw new IllegalStateException("Booking csv [" + csv + "] format not known.");
	}

	private static List<String> getValues(String csv) {
		String[] parts = csv.split(";");
		ArrayList<String> ret = new ArrayList<>(parts.length);

		for (String string : parts) {
			ret.add(unwrap(string));
		}
		return ret;
	}

	private static String unwrap(String string) {
		// Only a quote at both ends is removed; quotes inside the value stay.
		if (string.startsWith("\"") && string.endsWith("\"")) {
			return string.substring(1, string.length() - 1);
		}
		return string;
	}
	
	public boolean isCsvHeader() {
		return "bId".equals(bId);
	}

	public String getbId() {
		return bId;
	}

	public String getUid() {
		return uid;
	}

	public String gettId() {
		return tId;
	}

	public String getEan() {
		return ean;
	}

	public LocalDateTime getStart() {
		return start;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Throws IllegalArgumentException if the stored text is not a BookingStatus name.
	 */
	public BookingStatus getStatus() {
		return BookingStatus.valueOf(status);
	}

	public String getTreatment() {
		return treatment;
	}

	public String getAdditional_info() {
		return additional_info;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getStreet() {
		return street;
	}

	public String getZip() {
		return zip;
	}

	public String getCity() {
		return city;
	}

	public String getTel() {
		return tel;
	}

	public LocalDateTime getDate_created() {
		return date_created;
	}

	public void setStatus(BookingStatus status) {
		this.status = status.toString();
	}

	/**
	 * Joins treatment and additional info with one blank line between them.
	 */
	public String getGrund() {
		return getTreatment() + "\n\n" + getAdditional_info();
	}
}
