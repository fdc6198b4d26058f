package ch.elexis.data;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

import ch.elexis.core.model.ICodeElement;

/**
 * Stand-in for the Elexis host: a block of services billed together. The field Leistungen lists
 * its elements as "class::id", separated by commas.
 */
public class Leistungsblock extends PersistentObject {
	
	protected Leistungsblock(String id){
		super(id);
	}
	
	public Leistungsblock(String name, Mandant mandant){
		super(null);
		create(null, new String[] {
			"Name", "MandantID"
		}, name, mandant.getId());
	}
	
	public static Leistungsblock load(String id){
		return new Leistungsblock(id);
	}
	
	@Override
	protected String getTableName(){
		return "leistungsblock";
	}
	
	public String getName(){
		return get("Name");
	}
	
	/**
	 * @return the elements, read from the block's database; those of an unknown class are left out
	 */
	public List<ICodeElement> getElements(){
		List<ICodeElement> ret = new ArrayList<>();
		for (String element : get("Leistungen").split(",")) {
			String[] parts = element.split("::");
			if (parts.length == 2) {
				try {
					PersistentObject po = (PersistentObject) load(Class.forName(parts[0]), parts[1]);
					po.setDBConnection(getDBConnection());
					ret.add((ICodeElement) po);
				} catch (ClassNotFoundException e) {
					LoggerFactory.getLogger(Leistungsblock.class).warn("Unknown element " + element);
				}
			}
		}
		return ret;
	}
	
	public void setElements(List<ICodeElement> elements){
		StringBuilder sb = new StringBuilder();
		for (ICodeElement element : elements) {
			sb.append(sb.length() > 0 ? "," : "").append(element.getClass().getName()).append("::")
				.append(element.getId());
		}
		set("Leistungen", sb.toString());
	}
}
