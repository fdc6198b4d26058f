package ch.elexis.data;

/**
 * Stand-in for the Elexis host: an article that can be ordered.
 */
public class Artikel extends PersistentObject {
	public static final String FLD_NAME = "Name";
	public static final String FLD_PHARMACODE = "Pharmacode";
	
	protected Artikel(String id){
		super(id);
	}
	
	public static Artikel load(String id){
		return new Artikel(id);
	}
	
	@Override
	protected String getTableName(){
		return "artikel";
	}
	
	public String getPharmaCode(){
		return get(FLD_PHARMACODE);
	}
	
	@Override
	public String getLabel(){
		return get(FLD_NAME);
	}
}
