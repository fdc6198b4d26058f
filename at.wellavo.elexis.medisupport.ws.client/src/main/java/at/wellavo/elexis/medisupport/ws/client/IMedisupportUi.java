package at.wellavo.elexis.medisupport.ws.client;

import java.util.List;

import at.wellavo.elexis.medisupport.ws.Patient;

/**
 * What the web service asks of the user while it works: messages and the choice among several
 * patients. Called in the thread that calls the service.
 */
public interface IMedisupportUi {
	
	public void displayError(String message);
	
	public void displayInfo(String message);
	
	/**
	 * @return the chosen patient, or null if none was chosen
	 */
	public Patient selectPatient(List<Patient> patients);
}
