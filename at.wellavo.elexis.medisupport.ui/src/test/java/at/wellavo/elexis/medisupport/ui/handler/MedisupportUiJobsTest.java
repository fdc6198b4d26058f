/*
 * Runs the Medisupport UI handlers and preference page against a MedisupportServer that is started
 * once for the class on a free local port. Before each test, a new MedisupportWebService is bound
 * through MedisupportWebServiceHolder with a new mandator's settings, so state set on the service
 * does not carry across tests. The tests check which mandator's web login reaches the search URL,
 * that the page stores and forwards settings, that creating an order keeps the lab id found, and
 * that resetting clears it.
 */
package at.wellavo.elexis.medisupport.ui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import at.wellavo.elexis.medisupport.ui.composite.MandantConfigComposite;
import at.wellavo.elexis.medisupport.ui.preference.PreferencePage;
import at.wellavo.elexis.medisupport.ui.startup.Start;
import at.wellavo.elexis.medisupport.ws.client.MedisupportWebService;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.rgw.io.Settings;
import ch.rgw.io.SqlSettings;
import standin.medisupport.MedisupportServer;

public class MedisupportUiJobsTest {
	
	private static MedisupportServer server;
	private static Display display;
	private MedisupportWebService service;
	private Settings settings;
	
	@BeforeClass
	public static void startServer() throws Exception{
		display = Display.getDefault();
		File dir = Files.createTempDirectory("medisupport").toFile();
		File patients = new File(dir, "patients.csv");
		// The name and birth date match the Patient built in each test, which is how the server
		// finds it as L100.
		Files.writeString(patients.toPath(), "L100;Muster;Hans;1970-01-01;M;\n");
		// D1 and geheim are the doctor code and password that the settings helper writes.
		server = new MedisupportServer(patients, dir, "D1", "geheim");
		// Port 0 lets the system choose a free port, and start returns it for the URL.
		CoreHub.globalCfg.set(MedisupportWebService.CFG_URL,
			"http://127.0.0.1:" + server.start(0) + "/ServiceAPI.asmx");
	}
	
	@AfterClass
	public static void stopServer(){
		server.stop();
	}
	
	/** binds a new service as DS does, with the settings of a new mandator */
	@Before
	public void bindService(){
		service = new MedisupportWebService();
		new MedisupportWebServiceHolder().setMedisupportWebService(service);
		settings = settings(new Mandant("Labor", "Lisa", "lisa"), "lisa");
		service.setMandantConfig(settings);
	}
	
	/**
	 * Uses the same USERCONFIG rows, keyed by the mandator's wrapped id, that
	 * MandantConfigComposite reads.
	 */
	private static Settings settings(Mandant mandant, String webLogin){
		Settings settings = new SqlSettings(PersistentObject.getConnection(), "USERCONFIG", "Param",
			"Value", "UserID=" + mandant.getWrappedId());
		settings.set("medisupport.doctor.code", "D1");
		settings.set("medisupport.doctor.pass", "geheim");
		settings.set("medisupport.doctor.weblogin", webLogin);
		settings.set("medisupport.doctor.webpass", "web");
		settings.set("medisupport.doctor.location", "BERN");
		return settings;
	}
	
	@Test
	public void startGivesTheMandatorsSettingsAtStartAndOnChange(){
		Patient patient = new Patient("Muster", "Hans", "01.01.1970", "m");
		settings(CoreHub.actMandant, "erster");
		new Start().earlyStartup();
		assertTrue(service.getSearchOrdersUrl(patient).contains("login=erster"));
		Mandant other = new Mandant("Zweit", "Doris", "doris");
		settings(other, "zweiter");
		// Changing the mandator must hand the service the other mandator's settings, which shows
		// up as login=zweiter.
		CoreHub.setMandant(other);
		assertTrue(service.getSearchOrdersUrl(patient).contains("login=zweiter"));
	}
	
	@Test
	public void preferencePageStoresAndPassesOnTheSettings(){
		Patient patient = new Patient("Muster", "Hans", "01.01.1970", "m");
		// nanoTime keeps the label unique, so find returns only this mandator's composite.
		Mandant mandant = new Mandant("Praxis" + System.nanoTime(), "Paula", "paula");
		CoreHub.setMandant(mandant);
		PreferencePage page = new PreferencePage();
		page.init(null);
		Shell shell = new Shell(display);
		page.createControl(shell);
		// Children follow the composite's creation order: the Mandant label at 0, then label and
		// field pairs, so the texts sit at 2, 4, 6 and 8 and the location combo at 10.
		Control[] fields = find(shell, "Mandant " + mandant.getLabel(false));
		((Text) fields[2]).setText("D7");
		((Text) fields[4]).setText("pw");
		((Text) fields[6]).setText("web7");
		((Text) fields[8]).setText("wp");
		((Combo) fields[10]).select(2);
		page.performOk();
		shell.dispose();
		// Combo index 2 is stored as the constant name LAUSANNE.
		assertEquals("LAUSANNE", CoreHub.mandantCfg.get("medisupport.doctor.location", null));
		assertEquals("D7", CoreHub.mandantCfg.get("medisupport.doctor.code", null));
		// The service received the settings because this mandator is the selected one.
		assertTrue(service.getSearchOrdersUrl(patient).contains("login=web7&password=wp"));
	}
	
	/** the controls of the mandator's composite, whose first label is given */
	private static Control[] find(Composite parent, String label){
		// Returns the children of the first MandantConfigComposite whose first child label has
		// this text, recursing into other composites, or null if none match.
		for (Control control : parent.getChildren()) {
			if (control instanceof MandantConfigComposite) {
				Control[] children = ((MandantConfigComposite) control).getChildren();
				if (label.equals(((Label) children[0]).getText())) {
					return children;
				}
			} else if (control instanceof Composite) {
				Control[] found = find((Composite) control, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	
	@Test
	public void createOrderStoresTheIdFoundAndWantsTheWebLogin() throws Exception{
		Patient patient = new Patient("Muster", "Hans", "01.01.1970", "m");
		// execute gets no event, so the patient is made the selected one this way.
		ElexisEventDispatcher.fireSelectionEvent(patient);
		// without a web password there is no URL to open, but an error dialog, closed here
		settings.set("medisupport.doctor.webpass", "");
		List<String> dialogs = new ArrayList<>();
		// The timer can fire only inside an event loop run during execute, such as the modal error
		// dialog's; it records every shell's title and presses its default button.
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				dialogs.add(shell.getText());
				shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
			}
		});
		new CreateOrderHandler().execute(null);
		assertEquals(List.of("Fehler"), dialogs);
		// The id found is stored even though no URL was opened.
		assertEquals(Optional.of("L100"), service.getPatientId(patient));
	}
	
	@Test
	public void resetClearsTheIdOfTheSelectedPatients() throws Exception{
		Patient patient = new Patient("Muster", "Hans", "01.01.1970", "m");
		service.setPatientId(patient, "L100");
		// The patient is passed as the active current selection variable of the event's context.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME,
			new StructuredSelection(patient));
		new PatientResetIdHandler()
			.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context));
		assertFalse(service.getPatientId(patient).isPresent());
	}
}
