package ch.elexis.standin;

import java.util.List;

import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: a text template, a named text with placeholders in brackets.
 */
public class Textvorlage extends PersistentObject {
	public static final String FLD_NAME = "Name";
	public static final String FLD_TEXT = "Inhalt";
	
	protected Textvorlage(String id){
		super(id);
	}
	
	public Textvorlage(String name, String text){
		super(null);
		create(null, new String[] {
			FLD_NAME, FLD_TEXT
		}, name, text);
	}
	
	@Override
	protected String getTableName(){
		return "textvorlagen";
	}
	
	/** @return the template of that name, or null */
	public static Textvorlage find(String name){
		Query<Textvorlage> query = new Query<>(Textvorlage.class);
		query.add(FLD_NAME, "=", name);
		List<Textvorlage> found = query.execute();
		return found.isEmpty() ? null : found.get(0);
	}
	
	public String getText(){
		return get(FLD_TEXT);
	}
}
