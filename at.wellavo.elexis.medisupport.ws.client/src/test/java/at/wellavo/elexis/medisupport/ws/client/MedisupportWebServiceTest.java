/*
 * Runs the service against a local MedisupportServer that is started once per class on a free port
 * and fed with a patients CSV and two result files in a temporary folder. The global URL and the
 * station's result folder are pointed at that server and folder. Each test gets a new mandator,
 * settings with a complete login, a new service and a RecordingUi that logs messages and answers
 * patient choices. The server, its files and the imported folder are shared by all tests, so the
 * import test sees exactly two files only because no other test fetches results.
 */
package at.wellavo.elexis.medisupport.ws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import at.wellavo.elexis.medisupport.ws.Patient;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Mandant;
import ch.elexis.data.PersistentObject;
import ch.rgw.io.Settings;
import ch.rgw.io.SqlSettings;
import standin.medisupport.MedisupportServer;

public class MedisupportWebServiceTest {
	
	/**
	 * Shared by all tests and stopped once at the end.
	 */
	private static MedisupportServer server;
	/**
	 * Temporary folder holding the CSV, the results to hand out and the imported files.
	 */
	private static File dir;
	
	private MedisupportWebService service;
	private Settings settings;
	private RecordingUi ui;
	
	@BeforeClass
	public static void startServer() throws Exception{
		dir = Files.createTempDirectory("medisupport").toFile();
		File patients = new File(dir, "patients.csv");
		// Rows hold id, last name, first name, birth date and sex; the two rows with the same last
		// name and birth date give the two-match case.
		Files.writeString(patients.toPath(), "L100;Muster;Hans;1970-01-01;M;\n"
			+ "L200;Meier;Anna;1980-05-17;F;\nL201;Meier;Anne;1980-05-17;F;\n");
		File results = new File(dir, "results");
		results.mkdir();
		Files.writeString(new File(results, "a.hl7").toPath(), "MSH|1");
		Files.writeString(new File(results, "b.hl7").toPath(), "MSH|2");
		// The server accepts only this doctor code and password, the same values setUp stores.
		server = new MedisupportServer(patients, results, "D1", "geheim");
		// start(0) picks a free port and returns it, and the service URL is built on that port.
		CoreHub.globalCfg.set(MedisupportWebService.CFG_URL,
			"http://127.0.0.1:" + server.start(0) + "/ServiceAPI.asmx");
		CoreHub.localCfg.set(MedisupportWebService.CFG_RESULT_DIR,
			new File(dir, "imported").getPath());
	}
	
	@AfterClass
	public static void stopServer(){
		server.stop();
	}
	
	@Before
	public void setUp(){
		Mandant mandant = new Mandant("Labor", "Lisa", "lisa");
		// The mandator's settings live in USERCONFIG rows keyed by the mandator's id.
		settings = new SqlSettings(PersistentObject.getConnection(), "USERCONFIG", "Param", "Value",
			"UserID=" + mandant.getWrappedId());
		settings.set("medisupport.doctor.code", "D1");
		settings.set("medisupport.doctor.pass", "geheim");
		settings.set("medisupport.doctor.weblogin", "lisa");
		settings.set("medisupport.doctor.webpass", "web");
		settings.set("medisupport.doctor.location", "BERN");
		service = new MedisupportWebService();
		service.setMandantConfig(settings);
		ui = new RecordingUi();
	}
	
