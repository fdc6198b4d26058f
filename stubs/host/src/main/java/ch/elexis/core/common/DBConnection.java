package ch.elexis.core.common;

/**
 * Stand-in for the Elexis host: the kinds of database a connection can go to.
 */
public class DBConnection {
	
	public enum DBType {
		MySQL, PostgreSQL, H2
	}
}
