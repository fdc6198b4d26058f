package ch.elexis.data;

import ch.elexis.core.model.ILabItem;
import ch.elexis.core.types.LabItemTyp;

/**
 * Stand-in for the Elexis host: a lab parameter (short name, name, unit, kind, group, reference
 * values, digits shown, visibility) of a lab.
 */
public class LabItem extends PersistentObject implements ILabItem {
	public static final String FLD_KUERZEL = "Kuerzel";
	public static final String FLD_TITEL = "Titel";
	public static final String FLD_UNIT = "Einheit";
	public static final String FLD_TYP = "Typ";
	public static final String FLD_GROUP = "Gruppe";
	public static final String FLD_REF_MALE = "RefMann";
	public static final String FLD_REF_FEMALE = "RefFrau";
	public static final String FLD_DIGITS = "Digits";
	public static final String FLD_VISIBLE = "Visible";
	public static final String FLD_LABOR = "LaborID";
	
	protected LabItem(String id){
		super(id);
	}
	
	/**
	 * A new visible item with no decimal digits.
	 * 
	 * @param labor
	 *            the lab that measures it, or null
	 */
	public LabItem(String kuerzel, String name, Kontakt labor, String refMale, String refFemale,
		String unit, LabItemTyp typ, String group){
		super(null);
		create(null, new String[] {
			FLD_KUERZEL, FLD_TITEL, FLD_LABOR, FLD_REF_MALE, FLD_REF_FEMALE, FLD_UNIT, FLD_TYP,
			FLD_GROUP, FLD_DIGITS, FLD_VISIBLE
		}, kuerzel, name, labor == null ? "" : labor.getId(), refMale, refFemale, unit,
			typ.name(), group, "0", "1");
	}
	
	public static LabItem load(String id){
		return new LabItem(id);
	}
	
	@Override
	protected String getTableName(){
		return "laboritems";
	}
	
	@Override
	public String getKuerzel(){
		return get(FLD_KUERZEL);
	}
	
	@Override
	public String getName(){
		return get(FLD_TITEL);
	}
	
	@Override
	public String getUnit(){
		return get(FLD_UNIT);
	}
	
	@Override
	public LabItemTyp getTyp(){
		String typ = get(FLD_TYP);
		return typ.isEmpty() ? LabItemTyp.NUMERIC : LabItemTyp.valueOf(typ);
	}
	
	public String getGroup(){
		return get(FLD_GROUP);
	}
	
	@Override
	public int getDigits(){
		return getInt(FLD_DIGITS);
	}
	
	@Override
	public boolean isVisible(){
		return !"0".equals(get(FLD_VISIBLE));
	}
	
	@Override
	public String getLabel(){
		return getKuerzel() + " - " + getName() + " [" + getUnit() + "]";
	}
}
