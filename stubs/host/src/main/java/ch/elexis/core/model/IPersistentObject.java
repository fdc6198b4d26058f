package ch.elexis.core.model;

/**
 * Stand-in for the Elexis host: an object stored in the database.
 */
public interface IPersistentObject {
	
	String getId();
	
	String getLabel();
	
	String getXid(String domain);
}
