package ch.elexis.agenda.data;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: an appointment of the agenda.
 */
public class Termin extends PersistentObject {
	
	protected Termin(String id){
		super(id);
	}
	
	public static Termin load(String id){
		return new Termin(id);
	}
	
	@Override
	protected String getTableName(){
		return "agntermine";
	}
}
