/*
 * Product code sent as the id attribute of pharmaCode.
 */
package customer.order.request;

import javax.xml.bind.annotation.XmlAttribute;

public class PharmaCode {
	@XmlAttribute
	private String id;
	
	public void setId(String id){
		this.id = id;
	}
}
