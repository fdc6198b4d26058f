/*
 * Talks to the lab's SOAP service for one mandator at a time. setMandantConfig must come first,
 * because every call reads the doctor login and web login from those settings through getConfig.
 * getDoctor and getWebUrl return null while keys are missing, and the public methods turn that
 * into an error message or a null address. Patient queries and the result import share one port
 * that is built on first use and whose endpoint is reset from the global settings each time it is
 * fetched. Every request carries the same integrator block, and lab ids live as Xids in
 * XID_DOMAIN, which is registered at activation.
 */
package at.wellavo.elexis.medisupport.ws.client;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;

import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import at.wellavo.elexis.medisupport.ws.CodeMessage;
import at.wellavo.elexis.medisupport.ws.DoctorInformation;
import at.wellavo.elexis.medisupport.ws.IntegratorInformation;
import at.wellavo.elexis.medisupport.ws.Patient;
import at.wellavo.elexis.medisupport.ws.PatientInformation;
import at.wellavo.elexis.medisupport.ws.ResultInformation;
import at.wellavo.elexis.medisupport.ws.ResultOfCodeMessage;
import at.wellavo.elexis.medisupport.ws.ResultPatients;
import at.wellavo.elexis.medisupport.ws.ResultTransferedFile;
import at.wellavo.elexis.medisupport.ws.ServiceAPI;
import at.wellavo.elexis.medisupport.ws.ServiceAPISoap;
import at.wellavo.elexis.medisupport.ws.SoftwareInformation;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Xid;
import ch.rgw.io.Settings;
import ch.rgw.tools.StringTool;
import ch.rgw.tools.TimeTool;

/**
 * {@link IMedisupportWebService} over the SOAP service {@link ServiceAPISoap}. The patient's id
 * is kept as its Xid in the Medisupport domain; the web pages are on the host of the SOAP
 * service; the result files are saved in a folder, where the lab import reads them.
 */
@Component
public class MedisupportWebService implements IMedisupportWebService {
	private static Logger logger = LoggerFactory.getLogger(MedisupportWebService.class);
	
	/**
	 * Xid domain under which getPatientId and setPatientId keep the lab's patient id; activate
	 * registers it.
	 */
	public static final String XID_DOMAIN = "www.medisupport.ch/patientId";
	/** global setting: the address of the SOAP service */
	public static final String CFG_URL = "medisupport/url";
	/**
	 * Used when the global setting CFG_URL is empty; getWebUrl also takes the web pages' host from
	 * this address.
	 */
	public static final String DEFAULT_URL = "https://www.medisupport.ch/ServiceAPI.asmx";
	/** setting of the station: the folder the result files are saved in */
	public static final String CFG_RESULT_DIR = "medisupport/resultdir";
	
	/**
	 * Integrator login and code that getIntegrator puts into every request.
	 */
	private static final String INTEGRATOR_LOGIN = "elexis";
	private static final String INTEGRATOR_CODE = "wellavo";
	/**
	 * Shown by getPatientId and importResultFiles when getDoctor returns null.
	 */
	private static final String INCOMPLETE =
		"Die Medisupport Konfiguration für den Mandanten ist nicht vollständig.";
	
	/**
	 * Null until setMandantConfig is called; it is read on every call, so later changes to the
	 * same Settings object take effect at once.
	 */
	private Settings mandantConfig;
	/**
	 * Built once by getPort and reused by every later call; only getPort touches it, under its
	 * lock.
	 */
	private ServiceAPISoap port;
	
	/**
	 * Registers the domain when the component starts, before any id is stored in it or read from
	 * it.
	 */
	@Activate
	public void activate(){
		Xid.localRegisterXIDDomainIfNotExists(XID_DOMAIN, "Medisupport", Xid.ASSIGNMENT_REGIONAL);
	}
	
	@Override
	public void setMandantConfig(Settings settings){
		mandantConfig = settings;
	}
	
