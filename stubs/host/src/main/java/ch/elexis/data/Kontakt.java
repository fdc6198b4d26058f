package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a contact (person or organisation). Patients, mandators and
 * users are contacts flagged as such in the same table; Name and Vorname are the fields
 * Bezeichnung1 and Bezeichnung2.
 */
public class Kontakt extends PersistentObject {
	public static final String FLD_NAME1 = "Bezeichnung1";
	public static final String FLD_NAME2 = "Bezeichnung2";
	public static final String FLD_NAME3 = "Bezeichnung3";
	/** the field contacts are listed by */
	public static final String DEFAULT_SORT = FLD_NAME1;
	
	protected Kontakt(String id){
		super(id);
	}
	
	public static Kontakt load(String id){
		return new Kontakt(id);
	}
	
	@Override
	protected String getTableName(){
		return "kontakt";
	}
	
	@Override
	protected String map(String field){
		if ("Name".equals(field)) {
			return "bezeichnung1";
		} else if ("Vorname".equals(field)) {
			return "bezeichnung2";
		}
		return super.map(field);
	}
	
	public void setAnschrift(Anschrift anschrift){
		set(new String[] {
			"Strasse", "Plz", "Ort"
		}, anschrift.getStrasse(), anschrift.getPlz(), anschrift.getOrt());
	}
	
	/**
	 * @param shortLabel
	 *            names only, without the birth date
	 */
	public String getLabel(boolean shortLabel){
		String label = (get(FLD_NAME1) + " " + get(FLD_NAME2)).trim();
		String birthDate = get("Geburtsdatum");
		if (!shortLabel && !birthDate.isEmpty()) {
			label += ", " + new ch.rgw.tools.TimeTool(birthDate).toString(15);
		}
		return label;
	}
	
	@Override
	public String getLabel(){
		return getLabel(false);
	}
}
