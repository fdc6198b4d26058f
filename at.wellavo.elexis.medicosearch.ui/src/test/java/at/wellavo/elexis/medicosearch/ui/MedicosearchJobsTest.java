/*
 * Runs the connector's sync jobs end to end against a local booking server fed from a CSV file,
 * with the connector, time slot provider and period provider wired by hand. setUp gives each test
 * a unique EAN, area and Mandant carrying that EAN, and points the connection settings at the
 * server. It also adds the area to the agenda areas and maps the EAN to it, so appointments in
 * that area are what gets synced. Tests check the slots and working hours sent, the appointments
 * and patients created from bookings, the sending of deletions and the preference page row.
 * tearDown stops the server and deletes the CSV file.
 */
package at.wellavo.elexis.medicosearch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import at.wellavo.elexis.medicosearch.core.connector.IPeriodProvider;
import at.wellavo.elexis.medicosearch.core.connector.internal.MedicosearchConnectorImpl;
import at.wellavo.elexis.medicosearch.core.connector.internal.TimeSlotProvider;
import at.wellavo.elexis.medicosearch.core.model.Booking;
import at.wellavo.elexis.medicosearch.po.PersistentObjectPeriodProvider;
import at.wellavo.elexis.medicosearch.ui.composites.BookingsComposite;
import at.wellavo.elexis.medicosearch.ui.composites.MandantConfigComposite;
import at.wellavo.elexis.medicosearch.ui.startup.UpdateMedicosearchEventListener;
import ch.elexis.agenda.data.Termin;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.data.Xid;
import standin.medicosearch.MedicosearchServer;

/**
 * The Medicosearch jobs against the server stand-in, with the components joined as SCR does.
 */
public class MedicosearchJobsTest {
	/**
	 * Prefix shared with the connector's settings, completed here with "connection.url",
	 * "connection.token" and "ean.mapping/" plus the EAN.
	 */
	private static final String P = "at.wellavo.elexis.medicosearch.core/";
	
	private String ean;
	private String area;
	private Mandant mandant;
	private File bookings;
	private MedicosearchServer server;
	private MedicosearchConnectorImpl connector;
	
	@Before
	public void setUp() throws Exception{
		// The nanoTime digits keep names unique per test, so rows left in the database by earlier
		// tests or runs are not matched. The EAN is "76" plus the last 11 digits, 13 characters in
		// all.
		String unique = Long.toString(System.nanoTime());
		ean = "76" + unique.substring(unique.length() - 11);
		area = "Bereich" + unique;
		mandant = new Mandant("Muster", "Max", "mm" + unique);
		mandant.addXid("www.xid.ch/id/ean", ean, true);
		// The server takes its bookings from this file, and writeBooking replaces its content.
		bookings = File.createTempFile("bookings", ".csv");
		server = new MedicosearchServer(0, bookings, ean);
		CoreHub.globalCfg.set(P + "connection.url",
			"http://127.0.0.1:" + server.getPort() + "/connector");
		CoreHub.globalCfg.set(P + "connection.token", "secret");
		CoreHub.globalCfg.set("agenda/bereiche", "Praxis," + area);
		TimeSlotProvider timeSlotProvider = new TimeSlotProvider();
		timeSlotProvider.setEventProvider(new PersistentObjectPeriodProvider());
		connector = new MedicosearchConnectorImpl();
		connector.setTimeSlotProvider(timeSlotProvider);
		connector.setMedicosearchEanMapping(ean, area);
	}
	
	@After
	public void tearDown(){
		server.stop();
		bookings.delete();
	}
	
