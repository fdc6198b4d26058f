package ch.elexis.data;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: an invoice of a mandator with its number, date, amount and
 * status.
 */
public class Rechnung extends PersistentObject {
	public static final int OFFEN = 4;
	public static final int MAHNUNG = 6;
	public static final int FEHLERHAFT = 22;
	
	protected Rechnung(String id){
		super(id);
	}
	
	/**
	 * A new open invoice.
	 */
	public Rechnung(String nr, Mandant mandant, TimeTool datum, String betrag){
		super(null);
		create(null, new String[] {
			"RnNummer", "MandantID", "RnDatum", "Betrag", "RnStatus"
		}, nr, mandant.getId(), datum.toString(TimeTool.DATE_COMPACT), betrag,
			Integer.toString(OFFEN));
	}
	
	public static Rechnung load(String id){
		return new Rechnung(id);
	}
	
	@Override
	protected String getTableName(){
		return "rechnungen";
	}
	
	public String getNr(){
		return get("RnNummer");
	}
	
	/** the invoice number */
	public String getRnId(){
		return getNr();
	}
	
	public Mandant getMandant(){
		return Mandant.load(get("MandantID"));
	}
	
	public int getStatus(){
		return getInt("RnStatus");
	}
	
	/**
	 * Only the status field is written here, while Elexis also stamps the status date and adds a
	 * trace entry for the change.
	 */
	public void setStatus(int status){
		set("RnStatus", Integer.toString(status));
	}
	
	@Override
	public String getLabel(){
		return "Rechnung " + getNr() + ", " + new TimeTool(get("RnDatum")) + ", "
			+ get("Betrag") + " (" + getMandant().getLabel(true) + ")";
	}
}
