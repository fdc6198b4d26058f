package ch.elexis.data;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a case of a patient.
 */
public class Fall extends PersistentObject {
	
	protected Fall(String id){
		super(id);
	}
	
	/**
	 * A new case of the patient, open from today.
	 */
	public Fall(Patient patient, String bezeichnung, String grund){
		super(null);
		create(null, new String[] {
			"PatientID", "Bezeichnung", "Grund", "DatumVon"
		}, patient.getId(), bezeichnung, grund, new TimeTool().toString(TimeTool.DATE_COMPACT));
	}
	
	public static Fall load(String id){
		return new Fall(id);
	}
	
	@Override
	protected String getTableName(){
		return "faelle";
	}
	
	@Override
	public String getLabel(){
		return get("Bezeichnung");
	}
	
	/**
	 * @return the consultations of this case by date, from the case's database
	 */
	public Konsultation[] getBehandlungen(boolean sortReverse){
		Query<Konsultation> query = new Query<>(Konsultation.class);
		query.add("FallID", "=", getId());
		query.orderBy(sortReverse, "Datum");
		return query.execute(getDBConnection()).toArray(new Konsultation[0]);
	}
}
