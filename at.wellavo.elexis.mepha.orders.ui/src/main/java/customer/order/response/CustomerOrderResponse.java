/*
 * Root element of the order response that MephaXMLParser reads. The parser formats the delivery
 * date as dd.MM.yyyy and turns a missing date or reference into "".
 */
package customer.order.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "customerOrderResponse")
public class CustomerOrderResponse {
	private XMLGregorianCalendar deliveryDate;
	private String referenceNumber;
	/**
	 * Starts empty, so the parser's loop works on a response without lines.
	 */
	private List<ProductOrderLineResponse> productOrderLineResponse = new ArrayList<>();
	
	public XMLGregorianCalendar getDeliveryDate(){
		return deliveryDate;
	}
	
	public String getReferenceNumber(){
		return referenceNumber;
	}
	
	public List<ProductOrderLineResponse> getProductOrderLineResponse(){
		return productOrderLineResponse;
	}
}
