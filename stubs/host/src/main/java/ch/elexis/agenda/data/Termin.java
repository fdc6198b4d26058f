package ch.elexis.agenda.data;

import java.util.Calendar;

import ch.elexis.data.Kontakt;
import ch.rgw.tools.TimeTool;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: an appointment of the agenda.
 */
public class Termin extends PersistentObject implements IPlannable {
	
	protected Termin(String id){
		super(id);
	}
	
	public static Termin load(String id){
		return new Termin(id);
	}
	
	@Override
	protected String getTableName(){
		return "agntermine";
	}
	
	/**
	 * @param tag
	 *            yyyyMMdd
	 * @param von
	 *            start, minutes after midnight
	 * @param bis
	 *            end, minutes after midnight
	 */
	public Termin(String bereich, String tag, int von, int bis, String typ, String status){
		super(null);
		create(null, new String[] {
			"BeiWem", "Tag", "Beginn", "Dauer", "Typ", "Status"
		}, bereich, tag, Integer.toString(von), Integer.toString(bis - von), typ, status);
	}
	
	/**
	 * @return the contact the appointment is for (field Wer), or null
	 */
	public Kontakt getKontakt(){
		Kontakt k = Kontakt.load(get("Wer"));
		return k.exists() ? k : null;
	}
	
	public void setKontakt(Kontakt k){
		set("Wer", k.getId());
	}
	
	public TimeTool getStartTime(){
		TimeTool start = new TimeTool(get("Tag"));
		start.add(Calendar.MINUTE, getInt("Beginn"));
		return start;
	}
	
	public int getDurationInMinutes(){
		return getInt("Dauer");
	}
	
	@Override
	public String getLabel(){
		Kontakt k = getKontakt();
		return getStartTime().toString(TimeTool.DATE_GER) + " "
			+ getStartTime().toString(TimeTool.TIME_SMALL) + " " + get("BeiWem")
			+ (k != null ? ": " + k.getLabel(true) : "");
	}
}
