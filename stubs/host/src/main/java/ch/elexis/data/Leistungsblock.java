package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a block of services billed together.
 */
public class Leistungsblock extends PersistentObject {
	
	protected Leistungsblock(String id){
		super(id);
	}
	
	public static Leistungsblock load(String id){
		return new Leistungsblock(id);
	}
	
	@Override
	protected String getTableName(){
		return "leistungsblock";
	}
}
