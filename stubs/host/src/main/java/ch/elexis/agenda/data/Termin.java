package ch.elexis.agenda.data;

import ch.elexis.data.PersistentObject;
import ch.rgw.tools.TimeSpan;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: an appointment of the agenda.
 */
public class Termin extends PersistentObject {
	
	protected Termin(String id){
		super(id);
	}
	
	/**
	 * A new appointment in the area; Tag is its day, Beginn and Dauer are minutes.
	 */
	public Termin(String bereich, TimeSpan timeSpan, String typ){
		super(null);
		int beginn = timeSpan.from.get(TimeTool.HOUR_OF_DAY) * 60 + timeSpan.from.get(TimeTool.MINUTE);
		long dauer = (timeSpan.until.getTimeInMillis() - timeSpan.from.getTimeInMillis()) / 60000;
		create(null, new String[] {
			"BeiWem", "Tag", "Beginn", "Dauer", "Typ"
		}, bereich, timeSpan.from.toString(TimeTool.DATE_COMPACT), Integer.toString(beginn),
			Long.toString(dauer), typ);
	}
	
	public static Termin load(String id){
		return new Termin(id);
	}
	
	@Override
	protected String getTableName(){
		return "agntermine";
	}
	
	public String getBereich(){
		return get("BeiWem");
	}
	
	public String getType(){
		return get("Typ");
	}
	
	public String getReason(){
		return get("Grund");
	}
	
	public void setGrund(String grund){
		set("Grund", grund);
	}
	
	public TimeSpan getTimeSpan(){
		TimeTool from = new TimeTool(get("Tag"));
		from.add(TimeTool.MINUTE, getInt("Beginn"));
		TimeTool until = new TimeTool(from);
		until.add(TimeTool.MINUTE, getInt("Dauer"));
		return new TimeSpan(from, until);
	}
}
