package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a consultation (Behandlung) of a case.
 */
public class Konsultation extends PersistentObject {
	
	protected Konsultation(String id){
		super(id);
	}
	
	public Konsultation(Fall fall){
		super(null);
		create(null, new String[] {
			"FallID"
		}, fall.getId());
	}
	
	public static Konsultation load(String id){
		return new Konsultation(id);
	}
	
	@Override
	protected String getTableName(){
		return "behandlungen";
	}
}
