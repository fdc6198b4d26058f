/*
 * Order line as echoed in a response. Its EAN is read from an element named EAN, not ean.
 */
package customer.order.response;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlElement;

public class ProductOrderLine {
	private BigInteger orderQuantity;
	private PharmaCode pharmaCode;
	@XmlElement(name = "EAN")
	private EAN ean;
	
	public BigInteger getOrderQuantity(){
		return orderQuantity;
	}
	
	public PharmaCode getPharmaCode(){
		return pharmaCode;
	}
	
	public EAN getEAN(){
		return ean;
	}
}
