package at.wellavo.elexis.medisupport.ws.client;

import java.util.Optional;

import at.wellavo.elexis.medisupport.ws.WorkingDataBase;
import ch.elexis.data.Patient;
import ch.rgw.io.Settings;

/**
 * The Medisupport lab service for the logged-in mandator: the patients' Medisupport ids, the
 * addresses of its web pages and the import of the result files.
 */
public interface IMedisupportWebService {
	
	/**
	 * The lab sites; the mandator's settings name one.
	 */
	public enum Location {
		BERN("Bern", WorkingDataBase.BERN), FRIBOURG("Freiburg", WorkingDataBase.FRIBOURG),
			LAUSANNE("Lausanne", WorkingDataBase.LAUSANNE);
		
		private final String locationName;
		private final WorkingDataBase dataBase;
		
		private Location(String locationName, WorkingDataBase dataBase){
			this.locationName = locationName;
			this.dataBase = dataBase;
		}
		
		public String getLocationName(){
			return locationName;
		}
		
		public WorkingDataBase getDataBase(){
			return dataBase;
		}
	}
	
	/**
	 * Uses the settings of a mandator from now on (keys medisupport.doctor.code, .pass, .weblogin,
	 * .webpass and .location).
	 */
	public void setMandantConfig(Settings settings);
	
	/**
	 * @return the Medisupport id stored for the patient, empty if there is none
	 */
	public Optional<String> getPatientId(Patient patient);
	
	/**
	 * Looks the patient up at Medisupport; several matches are offered to the user, none and
	 * errors are reported to him.
	 * 
	 * @return the id of the patient found or chosen, empty if none
	 */
	public Optional<String> getPatientId(Patient patient, IMedisupportUi ui);
	
	/**
	 * Stores the patient's Medisupport id; an empty id removes it.
	 */
	public void setPatientId(Patient patient, String id);
	
	/**
	 * @param id
	 *            the patient's Medisupport id, or null for a patient Medisupport does not know yet
	 * @return the address of the web page that creates a lab order for the patient, null if the
	 *         mandator's settings are not complete
	 */
	public String getCreateRequestUrl(Patient patient, String id);
	
	/**
	 * @return the address of the web page that lists the patient's lab orders, null if the
	 *         mandator's settings are not complete
	 */
	public String getSearchOrdersUrl(Patient patient);
	
	/**
	 * Fetches the result files from Medisupport until none remain and saves them for the lab
	 * import.
	 */
	public void importResultFiles(IMedisupportUi ui);
}
