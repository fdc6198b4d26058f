/*
 * Holds static migration state: a factory and an element set from outside, plus a lazily built
 * ElexisConnector. Database settings are read from the mandator configuration under migration/db/.
 * getElexisConnector first runs testConnection, which through initLink rebuilds the static link,
 * and only then reads the connect string from that link. The connector stays cached until
 * releaseElexisConnector clears it.
 */
package at.wellavo.elexis.migration.core.ui.connector;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigratorFactory;

import ch.elexis.core.common.DBConnection;
import ch.elexis.core.data.activator.CoreHub;
import ch.rgw.tools.JdbcLink;

public class MigrationProvider {
	
	private static JdbcLink link;
	
	private static ElexisConnector INSTANCE;
	private static IElexisMigratorFactory migratorFactory;
	private static Object migrationElement;
	
	public MigrationProvider(){}
	
	public void setMigratorFactory(IElexisMigratorFactory factory){
		migratorFactory = factory;
	}
	
	public static IElexisMigratorFactory getMigratorFactory(){
		return migratorFactory;
	}
	
	public static void setMigratorElement(Object element){
		migrationElement = element;
	}
	
	public static Object getMigrationElement(){
		return migrationElement;
	}
	
	/**
	 * Tries to open a connection to the migration database, builds the singleton instance
	 * {@link ElexisConnector#createElexisConnector(String, String, String)}
	 * 
	 * @throws IllegalStateException
	 *             if a connection could not be made
	 */
	public static synchronized ElexisConnector getElexisConnector()
		throws IllegalStateException{
		// While INSTANCE is set, later calls return it without testing the database again, even if
		// the settings have changed since.
		if (INSTANCE == null) {
			// testConnection must run first because it is what assigns link, which is read just
			// below.
			if (!testConnection()) {
				throw new IllegalStateException("Could not connect to database.");
			}
			String dbUser = CoreHub.mandantCfg.get("migration/db/user", "");
			String dbPass = CoreHub.mandantCfg.get("migration/db/pass", "");
			INSTANCE = ElexisConnector.createElexisConnector(link.getConnectString(), dbUser,
				dbPass);
		}
		return INSTANCE;
	}
	
	/**
	 * Release the current singleton instance of the ElexisConnector.
	 */
	public static synchronized void releaseElexisConnector(){
		INSTANCE = null;
	}
	
	/**
	 * Tests the connection to the migration database.
	 */
	public static boolean testConnection(){
		try {
			initLink();
			String dbUser = CoreHub.mandantCfg.get("migration/db/user", "");
			String dbPass = CoreHub.mandantCfg.get("migration/db/pass", "");
			// The connect only probes; a successful connection is closed again at once, so the
			// test keeps no connection open.
			boolean ret = link.connect(dbUser, dbPass);
			if (ret) {
				link.disconnect();
			}
			return ret;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Prepares the connection link.
	 */
	private static void initLink(){
		String dbTyp = CoreHub.mandantCfg.get("migration/db/typ", "");
		String dbName = CoreHub.mandantCfg.get("migration/db/name", "");
		String dbServer = CoreHub.mandantCfg.get("migration/db/server", "");
		String dbPort = CoreHub.mandantCfg.get("migration/db/port", "");
		try {
			// valueOf throws IllegalArgumentException for a name with no matching DBType, e.g. an
			// empty setting, which the catch below turns into IllegalStateException.
			DBConnection.DBType connectionTyp = DBConnection.DBType.valueOf(dbTyp);
			switch (connectionTyp) {
			case MySQL:
				// An empty port falls back to the default, e.g. server db1 with no port gives
				// db1:3306.
				dbPort = dbPort.isEmpty() ? "3306" : dbPort;
				link = JdbcLink.createMySqlLink(dbServer + ":" + dbPort, dbName);
				break;
			case PostgreSQL:
				dbPort = dbPort.isEmpty() ? "5432" : dbPort;
				link = JdbcLink.createPostgreSQLLink(dbServer + ":" + dbPort, dbName);
				break;
			// Any other DBType has no link builder here.
			default:
				throw new IllegalStateException(
					"Could not create connection link for db typ " + dbTyp);
			}
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(
				"Could not create connection link for db typ " + dbTyp);
		}
	}
}
