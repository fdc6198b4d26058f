package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a line of an order, a count of an article from a supplier.
 */
public class BestellungEntry extends PersistentObject {
	public static final String FLD_ORDER = "BestellungID";
	
	protected BestellungEntry(String id){
		super(id);
	}
	
	public static BestellungEntry load(String id){
		return new BestellungEntry(id);
	}
	
	@Override
	protected String getTableName(){
		return "bestellung_entry";
	}
	
	/** @return the article, or null if the line names none */
	public Artikel getArticle(){
		Artikel article = Artikel.load(get("ArtikelID"));
		return article.exists() ? article : null;
	}
	
	/** @return the supplier, or null if the line names none */
	public Kontakt getProvider(){
		Kontakt provider = Kontakt.load(get("LieferantID"));
		return provider.exists() ? provider : null;
	}
	
	public int getCount(){
		return getInt("Anzahl");
	}
}
