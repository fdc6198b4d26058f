package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a contact that is an organisation.
 */
public class Organisation extends Kontakt {
	
	protected Organisation(String id){
		super(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istOrganisation";
	}
}
