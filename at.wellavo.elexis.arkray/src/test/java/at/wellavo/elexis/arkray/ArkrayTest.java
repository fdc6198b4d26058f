package at.wellavo.elexis.arkray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import at.wellavo.elexis.arkray.astm.InputHandler;
import at.wellavo.elexis.arkray.datalistener.ComDataListener2;
import at.wellavo.elexis.arkray.datalistener.EthernetDataListener;
import at.wellavo.elexis.arkray.ui.Messages;
import at.wellavo.elexis.arkray.ui.Preferences;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;
import standin.spotchem.Analyzer;

public class ArkrayTest {
	private static Display display;
	
	@BeforeClass
	public static void setUp(){
		// the InputHandler's messages are queued on this display; it is never run nor disposed
		display = Display.getDefault();
	}
	
	private static String unique(){
		return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
	}
	
	private static Patient patient(String nr){
		Patient patient = new Patient("Muster", "Anna", "01.02.1960", "w");
		patient.set("PatientNr", nr);
		return patient;
	}
	
	private static List<LabResult> results(Patient patient){
		Query<LabResult> query = new Query<>(LabResult.class);
		query.add(LabResult.FLD_PATIENT_ID, "=", patient.getId());
		query.orderBy(false, LabResult.FLD_RESULT);
		return query.execute();
	}
	
	private static boolean persist(String message){
		InputHandler handler = InputHandler.getInstance();
		return handler.persistResults(handler.handleInputString(message));
	}
	
	private static String record(String nr, String time, String... tests){
		return String.join("\r\n", "H|\\^&|||SPOTCHEM|||||||P|1|" + time, "P|1|" + nr, "O|1|1",
			String.join("\r\n", tests), "L|1|N") + "\r\n";
	}
	
	@Test
	public void analyzerMeasurementBecomesLabResultsOverTcp() throws Exception{
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		String nr = unique(), code = "G" + unique();
		Patient patient = patient(nr);
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		EthernetDataListener listener = new EthernetDataListener(port);
		listener.startThread();
		try {
			List<LabResult> found = new ArrayList<>();
			for (int i = 0; i < 50 && found.isEmpty(); i++) {
				try {
					Analyzer.main(new String[] {
						Integer.toString(port), nr, code + "=98:mg/dl:70-110:N"
					});
				} catch (ConnectException e) {
					Thread.sleep(100); // not yet listening
					continue;
				}
				for (int j = 0; j < 50 && found.isEmpty(); j++) {
					Thread.sleep(100);
					found = results(patient);
				}
			}
			assertEquals(1, found.size());
			assertEquals("98", found.get(0).getResult());
			assertEquals(code, found.get(0).getItem().getKuerzel());
			assertEquals("mg/dl", found.get(0).getUnit());
		} finally {
			listener.stopThread();
		}
	}
	
	@Test
	public void deviceThatAwaitsTheHandshakeAndKeepsItsConnectionIsReadAndTheListenerStops()
		throws Exception{
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		String nr = unique(), code = "E" + unique();
		Patient patient = patient(nr);
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		EthernetDataListener listener = new EthernetDataListener(port);
		listener.startThread();
		Socket idle = null;
		try (Socket device = connect(port)) {
			device.setSoTimeout(5000);
			device.getOutputStream().write(0x05); // ENQ
			assertEquals(0x06, device.getInputStream().read()); // ACK
			device.getOutputStream().write((record(nr, "", "R|1|^^^" + code + "|5|mmol/l||N||F")
				+ "\u0004").getBytes(StandardCharsets.ISO_8859_1));
			List<LabResult> found = results(patient);
			for (int i = 0; i < 50 && found.isEmpty(); i++) {
				Thread.sleep(100);
				found = results(patient);
			}
			assertEquals(1, found.size());
			assertEquals("5", found.get(0).getResult());
			
			// a device that stays connected and silent does not keep a stopped listener alive
			idle = connect(port);
			Thread.sleep(500);
		} finally {
			listener.stopThread();
		}
		boolean freed = false;
		for (int i = 0; i < 100 && !freed; i++) {
			try (ServerSocket again = new ServerSocket(port)) {
				freed = true;
			} catch (BindException e) {
				Thread.sleep(100);
			}
		}
		idle.close();
		assertTrue(freed);
	}
	
	private static Socket connect(int port) throws Exception{
		for (int i = 0;; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (ConnectException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(100); // not yet listening
			}
		}
	}
	
