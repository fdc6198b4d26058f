package ch.elexis.core.model;

/**
 * Stand-in for the Elexis host: a billable element (service or article) with its text.
 */
public interface ICodeElement {
	
	String getId();
	
	String getText();
}
