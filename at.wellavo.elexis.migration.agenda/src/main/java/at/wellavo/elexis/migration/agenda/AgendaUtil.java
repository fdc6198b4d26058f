/*
 * Reads agenda data for the migration: appointments and patients through a given database
 * connection, the list of agenda areas from the config table, and the area mappings kept in the
 * mandant configuration. Methods that take a connection fall back to one shared local connection
 * when given null. getLocalMappings combines getMappings with getBereich so that every local area
 * appears once. saveMappings writes the list back in the format getMappings parses.
 */
package at.wellavo.elexis.migration.agenda;

import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;

import ch.elexis.agenda.data.Termin;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.DBConnection;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.rgw.tools.JdbcLink;
import ch.rgw.tools.TimeTool;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgendaUtil {

	private static final Logger logger = LoggerFactory.getLogger(AgendaUtil.class);

	private static final String AG_BEREICHE = "agenda/bereiche";

	/**
	 * Created lazily by getLocalConnection and reused by every later call that passes a null
	 * connection.
	 */
	private static DBConnection localConnection;

	/**
	 * Mandant config key whose value holds the mappings joined by MAPPING_CONFIG_SEPARATOR.
	 */
	private static final String MAPPING_CONFIG =
		"at.wellavo.elexis.migration/agenda/mapping";
	private static final String MAPPING_CONFIG_SEPARATOR = ";;";

	public static Patient getPatient(Termin termin, DBConnection connection){
		String pid = termin.get("Wer");
		
		Patient pat = Patient.load(pid);
		// Setting the connection before exists() makes the check go through it; a patient missing
		// there yields null.
		if (connection != null) {
			pat.setDBConnection(connection);
		}
		if (pat.exists()) {
			return pat;
		}
		return null;
	}
	
	public static List<Termin> getTermine(String bereich, TimeTool from, TimeTool to, DBConnection connection){
		Query<Termin> query = new Query<Termin>(Termin.class);
		query.add("BeiWem", "=", bereich);
		// Both bounds are inclusive and compared as compact date strings on the Tag column,
		// limited to the one area in BeiWem.
		query.add("Tag", ">=", from.toString(TimeTool.DATE_COMPACT));
		query.add("Tag", "<=", to.toString(TimeTool.DATE_COMPACT));
		return query.execute(connection);
	}
	
	/**
	 * Removes in place through the iterator, so the caller's list changes and must support
	 * removal; the same list is returned.
	 */
	public static List<Termin> removeGesperrt(List<Termin> terminList){
		for (Iterator<Termin> iterator = terminList.iterator(); iterator.hasNext(); ) {
			Termin termin = iterator.next();
    		if(termin.getType().equals("gesperrt")) {
    			iterator.remove();
    		}
    	}
		return terminList;
	}
	
	/**
	 * Get all agenda bereiche, using the provided connection. If connection != null, it
	 * is assumed the agenda bereiche are read in context of a remote database.
	 * 
	 * @param connection
	 */
	public static List<String> getBereich(DBConnection connection){
		String bereich = null;
		// A null connection means the local database; the shared local connection is created on
		// first use.
		if (connection == null) {
			connection = getLocalConnection();
			if (connection == null) {
				throw new IllegalStateException("No local DB connection available");
			}
		}
		JdbcLink.Stm stm = connection.getStatement();
		try {
			ResultSet res = stm
				.query("SELECT wert FROM config WHERE param='" + AG_BEREICHE + "'");
			// Only the first row for the key is read; a SQLException is logged and leaves bereich
			// null, so an empty list is returned.
			if (res.next()) {
				bereich = res.getString("wert");
			}
			
		} catch (SQLException e) {
			logger.error("Could not query agenda bereiche", e);
		} finally {
			connection.releaseStatement(stm);
		}
		
		if(bereich != null) {
			// The config value is a comma separated list, e.g. "A,B" gives [A, B]; parts are not
			// trimmed and the returned list is fixed size.
			String[] bereiche = bereich.split(",");
			return Arrays.asList(bereiche);
		}
		
		return Collections.emptyList();
	}
	
	/**
	 * Check if the provided bereich is a known local agenda bereich
	 * 
	 * @param bereich
	 */
	public static boolean isExistingBereich(String bereich, DBConnection connection){
		if (connection == null) {
			connection = getLocalConnection();
			if (connection == null) {
				throw new IllegalStateException("No local DB connection available");
			}
		}
		JdbcLink.Stm stm = connection.getStatement();
		String bereicheString = null;
		try {
			ResultSet res = stm
				.query("SELECT wert FROM config WHERE param='" + AG_BEREICHE + "'");
			if (res.next()) {
				bereicheString = res.getString("wert");
			}
			
		} catch (SQLException e) {
			logger.error("Could not query agenda bereiche", e);
		} finally {
			connection.releaseStatement(stm);
		}
		
		if(bereicheString != null) {
			String[] bereiche = bereicheString.split(",");
			// Exact, case sensitive comparison against the same config value getBereich reads; a
			// failed query or missing key yields false.
			return Arrays.asList(bereiche).contains(bereich);
		}
		
		return false;
	}
	
	/**
	 * @return a list of all configured mappings
	 */
	public static List<AgendaBereichMapping> getMappings(){
		List<AgendaBereichMapping> ret = new ArrayList<AgendaBereichMapping>();
		if (CoreHub.mandantCfg != null) {
			String mapping = CoreHub.mandantCfg.get(MAPPING_CONFIG, "");
			// An empty config gives one empty piece, which createFromString rejects, so the result
			// is then empty; each piece is validated against the local areas, costing one config
			// query per mapping.
			String[] mappings = mapping.split(MAPPING_CONFIG_SEPARATOR);
			for (String string : mappings) {
				AgendaBereichMapping createdMapping =
					AgendaBereichMapping.createFromString(string);
				if (createdMapping != null)
					ret.add(createdMapping);
			}
			return ret;
		}
		throw new IllegalStateException("No mandant config available");
	}
	
	/**
	 * Create the mapping list for all local bereiche, including the configured mappings.
	 */
	public static List<AgendaBereichMapping> getLocalMappings(){
		List<AgendaBereichMapping> ret = new ArrayList<AgendaBereichMapping>();
		List<AgendaBereichMapping> existingMappings = getMappings();
		ret.addAll(existingMappings);
		
		List<AgendaBereichMapping> localMappings = new ArrayList<AgendaBereichMapping>();
		// Local areas already covered by a configured mapping are skipped; the rest get a mapping
		// without a remote area. E.g. local A,B,C with configured A<->X gives [A<->X, B, C].
		List<String> localBereiche = getBereich(null);
		for (String localBereich : localBereiche) {
			boolean found = false;
			for (AgendaBereichMapping mapping : existingMappings) {
				if (mapping.isLocalMatching(localBereich)) {
					found = true;
					break;
				}
			}
			if (!found) {
				localMappings.add(new AgendaBereichMapping(localBereich));
			}
		}
		ret.addAll(localMappings);
		return ret;
	}
	
	/**
	 * Save the mappings to the config
	 * 
	 * @param mappings
	 */
	public static void saveMappings(List<AgendaBereichMapping> mappings){
		if (CoreHub.mandantCfg != null) {
			StringBuilder sb = new StringBuilder();
			for (AgendaBereichMapping mapping : mappings) {
				// The separator is added only once the builder has content; a mapping that fails
				// isValidMapping exports as an empty string, and the empty pieces this leaves are
				// dropped again by getMappings.
				if (sb.length() > 0)
					sb.append(MAPPING_CONFIG_SEPARATOR);
				sb.append(mapping.exportToString());
			}
			CoreHub.mandantCfg.set(MAPPING_CONFIG, sb.toString());
			return;
		}
		throw new IllegalStateException("No mandant config available");
	}
	
	private static DBConnection getLocalConnection(){
		if (localConnection == null) {
			localConnection = new DBConnection();
			Hashtable<Object, Object> hConn =
				PersistentObject.getConnectionHashtable();
			// Each setting comes from the persistence layer's connection table; missing entries
			// pass through checkNull.
			if (hConn != null) {
				localConnection.setDBDriver(
					PersistentObject.checkNull((String) hConn.get("driver")));
				localConnection.setDBUser(
					PersistentObject.checkNull((String) hConn.get("user")));
				localConnection.setDBPassword(
					PersistentObject.checkNull((String) hConn.get("pwd")));
				localConnection.setDBFlavor(
					PersistentObject.checkNull((String) hConn.get("typ")));
				localConnection.setDBConnectString(PersistentObject
					.checkNull((String) hConn.get("connectionstring")));
				
			}
			
			// Failure to connect throws instead of returning an unconnected link.
			if (!localConnection.connect()) {
				throw new IllegalStateException("Could not connectio to local DB");
			}
		}
		return localConnection;
	}
}
