package ch.elexis.data;

import ch.elexis.core.model.ICodeElement;

/**
 * Stand-in for the Elexis host: a service of the practice's own tariff, the billable code type
 * the host registers (extension point ch.elexis.core.data.Verrechnungscode).
 */
public class Eigenleistung extends PersistentObject implements ICodeElement {
	
	/** a template of the type, as the code type registry creates it */
	public Eigenleistung(){
		super(null);
	}
	
	protected Eigenleistung(String id){
		super(id);
	}
	
	public Eigenleistung(String code, String titel){
		super(null);
		create(null, new String[] {
			"Code", "Titel"
		}, code, titel);
	}
	
	public static Eigenleistung load(String id){
		return new Eigenleistung(id);
	}
	
	@Override
	protected String getTableName(){
		return "eigenleistungen";
	}
	
	@Override
	public String getText(){
		return get("Titel");
	}
	
	@Override
	public String getLabel(){
		return get("Code") + " " + getText();
	}
}
