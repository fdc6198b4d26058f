package ch.elexis.core.model;

/**
 * Stand-in for the Elexis host: a code that can be billed on a consultation, such as a service
 * of a Leistungsblock.
 */
public interface ICodeElement {
	
	String getId();
	
	String getText();
}