	@Test
	public void oneMatchIsTakenAndTheSearchPageFindsHim() throws Exception{
		// The birth date 01.01.1970 must match the CSV row 1970-01-01 for the search to find
		// exactly one patient.
		ch.elexis.data.Patient patient = new ch.elexis.data.Patient("Muster", "Hans", "01.01.1970", "m");
		assertEquals(Optional.of("L100"), service.getPatientId(patient, ui));
		assertTrue(ui.messages.isEmpty());
		// the lab asked for the doctor's id of the patient, so his orders are found by it
		HttpURLConnection page =
			(HttpURLConnection) new URL(service.getSearchOrdersUrl(patient)).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
			.contains("L100: Muster Hans"));
	}
	
	@Test
	public void twoMatchesAreOfferedAndTheChoiceTaken(){
		ch.elexis.data.Patient patient = new ch.elexis.data.Patient("Meier", "Anna", "17.05.1980", "w");
		// Index 1 picks the second patient offered, which is expected to be L201 in the server's
		// order.
		ui.choice = 1;
		assertEquals(Optional.of("L201"), service.getPatientId(patient, ui));
		assertEquals(2, ui.offered.size());
		// -1 makes selectPatient return null, so no id comes back.
		ui.choice = -1;
		assertEquals(Optional.empty(), service.getPatientId(patient, ui));
	}
	
	@Test
	public void noMatchIsReportedAndTheOrderUrlCarriesThePatient(){
		// No CSV row matches, so only an info message is expected.
		ch.elexis.data.Patient patient = new ch.elexis.data.Patient("Neu", "Nina", "03.03.1990", "w");
		assertEquals(Optional.empty(), service.getPatientId(patient, ui));
		assertEquals(1, ui.messages.size());
		assertTrue(ui.messages.get(0).startsWith("info"));
		// A null id makes the URL carry our patient data; sex "w" becomes F.
		String url = service.getCreateRequestUrl(patient, null);
		assertTrue(url, url.contains("/order/create?login=lisa&password=web&doctorPatientId="
			+ patient.getId() + "&lastName=Neu&firstName=Nina&birthDate=1990-03-03&sex=F"));
	}
	
	@Test
	public void errorReturnCodeReachesDisplayError(){
		// Changed after setMandantConfig; this works because the service reads the settings on
		// every call.
		settings.set("medisupport.doctor.pass", "falsch");
		ch.elexis.data.Patient patient = new ch.elexis.data.Patient("Muster", "Hans", "01.01.1970", "m");
		assertEquals(Optional.empty(), service.getPatientId(patient, ui));
		assertTrue(ui.messages.toString(), ui.messages.get(0).contains("error: Medisupport meldet PASSWORD_MISMATCH"));
	}
	
	@Test
	public void incompleteSettingsGiveNoUrlAndNoQuery(){
		ch.elexis.data.Patient patient = new ch.elexis.data.Patient("Muster", "Hans", "01.01.1970", "m");
		// An empty web password makes both addresses null, even with a known lab id.
		settings.set("medisupport.doctor.webpass", "");
		// Without a location, getDoctor returns null, so the query shows INCOMPLETE and sends
		// nothing.
		settings.set("medisupport.doctor.location", null);
		assertNull(service.getCreateRequestUrl(patient, "L100"));
		assertNull(service.getSearchOrdersUrl(patient));
		assertEquals(Optional.empty(), service.getPatientId(patient, ui));
		assertTrue(ui.messages.get(0).contains("nicht vollständig"));
	}
	
	@Test
	public void importFetchesEveryFileThenNone() throws Exception{
		// The first run fetches both files, one per call, until none remain.
		service.importResultFiles(ui);
		File[] imported = new File(dir, "imported").listFiles();
		assertEquals(2, imported.length);
		List<String> contents = new ArrayList<>();
		for (File file : imported) {
			contents.add(Files.readString(file.toPath()));
		}
		assertTrue(contents.contains("MSH|1") && contents.contains("MSH|2"));
		// The server has no files left, so this run saves nothing and reports 0; message 0 is the
		// first run's summary.
		service.importResultFiles(ui);
		assertEquals(2, new File(dir, "imported").listFiles().length);
		assertTrue(ui.messages.get(1).startsWith("info: 0 Resultate"));
	}
	
	/**
	 * Prefixes each message with "error: " or "info: " and keeps the list it was offered; choice
	 * is an index into that list, and a negative choice means cancel.
	 */
	static class RecordingUi implements IMedisupportUi {
		List<String> messages = new ArrayList<>();
		List<Patient> offered;
		int choice;
		
		@Override
		public void displayError(String message){
			messages.add("error: " + message);
		}
		
		@Override
		public void displayInfo(String message){
			messages.add("info: " + message);
		}
		
		@Override
		public Patient selectPatient(List<Patient> patients){
			offered = patients;
			return choice < 0 ? null : patients.get(choice);
		}
	}
}
