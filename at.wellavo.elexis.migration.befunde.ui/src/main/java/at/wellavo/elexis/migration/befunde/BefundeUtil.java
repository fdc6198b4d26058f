package at.wellavo.elexis.migration.befunde;

import at.wellavo.elexis.migration.befunde.model.BefundFieldMapping;

import ch.elexis.befunde.Messwert;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.DBConnection;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for reading findings from a local or migration database and for storing the field
 * mappings in the mandant config. The findings and their fields are set up in the config of
 * each database: befunde/setup lists the findings, befunde/setup/&lt;finding&gt; its fields,
 * comma-separated.
 */
public class BefundeUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(BefundeUtil.class);
	
	private static final String SETUP = "befunde/setup";
	
	private static final String MAPPING_CONFIG = "at.wellavo.elexis.migration/befunde/mapping";
	private static final String MAPPING_CONFIG_SEPARATOR = ";;";
	
	public static List<Messwert> getMesswerte(Patient patient, DBConnection connection){
		Query<Messwert> query = new Query<Messwert>(Messwert.class);
		query.add("PatientID", "=", patient.getId());
		return query.execute(connection);
	}
	
	/**
	 * @param connection
	 *            the database, null for the local one
	 */
	public static List<String> getSetupBefunde(DBConnection connection){
		return getSetup(SETUP, connection);
	}
	
	public static List<String> getSetupBefundFields(String befund, DBConnection connection){
		return getSetup(SETUP + "/" + befund, connection);
	}
	
	private static List<String> getSetup(String param, DBConnection connection){
		if (connection == null) {
			connection = PersistentObject.getDefaultConnection();
		}
		try (PreparedStatement ps =
			connection.getPreparedStatement("SELECT wert FROM config WHERE param=?")) {
			ps.setString(1, param);
			try (ResultSet res = ps.executeQuery()) {
				if (res.next() && res.getString(1) != null && !res.getString(1).isEmpty()) {
					return Arrays.asList(res.getString(1).split(","));
				}
			}
		} catch (SQLException e) {
			logger.error("Could not query befunde setup", e);
		}
		return Collections.emptyList();
	}
	
	/**
	 * @return the configured mappings
	 */
	public static List<BefundFieldMapping> getMappings(){
		List<BefundFieldMapping> ret = new ArrayList<BefundFieldMapping>();
		for (String string : CoreHub.mandantCfg.get(MAPPING_CONFIG, "")
			.split(MAPPING_CONFIG_SEPARATOR)) {
			BefundFieldMapping mapping = BefundFieldMapping.createFromString(string);
			if (mapping != null) {
				ret.add(mapping);
			}
		}
		return ret;
	}
	
	/**
	 * @return a mapping for each field of the local findings, with the configured remote field
	 */
	public static List<BefundFieldMapping> getLocalMappings(){
		List<BefundFieldMapping> ret = new ArrayList<BefundFieldMapping>();
		List<BefundFieldMapping> existingMappings = getMappings();
		for (String befund : getSetupBefunde(null)) {
			for (String field : getSetupBefundFields(befund, null)) {
				BefundFieldMapping mapping = new BefundFieldMapping(befund, field);
				for (BefundFieldMapping existing : existingMappings) {
					if (existing.getLocalFieldLabel().equals(mapping.getLocalFieldLabel())) {
						mapping = existing;
					}
				}
				ret.add(mapping);
			}
		}
		return ret;
	}
	
	/**
	 * Saves the valid mappings to the config.
	 */
	public static void saveMappings(List<BefundFieldMapping> mappings){
		StringBuilder sb = new StringBuilder();
		for (BefundFieldMapping befundFieldMapping : mappings) {
			if (befundFieldMapping.isValidMapping()) {
				if (sb.length() > 0)
					sb.append(MAPPING_CONFIG_SEPARATOR);
				sb.append(befundFieldMapping.exportToString());
			}
		}
		CoreHub.mandantCfg.set(MAPPING_CONFIG, sb.toString());
	}
}
