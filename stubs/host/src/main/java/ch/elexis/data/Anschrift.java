package ch.elexis.data;

/**
 * Stand-in for the Elexis host: the postal address of a contact, set with
 * {@link Kontakt#setAnschrift(Anschrift)}.
 */
public class Anschrift {
	private String strasse = "";
	private String plz = "";
	private String ort = "";
	
	public void setStrasse(String strasse){
		this.strasse = strasse;
	}
	
	public void setPlz(String plz){
		this.plz = plz;
	}
	
	public void setOrt(String ort){
		this.ort = ort;
	}
	
	public String getStrasse(){
		return strasse;
	}
	
	public String getPlz(){
		return plz;
	}
	
	public String getOrt(){
		return ort;
	}
}
