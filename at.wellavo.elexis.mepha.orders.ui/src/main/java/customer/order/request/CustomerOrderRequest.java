/*
 * Root element of the order request that MephaXMLParser turns into XML. Because of the package's
 * FIELD access, each private field is written as an element named after it.
 */
package customer.order.request;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "customerOrderRequest")
public class CustomerOrderRequest {
	/**
	 * Written as an attribute of customerOrderRequest, not as a child element.
	 */
	@XmlAttribute
	private String language;
	private Client client;
	private OrderHeader orderHeader;
	private OrderLines orderLines;
	/**
	 * A null field produces no element, so an unset override writes nothing.
	 */
	private CustomerSetupOverride customerSetupOverride;
	
	public void setLanguage(String language){
		this.language = language;
	}
	
	public Client getClient(){
		return client;
	}
	
	public void setClient(Client client){
		this.client = client;
	}
	
	public OrderHeader getOrderHeader(){
		return orderHeader;
	}
	
	public void setOrderHeader(OrderHeader orderHeader){
		this.orderHeader = orderHeader;
	}
	
	public OrderLines getOrderLines(){
		return orderLines;
	}
	
	public void setOrderLines(OrderLines orderLines){
		this.orderLines = orderLines;
	}
	
	public void setCustomerSetupOverride(CustomerSetupOverride customerSetupOverride){
		this.customerSetupOverride = customerSetupOverride;
	}
}
