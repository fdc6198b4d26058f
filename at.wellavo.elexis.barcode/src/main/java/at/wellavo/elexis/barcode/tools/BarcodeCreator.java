package at.wellavo.elexis.barcode.tools;

import ch.elexis.data.Kontakt;
import ch.elexis.data.Leistungsblock;

/**
 * Creates the texts of the internal Code128 barcodes: one letter for the kind of object, then
 * its id, for a billable object its "class::id". BarcodeInputHandler reads them back.
 */
public class BarcodeCreator {
	
	public static final String KONTAKT = "K";
	public static final String LEISTUNGSBLOCK = "L";
	public static final String VERRECHENBAR = "V";
	
	public static String createInternalCode128fromKontakt(Kontakt kontakt){
		return KONTAKT + kontakt.getId();
	}
	
	public static String createInternalCode128FromLeistungsblock(Leistungsblock leistungsblock){
		return LEISTUNGSBLOCK + leistungsblock.getId();
	}
	
	/**
	 * @param storeToString
	 *            the class name and the id of the billable object, joined by "::"
	 */
	public static String createInternalCode128fromVerrechenbarObjectString(String storeToString){
		return VERRECHENBAR + storeToString;
	}
}