	@Test
	public void serialMessageEndsWithItsLineEndAndAnUnfinishedOneIsDropped(){
		String nr = unique(), code = "S" + unique();
		Patient patient = patient(nr);
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		ComDataListener2 listener = new ComDataListener2();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			listener.gotChunk(null, record(nr, "", "R|1|^^^" + code + "|7|g/l||N||F"));
			listener.timeout();
			assertEquals(1, results(patient).size());
			assertFalse(log.toString().contains(Messages.Error_NoAnswer));
			
			listener.gotChunk(null, "H|\\^&|||SPOTCHEM\r\nP|1|" + nr + "\r\nR|1|^^^" + code
				+ "|8|g/l||N||F\r\n");
			listener.timeout();
			assertTrue(log.toString().contains(Messages.Error_NoAnswer));
			listener.gotChunk(null, "L|1|N\r\n");
			assertEquals(1, results(patient).size());
		} finally {
			System.setErr(err);
		}
	}
	
	@Test
	public void severalResultsOfOneMessageMappedAndFlagged(){
		String nr = unique(), code = "T" + unique();
		Patient patient = patient(nr);
		new LabItem("ASAT", "ASAT", null, "", "", "U/l", ch.elexis.core.types.LabItemTyp.NUMERIC,
			"Chemie");
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		assertTrue(persist(record(nr, "20250303083000", "R|1|^^^GOT|31|U/l||N||F",
			"R|2|^^^" + code + "|260|mg/dl||H||F")));
		List<LabResult> found = results(patient);
		assertEquals(2, found.size());
		assertEquals("260", found.get(0).getResult());
		assertTrue(found.get(0).isFlag(LabResult.PATHOLOGIC));
		assertEquals("31", found.get(1).getResult());
		assertEquals("ASAT", found.get(1).getItem().getKuerzel());
		assertFalse(found.get(1).isFlag(LabResult.PATHOLOGIC));
	}
	
	@Test
	public void unknownOrMissingPatientIsDiscarded(){
		String code = "X" + unique();
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		assertFalse(persist(record("NOPE" + unique(), "", "R|1|^^^" + code + "|5|mmol/l")));
		assertFalse(persist("P|1|\r\nR|1|^^^" + code + "|5|mmol/l\r\n"));
		Query<LabItem> query = new Query<>(LabItem.class);
		query.add(LabItem.FLD_KUERZEL, "=", code);
		assertTrue(query.execute().isEmpty());
	}
	
	@Test
	public void unknownCodeIsCreatedOnlyWithAutoCreate(){
		String nr = unique(), code = "U" + unique();
		Patient patient = patient(nr);
		String message = record(nr, "", "R|1|^^^" + code + "|4.2|mmol/l|3.5-5.0|N||F");
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, false);
		assertFalse(persist(message));
		assertTrue(results(patient).isEmpty());
		
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		assertTrue(persist(message));
		LabItem item = (LabItem) results(patient).get(0).getItem();
		assertEquals(code, item.getKuerzel());
		assertEquals("mmol/l", item.getUnit());
		assertEquals(InputHandler.LABITEM_GROUP, item.getGroup());
		// the item now exists: no second one is made
		assertTrue(persist(message));
		Query<LabItem> query = new Query<>(LabItem.class);
		query.add(LabItem.FLD_KUERZEL, "=", code);
		assertEquals(1, query.execute().size());
	}
	
	@Test
	public void deviceTimeIsUsedOnlyWhenSet(){
		String nr = unique(), code = "D" + unique();
		Patient patient = patient(nr);
		CoreHub.localCfg.set(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		CoreHub.localCfg.set(Preferences.CFG_ARKRAYDEVICETIME, true);
		assertTrue(persist(record(nr, "20200101000000",
			"R|1|^^^" + code + "|1|g/l||N||F||||20240506071500")));
		CoreHub.localCfg.set(Preferences.CFG_ARKRAYDEVICETIME, false);
		assertTrue(persist(record(nr, "", "R|1|^^^" + code + "|2|g/l||N||F||||20240506071500")));
		List<LabResult> found = results(patient);
		assertEquals("20240506071500", found.get(0).getObservationTime().toString(TimeTool.TIMESTAMP));
		assertTrue(found.get(1).getObservationTime().isSameDay(new TimeTool()));
	}
	
	@Test
	public void preferencesAreStoredInLocalCfg(){
		CoreHub.localCfg.set(Preferences.CFG_PARAMS, "9600,7,Even,2");
		CoreHub.localCfg.set(Preferences.CFG_AUTOSTART, false);
		Shell shell = new Shell(display);
		Preferences page = new Preferences();
		page.createControl(shell);
		List<Control> controls = new ArrayList<>();
		collect(shell, controls);
		Text port = find(controls, Text.class).get(0);
		port.setText("1400");
		find(controls, Combo.class).get(0).setText("Ethernet");
		find(controls, Button.class).get(0).setSelection(true);
		assertTrue(page.performOk());
		shell.dispose();
		assertEquals("1400", CoreHub.localCfg.get(Preferences.CFG_PORT, ""));
		assertEquals("Ethernet", CoreHub.localCfg.get(Preferences.CFG_SELECTPORT, ""));
		assertEquals("9600,7,Even,2", CoreHub.localCfg.get(Preferences.CFG_PARAMS, ""));
		assertTrue(CoreHub.localCfg.get(Preferences.CFG_AUTOSTART, false));
	}
	
	private static void collect(Composite parent, List<Control> controls){
		for (Control control : parent.getChildren()) {
			controls.add(control);
			if (control instanceof Composite) {
				collect((Composite) control, controls);
			}
		}
	}
	
	private static <T> List<T> find(List<Control> controls, Class<T> clazz){
		List<T> ret = new ArrayList<>();
		for (Control control : controls) {
			if (clazz.isInstance(control)) {
				ret.add(clazz.cast(control));
			}
		}
		return ret;
	}
}
