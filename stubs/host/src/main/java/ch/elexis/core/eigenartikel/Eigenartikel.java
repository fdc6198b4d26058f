package ch.elexis.core.eigenartikel;

import ch.elexis.core.model.ICodeElement;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: an article the practice defines itself.
 */
public class Eigenartikel extends PersistentObject implements ICodeElement {
	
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