	/**
	 * Formats today plus plusDays with the pattern: "yyyyMMdd" for a Termin's day, "dd.MM.yyyy"
	 * for the CSV rows and the expected JSON.
	 */
	private String day(int plusDays, String pattern){
		return LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.ofPattern(pattern));
	}
	
	/**
	 * Replaces the file with a single row, so the next updateAllBookings sees only this booking.
	 * The row starts tomorrow at 09:30 for 20 minutes with the given status. The booking id is
	 * added to the first name, so the patient query below finds exactly this patient.
	 */
	private void writeBooking(String bId, String status) throws Exception{
		Files.writeString(bookings.toPath(), bId + ";;" + ean + ";" + day(1, "dd.MM.yyyy")
			+ "T09:30;20;" + status + ";Erstkonsultation;Husten;;7;anna@example.org;Anna" + bId
			+ ";Muster;12.03.1985;;Hauptstrasse 1;8000;Zuerich;044 123 45 67;;;\n");
	}
	
	/**
	 * The external id joins the value 7, written in the row's tenth field, with the booking id.
	 */
	private Termin termin(String bId){
		return (Termin) Xid.findObject("http://medicosearch.ch/id", "7||" + bId);
	}
	
	@Test
	public void updateAllSendsTheAreasSlotsAndWorkingHours(){
		String tomorrow = day(1, "yyyyMMdd");
		// Times are minutes from midnight: 600-630 is 10:00-10:30, as the expected slot shows, and
		// the reserved 720-780 is 12:00-13:00.
		Termin termin = new Termin(area, tomorrow, 600, 630, "normal", Termin.statusStandard());
		new Termin(area, tomorrow, 720, 780, Termin.typReserviert(), Termin.statusLeer());
		assertTrue(connector.updateAll(ean, LocalDate.now().atStartOfDay(),
			LocalDate.now().plusDays(1).atTime(23, 59, 59)));
		
		// Two entries are expected for the EAN: the working hours as the first entry, and the
		// appointment's slot with status FRESH.
		List<String> slots = server.getSlots(ean);
		String d = day(1, "dd.MM.yyyy");
		assertTrue(slots.contains("{\"tId\":\"" + termin.getId() + "\",\"ean\":\"" + ean
			+ "\",\"start\":\"" + d + "T10:00\",\"end\":\"" + d + "T10:30\",\"status\":\"FRESH\"}"));
		// the day limits 00:00-08:00, 12:00-13:00 and 18:00-23:59 leave two working intervals
		String onlyFor = slots.get(0);
		assertTrue(onlyFor.contains("\"start\":\"" + d + "T08:00\",\"end\":\"" + d + "T12:00\""));
		assertTrue(onlyFor.contains("\"start\":\"" + d + "T13:00\",\"end\":\"" + d + "T18:00\""));
		assertEquals(2, slots.size());
		// A successful updateAll stores a sync timestamp, which the preference page row needs to
		// show its tick icon.
		assertTrue(connector.getEanSyncTimestamp(ean) != null);
	}
	
	@Test
	public void periodsOfAnOpenRange(){
		Termin termin =
			new Termin(area, day(1, "yyyyMMdd"), 600, 630, "normal", Termin.statusStandard());
		IPeriodProvider provider = connector.getTimeSlotProvider().getPeriodProvider();
		// A null start or end leaves the range open on that side, and the appointment must be
		// found either way.
		assertTrue(provider.getPeriods(ean, null, LocalDate.now().plusDays(1).atTime(23, 59))
			.contains(termin));
		assertTrue(provider.getPeriods(ean, LocalDate.now().atStartOfDay(), null).contains(termin));
	}
	
	@Test
	public void updateAllBookingsCreatesAppointmentAndPatientAndRejectedDeletesIt()
		throws Exception{
		// An empty status creates an appointment in the mapped area with status "online-geplant"
		// and a new patient.
		writeBooking("42", "");
		connector.updateAllBookings();
		Termin termin = termin("42");
		assertEquals(area, termin.getBereich());
		assertEquals(day(1, "dd.MM.yyyy") + " 09:30", termin.getStartTime().toString(15) + " "
			+ termin.getStartTime().toString(3));
		assertEquals("online-geplant", termin.getStatus());
		Query<Patient> query = new Query<>(Patient.class);
		query.add("Vorname", "=", "Anna42");
		Patient patient = query.execute().get(0);
		assertEquals("Zuerich", patient.get("Ort"));
		// The appointment's "Wer" field holds the patient's id, which links the two.
		assertEquals(patient.getId(), termin.get("Wer"));
		
		// The same booking id with status REJECTED makes the next update delete the appointment
		// made before.
		writeBooking("42", "REJECTED");
		connector.updateAllBookings();
		assertTrue(termin.isDeleted());
	}
	
	@Test
	public void removedAppointmentCanBeMadeAgain() throws Exception{
		writeBooking("44", "");
		connector.updateAllBookings();
		Booking booking = connector.getAllBookings().get(0);
		IPeriodProvider provider = connector.getTimeSlotProvider().getPeriodProvider();
		// Once the appointment is deleted, getPeriod must return null, and createPeriod must make
		// a new appointment that is not marked deleted.
		provider.deletePeriod(provider.getPeriod(booking));
		assertNull(provider.getPeriod(booking));
		assertTrue(provider.createPeriod(booking).isPresent());
		assertFalse(((Termin) provider.getPeriod(booking)).isDeleted());
	}
	
	@Test
	public void deletedAppointmentIsSentAsDeletedAndItsBookingRejected() throws Exception{
		writeBooking("43", "");
		connector.updateAllBookings();
		// Deleting the appointment reaches the connector only through this listener. The loop
		// polls for up to 40 times 500 ms, 20 s in all, because the send happens later on another
		// thread. The finally block unregisters the listener so later tests get no events from it.
		UpdateMedicosearchEventListener listener = new UpdateMedicosearchEventListener(connector);
		ElexisEventDispatcher.getInstance().addListeners(listener);
		try {
			termin("43").delete();
			for (int i = 0; i < 40 && !server.getLog().toString().contains("\"DELETED\""); i++) {
				Thread.sleep(500);
			}
			assertTrue(server.getLog().toString().contains("\"DELETED\""));
			assertEquals("REJECTED", server.getBookingStatus("43"));
		} finally {
			ElexisEventDispatcher.getInstance().removeListeners(listener);
		}
	}
	
	@Test
	public void changeIsSentOnceTheServerIsReachableAgain() throws Exception{
		writeBooking("45", "");
		connector.updateAllBookings();
		String url = CoreHub.globalCfg.get(P + "connection.url", null);
		// Nothing listens on port 1, so the first send fails.
		CoreHub.globalCfg.set(P + "connection.url", "http://127.0.0.1:1/connector");
		UpdateMedicosearchEventListener listener = new UpdateMedicosearchEventListener(connector);
		ElexisEventDispatcher.getInstance().addListeners(listener);
		try {
			termin("45").delete();
			// the first send, 7 s on, finds no server
			Thread.sleep(9000);
			CoreHub.globalCfg.set(P + "connection.url", url);
			for (int i = 0; i < 40 && !server.getLog().toString().contains("\"DELETED\""); i++) {
				Thread.sleep(500);
			}
			assertEquals("REJECTED", server.getBookingStatus("45"));
		} finally {
			ElexisEventDispatcher.getInstance().removeListeners(listener);
		}
	}
	
	@Test
	public void closedBookingsDialogLeavesNoListener() throws Exception{
		Shell shell = new Shell(Display.getDefault());
		BookingsComposite composite = new BookingsComposite(shell, SWT.NONE);
		// Reflection reads the composite's private listener and the dispatcher's private list to
		// prove that disposing the shell unregisters the listener.
		Field eventListener = BookingsComposite.class.getDeclaredField("eventListener");
		Field listeners = ElexisEventDispatcher.class.getDeclaredField("listeners");
		eventListener.setAccessible(true);
		listeners.setAccessible(true);
		Object listener = eventListener.get(composite);
		List<?> registered = (List<?>) listeners.get(ElexisEventDispatcher.getInstance());
		assertTrue(registered.contains(listener));
		shell.dispose();
		assertFalse(registered.contains(listener));
	}
	
	@Test
	public void syncSendsThePeriodChosenAfterThePageWasOpened(){
		// The period is 28 days when the composite is built and 56 days at the click. The
		// appointment 40 days ahead is only sent if the button reads the period at click time.
		connector.setSyncPeriodDays(28);
		Termin late =
			new Termin(area, day(40, "yyyyMMdd"), 600, 630, "normal", Termin.statusStandard());
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			MandantConfigComposite composite =
				new MandantConfigComposite(mandant, connector, shell, SWT.NONE);
			connector.setSyncPeriodDays(56);
			Button sync = null;
			// Keeps the last Button among the children; the row has only the sync button.
			for (Control control : composite.getChildren()) {
				sync = control instanceof Button ? (Button) control : sync;
			}
			// closes the message on the sync
			display.asyncExec(() -> {
				for (Shell open : display.getShells()) {
					if (open != shell) {
						open.close();
					}
				}
			});
			sync.notifyListeners(SWT.Selection, null);
			assertTrue(server.getSlots(ean).toString().contains(late.getId()));
		} finally {
			shell.dispose();
		}
	}
	
	@Test
	public void mappingChosenOnThePreferencePageIsStored(){
		// With no mapping, update selects nothing in the combo, and the assertion below confirms
		// nothing was stored before the user's choice.
		connector.setMedicosearchEanMapping(ean, null);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			MandantConfigComposite composite =
				new MandantConfigComposite(mandant, connector, shell, SWT.NONE);
			Combo combo = null;
			for (Control control : composite.getChildren()) {
				combo = control instanceof Combo ? (Combo) control : combo;
			}
			assertNull(connector.getMedicosearchEanMapping(ean));
			// Index 1 is expected to be the test's area, the second of the agenda areas set in
			// setUp.
			combo.select(1);
			// Combo.select fires no event by itself, so a Selection event is sent by hand to reach
			// the viewer's listener, which stores the mapping under "ean.mapping/" plus the EAN.
			combo.notifyListeners(SWT.Selection, null);
			assertEquals(area, CoreHub.globalCfg.get(P + "ean.mapping/" + ean, null));
		} finally {
			shell.dispose();
		}
	}
}
