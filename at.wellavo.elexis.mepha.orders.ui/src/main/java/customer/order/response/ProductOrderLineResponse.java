/*
 * Holds one line of the order response as JAXB fills it. Two XML attributes flag whether the line
 * was accepted and whether its product was replaced. Child elements carry the ordered line, the
 * product data, availability and any product error. Only getters exist, because the package sets
 * field access.
 */
package customer.order.response;

import javax.xml.bind.annotation.XmlAttribute;

public class ProductOrderLineResponse {
	@XmlAttribute
	private boolean productReplaced;
	@XmlAttribute
	private boolean lineAccepted;
	private ProductOrderLine productOrderLine;
	private ProductResponse productResponse;
	private Availability availability;
	private ProductError productError;
	
	public boolean isProductReplaced(){
		return productReplaced;
	}
	
	public boolean isLineAccepted(){
		return lineAccepted;
	}
	
	public ProductOrderLine getProductOrderLine(){
		return productOrderLine;
	}
	
	public ProductResponse getProductResponse(){
		return productResponse;
	}
	
	public Availability getAvailability(){
		return availability;
	}
	
	public ProductError getProductError(){
		return productError;
	}
}
