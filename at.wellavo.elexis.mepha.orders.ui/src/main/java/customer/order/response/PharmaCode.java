/*
 * Its id prefixes the line's error text that the parser collects.
 */
package customer.order.response;

import javax.xml.bind.annotation.XmlAttribute;

public class PharmaCode {
	@XmlAttribute
	private String id;
	
	public String getId(){
		return id;
	}
}
