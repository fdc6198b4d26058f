package customer.order.response;

import java.math.BigInteger;

/**
 * The part of a line that is delivered later, and from where.
 */
public class Backlog {
	private BacklogType backlogType;
	private BigInteger quantity;
	
	public BacklogType getBacklogType(){
		return backlogType;
	}
	
	public BigInteger getQuantity(){
		return quantity;
	}
}
