/*
 * Test helper for the old PostgreSQL database: configure creates the database when missing, writes
 * the migration settings into the mandator configuration and opens one shared ElexisConnector. The
 * other methods write rows into that database through the connector's connection and call
 * configure themselves, so callers need not call it first.
 */
package at.wellavo.elexis.migration.core;

import at.wellavo.elexis.migration.core.internal.PatientMigrator;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Patient;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

/**
 * The old database of the tests: elexis_migtest on the PostgreSQL of 127.0.0.1, set as the
 * migration connection of the logged-in mandator. Rows get new ids, so tests share it.
 */
public class OldDatabase {
	public static final String SERVER = "127.0.0.1";
	public static final String NAME = "elexis_migtest";
	
	private static ElexisConnector connector;
	
	/**
	 * Synchronized together with the null check so that the database and the connector are set up
	 * at most once, even when tests run concurrently.
	 */
	public static synchronized ElexisConnector configure() throws SQLException{
		if (connector == null) {
			// Connects to the server's default database first, since the test database may not
			// exist yet; querying pg_database skips CREATE DATABASE when it does.
			try (Connection c = DriverManager.getConnection(
				"jdbc:postgresql://" + SERVER + ":5432/postgres", "postgres", "postgres");
				Statement stm = c.createStatement()) {
				if (!stm.executeQuery("SELECT 1 FROM pg_database WHERE datname='" + NAME + "'")
					.next()) {
					stm.execute("CREATE DATABASE " + NAME);
				}
			}
			// The domain name is set before createElexisConnector, which registers the Xid domain
			// under this name.
			CoreHub.mandantCfg.set("migration/domain/name", "migtest");
			CoreHub.mandantCfg.set("migration/db/typ", "PostgreSQL");
			CoreHub.mandantCfg.set("migration/db/name", NAME);
			CoreHub.mandantCfg.set("migration/db/server", SERVER);
			CoreHub.mandantCfg.set("migration/db/port", "");
			CoreHub.mandantCfg.set("migration/db/user", "postgres");
			CoreHub.mandantCfg.set("migration/db/pass", "postgres");
			connector = ElexisConnector.createElexisConnector(
				"jdbc:postgresql://" + SERVER + ":5432/" + NAME, "postgres", "postgres");
		}
		return connector;
	}
	
	/**
	 * Inserts a row with a new id into the old database.
	 * 
	 * @param columnsAndValues
	 *            column, value, column, value ...
	 * @return the id
	 */
	public static String insert(String table, Object... columnsAndValues) throws SQLException{
		// Each row gets a random UUID as id and deleted set to '0', so tests sharing the database
		// never collide on ids.
		String id = UUID.randomUUID().toString();
		StringBuilder columns = new StringBuilder("id,deleted");
		StringBuilder params = new StringBuilder("?,'0'");
		// Even indexes are column names and odd ones values; for name, Verband, leistungen, x the
		// columns become id,deleted,name,leistungen and the parameters ?,'0',?,?.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			columns.append(",").append(columnsAndValues[i]);
			params.append(",?");
		}
		try (PreparedStatement ps = configure().getMigrationConnection().getPreparedStatement(
			"INSERT INTO " + table + " (" + columns + ") VALUES (" + params + ")")) {
			ps.setString(1, id);
			for (int i = 1; i < columnsAndValues.length; i += 2) {
				// The value at index i goes to parameter i/2 + 2, after the id in parameter 1:
				// index 1 goes to parameter 2 and index 3 to parameter 3.
				ps.setObject(i / 2 + 2, columnsAndValues[i]);
			}
			ps.executeUpdate();
		}
		return id;
	}
	
	public static String insertPatient(String name, String vorname) throws SQLException{
		// A contact flagged as both person and patient, with a fixed birth date and sex, which the
		// patient migrator copies.
		return insert("kontakt", "bezeichnung1", name, "bezeichnung2", vorname, "geburtsdatum",
			"19800101", "geschlecht", "w", "istperson", "1", "istpatient", "1");
	}
	
	/**
	 * @return a new patient of the old database, bound to it, migrated
	 */
	public static Patient insertMigratedPatient() throws SQLException{
		Patient remote = Patient.load(insertPatient("Alt", "Patient"));
		// Binding the loaded patient to the migration connection makes the migrator read its
		// fields from the old database; the returned object is the source patient, whose local
		// counterpart is found with findMigrated.
		remote.setDBConnection(configure().getMigrationConnection());
		PatientMigrator migrator = new PatientMigrator();
		migrator.setConnector(configure());
		migrator.setElement(remote);
		migrator.migrate();
		return remote;
	}
	
	/**
	 * Deleting before inserting replaces any earlier value, so each parameter keeps a single row
	 * in the old config table.
	 */
	public static void setConfig(String param, String wert) throws SQLException{
		try (PreparedStatement ps = configure().getMigrationConnection()
			.getPreparedStatement("DELETE FROM config WHERE param=?")) {
			ps.setString(1, param);
			ps.executeUpdate();
		}
		try (PreparedStatement ps = configure().getMigrationConnection()
			.getPreparedStatement("INSERT INTO config (param, wert) VALUES (?,?)")) {
			ps.setString(1, param);
			ps.setString(2, wert);
			ps.executeUpdate();
		}
	}
}
