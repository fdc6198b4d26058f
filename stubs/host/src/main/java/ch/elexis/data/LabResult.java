package ch.elexis.data;

import ch.elexis.core.model.ILabItem;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a value of a lab item for a patient, observed at a time. Unit and
 * reference values of the result itself come before those of its item.
 */
public class LabResult extends PersistentObject {
	public static final String FLD_PATIENT_ID = "PatientID";
	public static final String FLD_ITEM_ID = "ItemID";
	public static final String FLD_DATE = "Datum";
	public static final String FLD_TIME = "Zeit";
	public static final String FLD_RESULT = "Resultat";
	public static final String FLD_COMMENT = "Kommentar";
	public static final String FLD_FLAGS = "Flags";
	public static final String FLD_ORIGIN_ID = "OriginID";
	public static final String FLD_UNIT = "Unit";
	public static final String FLD_OBSERVATIONTIME = "ObservationTime";
	
	/** flag: the value is out of the norm */
	public static final int PATHOLOGIC = 1;
	
	protected LabResult(String id){
		super(id);
	}
	
	/**
	 * @param date
	 *            the time of observation
	 * @param origin
	 *            the lab the result comes from, or null
	 */
	public LabResult(Patient patient, TimeTool date, LabItem item, String result, String comment,
		Kontakt origin){
		super(null);
		create(null, new String[] {
			FLD_PATIENT_ID, FLD_ITEM_ID, FLD_DATE, FLD_TIME, FLD_OBSERVATIONTIME, FLD_RESULT,
			FLD_COMMENT, FLD_FLAGS, FLD_ORIGIN_ID
		}, patient.getId(), item.getId(), date.toString(TimeTool.DATE_COMPACT),
			date.toString(TimeTool.TIMESTAMP).substring(8), date.toString(TimeTool.TIMESTAMP),
			result, comment, "0", origin == null ? "" : origin.getId());
	}
	
	public static LabResult load(String id){
		return new LabResult(id);
	}
	
	@Override
	protected String getTableName(){
		return "laborwerte";
	}
	
	public Patient getPatient(){
		return Patient.load(get(FLD_PATIENT_ID));
	}
	
	public ILabItem getItem(){
		return LabItem.load(get(FLD_ITEM_ID));
	}
	
	public String getResult(){
		return get(FLD_RESULT);
	}
	
	public void setResult(String result){
		set(FLD_RESULT, result);
	}
	
	public String getComment(){
		return get(FLD_COMMENT);
	}
	
	public String getUnit(){
		String unit = get(FLD_UNIT);
		return unit.isEmpty() ? getItem().getUnit() : unit;
	}
	
	public void setUnit(String unit){
		set(FLD_UNIT, unit);
	}
	
	/** the day of observation, yyyyMMdd */
	public String getDate(){
		return get(FLD_DATE);
	}
	
	/**
	 * @return the time of observation, or null if none is stored
	 */
	public TimeTool getObservationTime(){
		String time = get(FLD_OBSERVATIONTIME);
		return time.isEmpty() ? null : new TimeTool(time);
	}
	
	public void setObservationTime(TimeTool time){
		set(new String[] {
			FLD_OBSERVATIONTIME, FLD_DATE, FLD_TIME
		}, time.toString(TimeTool.TIMESTAMP), time.toString(TimeTool.DATE_COMPACT),
			time.toString(TimeTool.TIMESTAMP).substring(8));
	}
	
	public boolean isFlag(int flag){
		return (getInt(FLD_FLAGS) & flag) != 0;
	}
	
	public void setFlag(int flag, boolean set){
		int flags = getInt(FLD_FLAGS);
		set(FLD_FLAGS, Integer.toString(set ? flags | flag : flags & ~flag));
	}
	
	@Override
	public String getLabel(){
		TimeTool time = getObservationTime();
		return (time == null ? getDate() : time.toString(TimeTool.DATE_GER) + " "
			+ time.toString(TimeTool.TIME_SMALL)) + "  " + getItem().getKuerzel() + ": "
			+ getResult() + " " + getUnit() + (isFlag(PATHOLOGIC) ? " *" : "");
	}
}
