package ch.elexis.data;

import java.util.List;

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
	
	/**
	 * @return the consultation of the latest day among all cases, or null
	 */
	public Konsultation getLastKonsultation(){
		Konsultation last = null;
		String lastDate = "";
		Query<Fall> faelle = new Query<>(Fall.class);
		faelle.add("PatientID", "=", getId());
		for (Fall fall : faelle.execute()) {
			Query<Konsultation> query = new Query<>(Konsultation.class);
			query.add("FallID", "=", fall.getId());
			query.orderBy(true, "Datum");
			List<Konsultation> konsultationen = query.execute();
			if (!konsultationen.isEmpty()
				&& konsultationen.get(0).get("Datum").compareTo(lastDate) > 0) {
				last = konsultationen.get(0);
				lastDate = last.get("Datum");
			}
		}
		return last;
	}
}
