/*
 * Availability of a response line: the status attribute, a message, and the backlog part delivered
 * later.
 */
package customer.order.response;

import javax.xml.bind.annotation.XmlAttribute;

public class Availability {
	/** YES, NO or LATER */
	@XmlAttribute
	private String status;
	private String message;
	private Backlog backlog;
	
	public String getStatus(){
		return status;
	}
	
	public String getMessage(){
		return message;
	}
	
	public Backlog getBacklog(){
		return backlog;
	}
}
