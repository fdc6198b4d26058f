package ch.elexis.agenda.data;

import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: the day limits of the agenda, a reserved appointment with empty
 * status from midnight to the start of the working day (08:00) and one from its end (18:00) to
 * 23:59.
 */
public class TerminUtil {
	private static final int DAY_START = 8 * 60;
	private static final int DAY_END = 18 * 60;
	
	/**
	 * Creates the day limits of the area on the day unless it has the one from midnight.
	 */
	public static void updateBoundaries(String bereich, TimeTool day){
		String tag = day.toString(TimeTool.DATE_COMPACT);
		Query<Termin> query = new Query<>(Termin.class);
		query.add("BeiWem", "=", bereich);
		query.add("Tag", "=", tag);
		query.add("Typ", "=", Termin.typReserviert());
		query.add("Status", "=", Termin.statusLeer());
		query.add("Beginn", "=", "0");
		if (query.execute().isEmpty()) {
			new Termin(bereich, tag, 0, DAY_START, Termin.typReserviert(), Termin.statusLeer());
			new Termin(bereich, tag, DAY_END, 23 * 60 + 59, Termin.typReserviert(),
				Termin.statusLeer());
		}
	}
}
