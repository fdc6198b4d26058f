package at.wellavo.elexis.curabill.core.model;

import ch.elexis.data.Mandant;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.elexis.data.Rechnungssteller;
import ch.rgw.tools.TimeTool;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An invoice handed to Curabill: its id and number, when it was exported and as what.
 */
public class Curabill extends PersistentObject {
	public static final String FLD_INVOICE_ID = "InvoiceID";
	public static final String FLD_INVOICE_NR = "InvoiceNr";
	public static final String FLD_DATE = "Datum";
	public static final String FLD_XML_TYPE = "XMLType";
	
	public enum XMLType {
		invoice, reminder, credit
	}
	
	protected Curabill(String id){
		super(id);
	}
	
	public Curabill(String invoiceId, String invoiceNr, TimeTool date, XMLType type){
		super(null);
		create(null, new String[] {
			FLD_INVOICE_ID, FLD_INVOICE_NR, FLD_DATE, FLD_XML_TYPE
		}, invoiceId, invoiceNr, date.toString(TimeTool.TIMESTAMP), type.name());
	}
	
	/**
	 * @return the record of the invoice, or null if it was never handed to Curabill
	 */
	public static Curabill loadByInvoiceId(String invoiceId){
		Query<Curabill> query = new Query<>(Curabill.class);
		query.add(FLD_INVOICE_ID, "=", invoiceId);
		List<Curabill> found = query.execute();
		return found.isEmpty() ? null : found.get(0);
	}
	
	/** the billers of all mandators */
	public static Set<Rechnungssteller> getBillerSet(){
		Set<Rechnungssteller> ret = new LinkedHashSet<>();
		for (Mandant mandant : new Query<>(Mandant.class).execute()) {
			ret.add(mandant.getRechnungssteller());
		}
		return ret;
	}
	
	@Override
	protected String getTableName(){
		return "curabill";
	}
	
	public void setXMLType(XMLType type){
		set(FLD_XML_TYPE, type.name());
	}
}
