package ch.elexis.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ch.elexis.core.model.ILabItem;
import ch.elexis.core.types.PathologicDescription;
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
	public static final String FLD_TRANSMISSIONTIME = "TransmissionTime";
	public static final String FLD_REF_MALE = "RefMale";
	public static final String FLD_REF_FEMALE = "RefFemale";
	public static final String FLD_PATHO_DESC = "PathoDesc";
	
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
	
	public void setComment(String comment){
		set(FLD_COMMENT, comment);
	}
	
	/** a text too long for a value, kept in the comment */
	public boolean isLongText(){
		return getResult().isEmpty() && !getComment().isEmpty();
	}
	
	public String getRefMale(){
		String ref = get(FLD_REF_MALE);
		return ref.isEmpty() ? ((LabItem) getItem()).get(LabItem.FLD_REF_MALE) : ref;
	}
	
	public String getRefFemale(){
		String ref = get(FLD_REF_FEMALE);
		return ref.isEmpty() ? ((LabItem) getItem()).get(LabItem.FLD_REF_FEMALE) : ref;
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
	
	public void setTransmissionTime(TimeTool time){
		set(FLD_TRANSMISSIONTIME, time.toString(TimeTool.TIMESTAMP));
	}
	
	public boolean isFlag(int flag){
		return (getInt(FLD_FLAGS) & flag) != 0;
	}
	
	public void setFlag(int flag, boolean set){
		int flags = getInt(FLD_FLAGS);
		set(FLD_FLAGS, Integer.toString(set ? flags | flag : flags & ~flag));
	}
	
	public void setPathologicDescription(PathologicDescription description){
		set(FLD_PATHO_DESC, description.getDescription().name());
	}
	
	/**
	 * @param patient
	 *            whose sex picks the reference value; null for the result's patient
	 * @return whether it cannot be told if the value is pathologic: it was not judged by hand and
	 *         there is no reference value
	 */
	public boolean isPathologicFlagIndetermined(Patient patient){
		Patient p = patient != null ? patient : getPatient();
		String ref = "w".equals(p.getGeschlecht()) ? getRefFemale() : getRefMale();
		return ref.isEmpty() && !PathologicDescription.Description.PATHO_MANUAL.name()
			.equals(get(FLD_PATHO_DESC));
	}
	
	private static List<LabResult> getResults(Patient patient){
		Query<LabResult> query = new Query<>(LabResult.class);
		query.add(FLD_PATIENT_ID, "=", patient.getId());
		return query.execute();
	}
	
	/**
	 * @return the patient's results by item group, item (its label) and day of observation
	 *         (yyyyMMdd)
	 */
	public static HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>> getGrouped(
		Patient patient){
		HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>> ret = new HashMap<>();
		for (LabResult result : getResults(patient)) {
			LabItem item = (LabItem) result.getItem();
			TimeTool time = result.getObservationTime();
			String day = time == null ? result.getDate() : time.toString(TimeTool.DATE_COMPACT);
			ret.computeIfAbsent(item.getGroup(), g -> new HashMap<>())
				.computeIfAbsent(item.getLabel(), i -> new HashMap<>())
				.computeIfAbsent(day, d -> new ArrayList<>()).add(result);
		}
		return ret;
	}
	
	/**
	 * Moves the patient's results observed on the day of from to the time to.
	 */
	public static void changeObservationTime(Patient patient, TimeTool from, TimeTool to){
		for (LabResult result : getResults(patient)) {
			TimeTool time = result.getObservationTime();
			String day = time == null ? result.getDate() : time.toString(TimeTool.DATE_COMPACT);
			if (day.equals(from.toString(TimeTool.DATE_COMPACT))) {
				result.setObservationTime(to);
			}
		}
	}
	
	@Override
	public String getLabel(){
		TimeTool time = getObservationTime();
		return (time == null ? getDate() : time.toString(TimeTool.DATE_GER) + " "
			+ time.toString(TimeTool.TIME_SMALL)) + "  " + getItem().getKuerzel() + ": "
			+ getResult() + " " + getUnit() + (isFlag(PATHOLOGIC) ? " *" : "");
	}
}
