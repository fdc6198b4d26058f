package ch.elexis.data;

/**
 * Stand-in for the Elexis host: a mandator, the person or practice services are billed for.
 */
public class Mandant extends Anwender {
	
	protected Mandant(String id){
		super(id);
	}
	
	/**
	 * A new mandator who is a user too, with the login name.
	 */
	public Mandant(String name, String vorname, String login){
		super(null);
		create(null, new String[] {
			"Name", "Vorname", FLD_NAME3, "istPerson", "istAnwender"
		}, name, vorname, login, "1", "1");
	}
	
	public static Mandant load(String id){
		return new Mandant(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istMandant";
	}
	
	/**
	 * In the stand-in each mandator bills his services himself.
	 */
	public Rechnungssteller getRechnungssteller(){
		return Rechnungssteller.load(getId());
	}
}