	/**
	 * Prefixes the key, so getConfig("pass") reads medisupport.doctor.pass; with no settings, or a
	 * missing key, the result is "".
	 */
	private String getConfig(String key){
		return mandantConfig == null ? "" : mandantConfig.get("medisupport.doctor." + key, "");
	}
	
	@Override
	public Optional<String> getPatientId(ch.elexis.data.Patient patient){
		// An id that StringTool.isNothing rejects counts as absent.
		String id = patient.getXid(XID_DOMAIN);
		return StringTool.isNothing(id) ? Optional.empty() : Optional.of(id);
	}
	
	@Override
	public void setPatientId(ch.elexis.data.Patient patient, String id){
		// Stores the id under the same domain that getPatientId(patient) reads.
		patient.addXid(XID_DOMAIN, id, true);
	}
	
	@Override
	public Optional<String> getPatientId(ch.elexis.data.Patient patient, IMedisupportUi ui){
		// Checked before any network call, so incomplete settings show INCOMPLETE and send
		// nothing.
		DoctorInformation doctor = getDoctor();
		if (doctor == null) {
			ui.displayError(INCOMPLETE);
			return Optional.empty();
		}
		try {
			PatientInformation information = getPatientInformation(patient);
			// Searches by our id, last name, first name, birth date and sex, as built by
			// getPatientInformation.
			ResultPatients result = getPort().getPatientsObj(getIntegrator(), doctor, information);
			// A result without a patients element counts as an empty list, so the checks below
			// need no null test.
			List<Patient> patients =
				result.getPatients() != null ? result.getPatients().getPatient() : List.of();
			// && binds tighter than ||, so "not found" means NO_DATA_AVAILABLE, or SUCCESSFUL with
			// no patients; every other non-success code is shown as an error.
			if (result.getReturnCode() == CodeMessage.NO_DATA_AVAILABLE
				|| result.getReturnCode() == CodeMessage.SUCCESSFUL && patients.isEmpty()) {
				ui.displayInfo("Der Patient " + patient.getLabel(false)
					+ " wurde bei Medisupport nicht gefunden.");
				return Optional.empty();
			} else if (result.getReturnCode() != CodeMessage.SUCCESSFUL) {
				ui.displayError(getMessage(result));
				return Optional.empty();
			}
			// A single match is taken without asking; with two or more the user picks one, and a
			// cancelled choice gives null.
			Patient found = patients.size() == 1 ? patients.get(0) : ui.selectPatient(patients);
			// A pick without a lab id is treated like no pick.
			if (found == null || StringTool.isNothing(found.getIdFromCyberLab())) {
				return Optional.empty();
			}
			// If sending our data fails, the failure is shown but the found id is still returned.
			if (result.isNeedSetInformation()) {
				// the lab asks for our data of the patient, linked to its id
				information.setIdFromCyberLab(found.getIdFromCyberLab());
				ResultInformation set =
					getPort().setPatientInformationObj(getIntegrator(), doctor, information);
				if (set.getReturnCode() != CodeMessage.SUCCESSFUL) {
					ui.displayError(getMessage(set));
				}
			}
			return Optional.of(found.getIdFromCyberLab());
		} catch (WebServiceException e) {
			// Connection and SOAP faults end the query: they are logged with their stack trace,
			// shown with their message, and no id is returned.
			logger.error("Medisupport patient query failed", e);
			ui.displayError("Fehler bei der Verbindung zu Medisupport: " + e.getMessage());
			return Optional.empty();
		}
	}
	
	@Override
	public String getCreateRequestUrl(ch.elexis.data.Patient patient, String id){
		// With a known lab id, the page needs only our id and the lab's id.
		if (id != null) {
			return getWebUrl("order/create", "doctorPatientId", patient.getId(), "patientId", id);
		}
		// Without a lab id, the page gets our patient data instead; the birth date's XML form,
		// e.g. 1990-03-03T00:00:00, is cut to its first 10 characters, 1990-03-03.
		PatientInformation information = getPatientInformation(patient);
		return getWebUrl("order/create", "doctorPatientId", patient.getId(), "lastName",
			information.getLastName(), "firstName", information.getFirstName(), "birthDate",
			information.getBirthDate().toXMLFormat().substring(0, 10), "sex", information.getSex());
	}
	
