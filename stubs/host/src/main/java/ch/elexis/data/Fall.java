package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a case of a patient.
 */
public class Fall extends PersistentObject {
	
	protected Fall(String id){
		super(id);
	}
	
	public Fall(String patientId, String bezeichnung, String grund){
		super(null);
		create(null, new String[] {
			"PatientID", "Bezeichnung", "Grund"
		}, patientId, bezeichnung, grund);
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
