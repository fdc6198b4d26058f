package ch.elexis.data;

import ch.elexis.core.model.ICodeElement;

/**
 * Stand-in for the Elexis host: a code billed on a consultation, with its count.
 */
public class Verrechnet extends PersistentObject {
	
	protected Verrechnet(String id){
		super(id);
	}
	
	/**
	 * No prices or scales are kept here, while Elexis also stores selling and purchase prices with
	 * each billed code.
	 */
	public Verrechnet(ICodeElement code, Konsultation kons, int zahl){
		super(null);
		create(null, new String[] {
			"Behandlung", "Klasse", "Leistg_code", "Leistg_txt", "Zahl"
		}, kons.getId(), code.getClass().getName(), code.getId(), code.getText(),
			Integer.toString(zahl));
	}
	
	public static Verrechnet load(String id){
		return new Verrechnet(id);
	}
	
	@Override
	protected String getTableName(){
		return "leistungen";
	}
	
	public String getText(){
		return get("Leistg_txt");
	}
	
	public int getZahl(){
		return getInt("Zahl");
	}
	
	public void setZahl(int zahl){
		set("Zahl", Integer.toString(zahl));
	}
	
	@Override
	public String getLabel(){
		return getZahl() + " x " + getText();
	}
}
