package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a consultation (Behandlung) of a case.
 */
public class Konsultation extends PersistentObject {
	
	protected Konsultation(String id){
		super(id);
	}
	
	public static Konsultation load(String id){
		return new Konsultation(id);
	}
	
	@Override
	protected String getTableName(){
		return "behandlungen";
	}
	
	/**
	 * @return the mandator responsible, or null
	 */
	public Mandant getMandant(){
		String id = get("MandantID");
		return id.isEmpty() ? null : Mandant.load(id);
	}
}
