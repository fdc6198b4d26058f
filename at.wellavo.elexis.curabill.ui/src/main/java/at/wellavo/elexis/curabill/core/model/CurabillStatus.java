/*
 * Stores one status Curabill reported for an invoice as a row of table curabill_status: the
 * invoice id, the time as TIMESTAMP text, and the status text. loadByInvoiceId returns an
 * invoice's rows ordered by that date field, and getLabel shows a row as German date, short time
 * and status.
 */
package at.wellavo.elexis.curabill.core.model;

import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

import java.util.List;

/**
 * A status of an invoice reported by Curabill.
 */
public class CurabillStatus extends PersistentObject {
	public static final String FLD_INVOICE_ID = "InvoiceID";
	public static final String FLD_DATE = "Datum";
	public static final String FLD_STATUS = "Status";
	
	protected CurabillStatus(String id){
		super(id);
	}
	
	public CurabillStatus(String invoiceId, TimeTool date, String status){
		super(null);
		create(null, new String[] {
			FLD_INVOICE_ID, FLD_DATE, FLD_STATUS
		}, invoiceId, date.toString(TimeTool.TIMESTAMP), status);
	}
	
	/** the states of the invoice, oldest first */
	public static List<CurabillStatus> loadByInvoiceId(String invoiceId){
		Query<CurabillStatus> query = new Query<>(CurabillStatus.class);
		query.add(FLD_INVOICE_ID, "=", invoiceId);
		query.orderBy(false, FLD_DATE);
		return query.execute();
	}
	
	@Override
	protected String getTableName(){
		return "curabill_status";
	}
	
	@Override
	public String getLabel(){
		TimeTool date = new TimeTool(get(FLD_DATE));
		// The label ends in ": " and the status, for example ": Mahnung 17 angenommen".
		return date.toString(TimeTool.DATE_GER) + " " + date.toString(TimeTool.TIME_SMALL) + ": "
			+ get(FLD_STATUS);
	}
}
