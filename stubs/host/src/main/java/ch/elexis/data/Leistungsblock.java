package ch.elexis.data;

import java.util.ArrayList;
import java.util.List;

import ch.elexis.core.model.ICodeElement;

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
	
	public Leistungsblock(String name, Mandant mandant){
		super(null);
		create(null, new String[] {
			"Name", "MandantID"
		}, name, mandant.getId());
	}
	
	@Override
	public String getLabel(){
		return get("Name");
	}
	
	public String getName(){
		return get("Name");
	}
	
	/**
	 * The codes of the block in order, from the block's database; the field Leistungen holds them
	 * as "class::id", separated by commas.
	 */
	public List<ICodeElement> getElements(){
		List<ICodeElement> ret = new ArrayList<>();
		for (String code : get("Leistungen").split(",")) {
			String[] parts = code.trim().split("::");
			if (parts.length == 2) {
				try {
					PersistentObject element =
						(PersistentObject) load(Class.forName(parts[0]), parts[1]);
					element.setDBConnection(getDBConnection());
					ret.add((ICodeElement) element);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException("Unknown code type " + parts[0], e);
				}
			}
		}
		return ret;
	}
	
	public void addElement(ICodeElement code){
		String codes = get("Leistungen");
		set("Leistungen", (codes.isEmpty() ? "" : codes + ",") + code.getClass().getName() + "::"
			+ code.getId());
	}
}
