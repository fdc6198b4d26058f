package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a contact that is a person.
 */
public class Person extends Kontakt {
	
	protected Person(String id){
		super(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istPerson";
	}
	
	public String getName(){
		return get("Name");
	}
	
	public String getVorname(){
		return get("Vorname");
	}
	
	/** "m" or "w" */
	public String getGeschlecht(){
		return get("Geschlecht");
	}
}
