package ch.elexis.core.ui.exchange;

/**
 * Stand-in for the Elexis host: a failed exchange; the host shows its message.
 */
public class XChangeException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public XChangeException(String message){
		super(message);
	}
}
