package ch.elexis.agenda.data;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.IPeriod;
import ch.elexis.data.Kontakt;
import ch.elexis.data.PersistentObject;
import ch.rgw.tools.TimeSpan;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: an appointment of the agenda.
 */
public class Termin extends PersistentObject implements IPeriod, IPlannable {
	
	/** the appointment types, comma separated: free, reserved (day limits), normal, ... */
	public static final String CFG_TYPES = "agenda/TerminTypen";
	/** the appointment states, comma separated: empty, standard, ... */
	public static final String CFG_STATES = "agenda/TerminStatus";
	private static final String TYPES = "frei,reserviert,normal";
	private static final String STATES = "-,geplant";
	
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
	
	/**
	 * A new appointment in the area on the day (yyyyMMdd), from and until in minutes after
	 * midnight.
	 */
	public Termin(String bereich, String tag, int von, int bis, String typ, String status){
		super(null);
		create(null, new String[] {
			"BeiWem", "Tag", "Beginn", "Dauer", "Typ", "Status"
		}, bereich, tag, Integer.toString(von), Integer.toString(bis - von), typ, status);
	}
	
	private static String[] list(String key, String defaults){
		return CoreHub.globalCfg.get(key, defaults).split(",");
	}
	
	public static String typReserviert(){
		return list(CFG_TYPES, TYPES)[1];
	}
	
	public static String statusLeer(){
		return list(CFG_STATES, STATES)[0];
	}
	
	public static String statusStandard(){
		return list(CFG_STATES, STATES)[1];
	}
	
	public static void addType(String typ){
		CoreHub.globalCfg.set(CFG_TYPES, CoreHub.globalCfg.get(CFG_TYPES, TYPES) + "," + typ);
	}
	
	public String getType(){
		return get("Typ");
	}
	
	public String getStatus(){
		return get("Status");
	}
	
	public void setStatus(String status){
		set("Status", status);
	}
	
	public String getBereich(){
		return get("BeiWem");
	}
	
	public void setBereich(String bereich){
		set("BeiWem", bereich);
	}
	
	/** the patient or other contact the appointment is with */
	public Kontakt getKontakt(){
		Kontakt k = Kontakt.load(get("Wer"));
		return k.exists() ? k : null;
	}
	
	/** the patient or other contact the appointment is with */
	public void setKontakt(Kontakt kontakt){
		set("Wer", kontakt.getId());
	}
	
	/** the appointment is with someone who is no contact */
	public void setText(String text){
		set("Wer", text);
	}
	
	public String getReason(){
		return get("Grund");
	}
	
	public void setGrund(String grund){
		set("Grund", grund);
	}
	
	public void setStartTime(TimeTool start){
		set(new String[] {
			"Tag", "Beginn"
		}, start.toString(TimeTool.DATE_COMPACT),
			Integer.toString(start.get(TimeTool.HOUR_OF_DAY) * 60 + start.get(TimeTool.MINUTE)));
	}
	
	public void setDurationInMinutes(int minutes){
		set("Dauer", Integer.toString(minutes));
	}
	
	@Override
	public TimeTool getStartTime(){
		TimeTool start = new TimeTool(get("Tag"));
		start.add(TimeTool.MINUTE, getInt("Beginn"));
		return start;
	}
	
	@Override
	public TimeTool getEndTime(){
		TimeTool end = getStartTime();
		end.add(TimeTool.MINUTE, getInt("Dauer"));
		return end;
	}
	
	public int getDurationInMinutes(){
		return getInt("Dauer");
	}
	
	@Override
	public String getLabel(){
		String wer = get("Wer");
		Kontakt kontakt = Kontakt.load(wer);
		return getStartTime().toString(TimeTool.DATE_GER) + " "
			+ getStartTime().toString(TimeTool.TIME_SMALL) + "-"
			+ getEndTime().toString(TimeTool.TIME_SMALL) + " " + getBereich() + ": "
			+ (kontakt.exists() ? kontakt.getLabel() : wer);
	}
	
	public TimeSpan getTimeSpan(){
		return new TimeSpan(getStartTime(), getEndTime());
	}
}
