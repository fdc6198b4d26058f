/*
 * Holds the order lines. With @XmlElements, each ProductOrderLine in the list is written as a
 * productOrderLine element; other types have no mapping.
 */
package customer.order.request;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;

public class OrderLines {
	@XmlElements(@XmlElement(name = "productOrderLine", type = ProductOrderLine.class))
	private List<Object> productOrderLineOrProductLabelOrderLine = new ArrayList<>();
	
	public List<Object> getProductOrderLineOrProductLabelOrderLine(){
		return productOrderLineOrProductLabelOrderLine;
	}
}