	@Override
	public String getSearchOrdersUrl(ch.elexis.data.Patient patient){
		return getWebUrl("order/search", "doctorPatientId", patient.getId());
	}
	
	@Override
	public void importResultFiles(IMedisupportUi ui){
		// With an incomplete login, nothing is fetched and no folder is touched.
		DoctorInformation doctor = getDoctor();
		if (doctor == null) {
			ui.displayError(INCOMPLETE);
			return;
		}
		// Station setting; it defaults to a folder named medisupport in the user's home.
		File dir = new File(CoreHub.localCfg.get(CFG_RESULT_DIR,
			new File(System.getProperty("user.home"), "medisupport").getPath()));
		// One timestamp per run keeps the file names of different runs apart; within a run the
		// files are numbered 1, 2 and so on.
		String prefix = "medisupport-" + new TimeTool().toString(TimeTool.TIMESTAMP) + "-";
		int count = 0;
		try {
			ResultTransferedFile result;
			do {
				// Each call hands over one file and reports how many remain. For example,
				// remaining 1 and then 0 saves prefix-1.hl7 and prefix-2.hl7 and reports 2.
				result = getPort().getResultsObj(getIntegrator(), doctor);
				if (result.getReturnCode() == CodeMessage.NO_DATA_AVAILABLE) {
					break;
				} else if (result.getReturnCode() != CodeMessage.SUCCESSFUL) {
					// An error code ends the import at once without the summary; files saved
					// earlier stay in the folder.
					ui.displayError(getMessage(result));
					return;
				}
				// Called only once a file has arrived, so a run with nothing to fetch creates no
				// folder.
				dir.mkdirs();
				File file = new File(dir, prefix + (++count) + ".hl7");
				Files.write(file.toPath(), result.getFileContent());
				logger.info("Medisupport result saved in " + file);
			} while (result.getRemainingFiles() > 0);
			// count is 0 when the first call already returns NO_DATA_AVAILABLE.
			ui.displayInfo(count + " Resultate von Medisupport in " + dir + " abgelegt.");
		} catch (WebServiceException | IOException e) {
			// A network or write failure stops the loop; files written before it remain.
			logger.error("Medisupport result import failed", e);
			ui.displayError("Fehler beim Import der Resultate von Medisupport: " + e.getMessage());
		}
	}
	
