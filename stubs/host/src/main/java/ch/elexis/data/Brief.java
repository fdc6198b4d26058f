package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a letter or document of a patient; its content is the binary
 * field Inhalt.
 */
public class Brief extends PersistentObject {
	
	protected Brief(String id){
		super(id);
	}
	
	public Brief(String betreff, Patient patient){
		super(null);
		create(null, new String[] {
			"Betreff", "PatientID"
		}, betreff, patient.getId());
	}
	
	public static Brief load(String id){
		return new Brief(id);
	}
	
	@Override
	protected String getTableName(){
		return "briefe";
	}
	
	@Override
	public String getLabel(){
		return get("Betreff");
	}
}
