package ch.elexis.core.eigenartikel;

import ch.elexis.core.model.ICodeElement;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: an article the practice defines itself, the billable code type
 * the host registers (extension point ch.elexis.core.data.Verrechnungscode).
 */
public class Eigenartikel extends PersistentObject implements ICodeElement {
	
	/** a template of the type, as the code type registry creates it */
	public Eigenartikel(){
		super(null);
	}
	
	protected Eigenartikel(String id){
		super(id);
	}
	
	public Eigenartikel(String name, String ean){
		super(null);
		create(null, new String[] {
			"Name", "EAN"
		}, name, ean);
	}
	
	public static Eigenartikel load(String id){
		return new Eigenartikel(id);
	}
	
	@Override
	protected String getTableName(){
		return "eigenartikel";
	}
	
	@Override
	public String getText(){
		return get("Name");
	}
	
	@Override
	public String getLabel(){
		return getText();
	}
}
