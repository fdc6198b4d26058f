package at.wellavo.elexis.mepha.orders.core.model;

import java.util.List;

/**
 * The Mepha server's answer to an order: one customer.order.response.ProductOrderLineResponse
 * per order line, the delivery date, the reference number and the errors of the lines.
 */
public class MephaResponse {
	private List<Object> productOrderLines;
	private String date;
	private String refNumber;
	private String errorMessages;
	
	public MephaResponse(List<Object> productOrderLines, String date, String refNumber,
		String errorMessages){
		this.productOrderLines = productOrderLines;
		this.date = date;
		this.refNumber = refNumber;
		this.errorMessages = errorMessages;
	}
	
	public List<Object> getProductOrderLines(){
		return productOrderLines;
	}
	
	/** @return the delivery date as dd.MM.yyyy, or "" */
	public String getDate(){
		return date;
	}
	
	public String getRefNumber(){
		return refNumber;
	}
	
	/** @return the error messages of the lines, one a line, or "" */
	public String getErrorMessages(){
		return errorMessages;
	}
}
