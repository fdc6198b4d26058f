package at.wellavo.elexis.medicosearch.core.connector;

import at.wellavo.elexis.medicosearch.core.model.Booking;

/**
 * Utility class to build a medicosearch ID from the user id and the booking id
 * of a {@link Booking}, and to split such an ID into its parts.
 */
public class MedicosearchUtil {

	/**
	 * Joins uid and bId with "||", e.g. "7||42".
	 */
	public static String getMedicosearchId(Booking booking){
		return new StringBuilder()
		.append(booking.getUid())
		.append("||")
		.append(booking.getbId())
		.toString();
	}

	/**
	 * Returns "" unless the split gives exactly two parts; "u||" also gives "" because split drops
	 * the empty trailing part.
	 */
	public static String getBookingId(String medicosearchId){
		String[] parts = medicosearchId.split("\\|\\|");
		if(parts.length == 2) {
			return parts[1];
		}
		return "";
	}

	public static String getUserId(String medicosearchId){
		String[] parts = medicosearchId.split("\\|\\|");
		if(parts.length == 2) {
			return parts[0];
		}
		return "";
	}

}
