/*
 * Carries the product data of a response line: description, delivered quantity and line amount.
 * JAXB fills the fields directly through the package's field access.
 */
package customer.order.response;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ProductResponse {
	private String description;
	private BigInteger deliveryQuantity;
	private BigDecimal lineAmount;
	
	public String getDescription(){
		return description;
	}
	
	public BigInteger getDeliveryQuantity(){
		return deliveryQuantity;
	}
	
	public BigDecimal getLineAmount(){
		return lineAmount;
	}
}