	/**
	 * The port of the service, created at first use; its address is read from the settings each
	 * time.
	 */
	private synchronized ServiceAPISoap getPort(){
		// The method is synchronized, so concurrent first calls build only one port; the endpoint
		// is set again after this block on every call, so a changed CFG_URL applies without
		// rebuilding the port.
		if (port == null) {
			// JAX-WS finds its implementation through the context class loader; this bundle's
			// loader holds it
			Thread thread = Thread.currentThread();
			// Saved here and restored in finally, so the calling thread keeps its own loader even
			// if building the port throws.
			ClassLoader contextLoader = thread.getContextClassLoader();
			thread.setContextClassLoader(getClass().getClassLoader());
			try {
				// The bundled WSDL only describes the service; the address actually used is set
				// after this block.
				port = new ServiceAPI(getClass().getResource("/rsc/wsdl/medisupport.wsdl"))
					.getServiceAPISoap();
			} finally {
				thread.setContextClassLoader(contextLoader);
			}
		}
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
			CoreHub.globalCfg.get(CFG_URL, DEFAULT_URL));
		return port;
	}
	
	/**
	 * Built afresh for each request and sends CoreHub.Version as the software version.
	 */
	private IntegratorInformation getIntegrator(){
		SoftwareInformation software = new SoftwareInformation();
		software.setName("Elexis");
		software.setVersion(CoreHub.Version);
		IntegratorInformation integrator = new IntegratorInformation();
		integrator.setLogin(INTEGRATOR_LOGIN);
		integrator.setCode(INTEGRATOR_CODE);
		integrator.setSoftwareUsed(software);
		return integrator;
	}
	
	/**
	 * @return the mandator's login at the service, null if his settings are not complete
	 */
	private DoctorInformation getDoctor(){
		// weblogin is not required here; only the web pages need it.
		String location = getConfig("location");
		if (getConfig("code").isEmpty() || getConfig("pass").isEmpty() || location.isEmpty()) {
			return null;
		}
		DoctorInformation doctor = new DoctorInformation();
		doctor.setCode(getConfig("code"));
		doctor.setPassword(getConfig("pass"));
		doctor.setLoginCyberLab(getConfig("weblogin"));
		doctor.setLanguage("de");
		// location must be the name of an enum constant, such as BERN; any other text makes
		// valueOf throw IllegalArgumentException.
		doctor.setDataBase(Location.valueOf(location).getDataBase());
		return doctor;
	}
	
	private PatientInformation getPatientInformation(ch.elexis.data.Patient patient){
		// The birth date is read from the patient's Geburtsdatum field.
		TimeTool birthDate = new TimeTool(patient.get("Geburtsdatum"));
		PatientInformation information = new PatientInformation();
		information.setIdFromDoctor(patient.getId());
		information.setLastName(patient.getName());
		information.setFirstName(patient.getVorname());
		try {
			// The month gets +1 because the calendar month starts at zero: 03.03.1990 gives
			// 1990-03-03 with time 00:00:00 and no timezone or milliseconds.
			information.setBirthDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(
				birthDate.get(TimeTool.YEAR), birthDate.get(TimeTool.MONTH) + 1,
				birthDate.get(TimeTool.DAY_OF_MONTH), 0, 0, 0, DatatypeConstants.FIELD_UNDEFINED,
				DatatypeConstants.FIELD_UNDEFINED));
		} catch (DatatypeConfigurationException e) {
			// A missing XML datatype implementation is a setup error, so it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		// Only "m" in either case gives M; any other value, including "w" or null, gives F.
		information.setSex("m".equalsIgnoreCase(patient.getGeschlecht()) ? "M" : "F");
		return information;
	}
	
	private String getMessage(ResultOfCodeMessage result){
		// Gives, for example, "Medisupport meldet PASSWORD_MISMATCH", followed by a colon and the
		// service's text when there is one.
		return "Medisupport meldet " + result.getReturnCode()
			+ (result.getMessage() != null ? ": " + result.getMessage() : "");
	}
	
	/**
	 * @param params
	 *            names and values of the query, in turn
	 * @return the address of the web page with the mandator's web login, null if that is not
	 *         set
	 */
	private String getWebUrl(String path, String... params){
		// Both the web login and the web password are needed; the doctor code is not.
		if (getConfig("weblogin").isEmpty() || getConfig("webpass").isEmpty()) {
			return null;
		}
		// resolve with a leading slash replaces the service's path, so host:port/ServiceAPI.asmx
		// becomes host:port/order/create.
		StringBuilder url = new StringBuilder(
			URI.create(CoreHub.globalCfg.get(CFG_URL, DEFAULT_URL)).resolve("/" + path).toString());
		url.append("?login=").append(encode(getConfig("weblogin")));
		url.append("&password=").append(encode(getConfig("webpass")));
		// params alternate name and value; only the values are URL-encoded, so names must already
		// be URL-safe, and an odd count overruns the array.
		for (int i = 0; i < params.length; i += 2) {
			url.append("&").append(params[i]).append("=").append(encode(params[i + 1]));
		}
		logger.info("Medisupport URL " + url);
		return url.toString();
	}
	
	private String encode(String value){
		// Form encoding in UTF-8, so a space becomes + and reserved characters become %-escapes.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
