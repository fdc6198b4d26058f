package ch.elexis.data;

/**
 * Stand-in for the Elexis host: the name a lab (origin) gives a lab item, and whether its
 * results are charged.
 */
public class LabMapping extends PersistentObject {
	public static final String FLD_ORIGIN = "OriginID";
	public static final String FLD_ITEMNAME = "ItemName";
	public static final String FLD_LABITEM = "LabItemID";
	public static final String FLD_CHARGE = "Charge";
	
	protected LabMapping(String id){
		super(id);
	}
	
	public LabMapping(Kontakt origin, String itemName, LabItem item, boolean charge){
		super(null);
		create(null, new String[] {
			FLD_ORIGIN, FLD_ITEMNAME, FLD_LABITEM, FLD_CHARGE
		}, origin.getId(), itemName, item.getId(), charge ? "1" : "0");
	}
	
	public static LabMapping load(String id){
		return new LabMapping(id);
	}
	
	@Override
	protected String getTableName(){
		return "labmapping";
	}
	
	public Kontakt getOrigin(){
		return Kontakt.load(get(FLD_ORIGIN));
	}
	
	public String getItemName(){
		return get(FLD_ITEMNAME);
	}
	
	public boolean isCharge(){
		return "1".equals(get(FLD_CHARGE));
	}
	
	public void setCharge(boolean charge){
		set(FLD_CHARGE, charge ? "1" : "0");
	}
}
