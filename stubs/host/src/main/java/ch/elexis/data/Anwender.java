package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a user; Bezeichnung3 holds the login name.
 */
public class Anwender extends Person {
	
	protected Anwender(String id){
		super(id);
	}
	
	public static Anwender load(String id){
		return new Anwender(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istAnwender";
	}
}
