package ch.elexis.data;

import java.util.List;

/**
 * Stand-in for the Elexis host: an order; its lines are the {@link BestellungEntry} rows that
 * name it.
 */
public class Bestellung extends PersistentObject {
	
	protected Bestellung(String id){
		super(id);
	}
	
	public static Bestellung load(String id){
		return new Bestellung(id);
	}
	
	@Override
	protected String getTableName(){
		return "bestellungen";
	}
	
	public List<BestellungEntry> getEntries(){
		Query<BestellungEntry> query = new Query<>(BestellungEntry.class);
		query.add(BestellungEntry.FLD_ORDER, "=", getId());
		return query.execute();
	}
	
	@Override
	public String getLabel(){
		return get("Titel") + " " + get("Datum");
	}
}
