package ch.elexis.agenda.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ch.elexis.agenda.data.IPlannable;
import ch.elexis.agenda.data.Termin;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: the entries of the agenda.
 */
public class Plannables {
	
	/**
	 * @return the appointments of the area on the day, by start time
	 */
	public static List<IPlannable> loadTermine(String bereich, TimeTool date){
		Query<Termin> query = new Query<>(Termin.class);
		query.add("BeiWem", "=", bereich);
		query.add("Tag", "=", date.toString(TimeTool.DATE_COMPACT));
		List<Termin> termine = query.execute();
		termine.sort(Comparator.comparingInt(t -> t.getInt("Beginn")));
		return new ArrayList<>(termine);
	}
}
