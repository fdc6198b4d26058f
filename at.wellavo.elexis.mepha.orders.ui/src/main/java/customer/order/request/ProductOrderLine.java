/*
 * One ordered product, written as orderQuantity and pharmaCode child elements.
 */
package customer.order.request;

import java.math.BigInteger;

public class ProductOrderLine {
	private BigInteger orderQuantity;
	private PharmaCode pharmaCode;
	
	public void setOrderQuantity(BigInteger orderQuantity){
		this.orderQuantity = orderQuantity;
	}
	
	public void setPharmaCode(PharmaCode pharmaCode){
		this.pharmaCode = pharmaCode;
	}
}
