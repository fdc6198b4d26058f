package ch.elexis.data;

/**
 * Stand-in for the Elexis host: the contact that bills a mandator's services.
 */
public class Rechnungssteller extends Kontakt {
	
	protected Rechnungssteller(String id){
		super(id);
	}
	
	public static Rechnungssteller load(String id){
		return new Rechnungssteller(id);
	}
}
