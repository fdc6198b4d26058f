package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a case of a patient.
 */
public class Fall extends PersistentObject {
	
	protected Fall(String id){
		super(id);
	}
	
	public static Fall load(String id){
		return new Fall(id);
	}
	
	@Override
	protected String getTableName(){
		return "faelle";
	}
}
