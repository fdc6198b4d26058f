package ch.elexis.data;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a patient.
 */
public class Patient extends Person {
	
	protected Patient(String id){
		super(id);
	}
	
	/**
	 * @param birthDate
	 *            in a form TimeTool reads, stored as yyyyMMdd
	 * @param sex
	 *            "m" or "w"
	 */
	public Patient(String name, String vorname, String birthDate, String sex){
		super(null);
		create(null, new String[] {
			"Name", "Vorname", "Geburtsdatum", "Geschlecht", "istPerson"
		}, name, vorname, new TimeTool(birthDate).toString(TimeTool.DATE_COMPACT), sex, "1");
	}
	
	public static Patient load(String id){
		return new Patient(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istPatient";
	}
	
	public Fall[] getFaelle(){
		Query<Fall> query = new Query<>(Fall.class);
		query.add("PatientID", "=", getId());
		return query.execute().toArray(new Fall[0]);
	}
}
