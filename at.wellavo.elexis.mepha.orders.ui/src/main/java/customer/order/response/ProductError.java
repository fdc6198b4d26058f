/*
 * A line's error; the parser collects only message, never messageKey.
 */
package customer.order.response;

public class ProductError {
	private String messageKey;
	private String message;
	
	public String getMessageKey(){
		return messageKey;
	}
	
	public String getMessage(){
		return message;
	}
}
