package at.wellavo.elexis.rdus.client;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Anwender;
import ch.elexis.data.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class holding constant values for RDUS.
 *
 */
public class RdusConstants {
	
	private static final Logger log = LoggerFactory.getLogger(RdusConstants.class);
	
	// preference base used for key/value store entries
	public static final String PREFERENCE_BASE = "rdus/";
	// update interval
	public static final String PREFERENCE_UPDATE_INTERVAL = PREFERENCE_BASE + "updateCheckInterval";
	// stores timestamp of last update check
	public static final String PREFERENCE_LAST_UPDATE_CHECK_TIME =
		PREFERENCE_BASE + "lastUpdateCheckTime";
	// stores timestamp of last known file w/ updates
	public static final String PREFERENCE_LAST_KNOWN_UPDATES_XMI_FILE_DATE =
		PREFERENCE_BASE + "lastKnownXmiFileDate";
	// preference for user to be responsible for the imports
	public static final String PREFERENCE_RESPONSIBLE_USER =
		PREFERENCE_BASE + "responsibleUser";
	// preference for responsible user to be undefined
	public static final String PREFERENCE_UNDEFINED = "UNDEFINED_UNDEFINED_";
	
	/**
	 * @return the user responsible for the imports, or null if none is defined or found
	 */
	public static Anwender getResponsibleUser(){
		// An unset preference yields the sentinel, so the equals check below stands for "not
		// configured".
		String respUserString = CoreHub.globalCfg.get(RdusConstants.PREFERENCE_RESPONSIBLE_USER,
			RdusConstants.PREFERENCE_UNDEFINED);
		if (respUserString.equals(RdusConstants.PREFERENCE_UNDEFINED)) {
			log.warn("No responsible user for update defined.");
			return null;
		} else {
			// The stored value is matched against Bezeichnung3; findSingle gives the id or null,
			// and null is logged and returned.
			String id = new Query<Anwender>(Anwender.class).findSingle("Bezeichnung3", "=",
				respUserString);
			if (id == null) {
				log.error("User for " + respUserString + " not found.");
				return null;
			} else {
				return Anwender.load(id);
			}
		}
	}
}
