/*
 * Customer number and password sent in the order request's client element.
 */
package customer.order.request;

public class Client {
	private String number;
	private String password;
	
	public void setNumber(String number){
		this.number = number;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
}
