package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a lab, an organisation that lab results come from.
 */
public class Labor extends Organisation {
	
	protected Labor(String id){
		super(id);
	}
	
	public Labor(String kuerzel, String name){
		super(null);
		create(null, new String[] {
			"Name", FLD_NAME3, "istOrganisation"
		}, name, kuerzel, "1");
	}
	
	public static Labor load(String id){
		return new Labor(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istLabor";
	}
}
