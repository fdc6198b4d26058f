/*
 * EAN of a response line, read from its id attribute.
 */
package customer.order.response;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAttribute;

public class EAN {
	@XmlAttribute
	private BigInteger id;
	
	public BigInteger getId(){
		return id;
	}
}
