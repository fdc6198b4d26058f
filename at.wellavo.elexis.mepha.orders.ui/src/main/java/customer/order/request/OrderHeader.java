/*
 * Order header carrying the desired delivery date and the customer's reference number, each
 * written as a child element.
 */
package customer.order.request;

import javax.xml.datatype.XMLGregorianCalendar;

public class OrderHeader {
	private XMLGregorianCalendar deliveryDate;
	private String referenceNumber;
	
	public void setDeliveryDate(XMLGregorianCalendar deliveryDate){
		this.deliveryDate = deliveryDate;
	}
	
	public void setReferenceNumber(String referenceNumber){
		this.referenceNumber = referenceNumber;
	}
}
