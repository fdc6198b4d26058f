/*
 * Drives the Mepha order client end to end against a local HTTPS server that knows two products.
 * setUp writes suppliers, articles, two orders and their entries straight into the database, adds
 * a reply template and points the client config at the server. One order has two lines for the
 * configured Mepha supplier and one for another supplier; the other order has only a line of the
 * other supplier. The tests check that only the Mepha lines are sent and the answer is shown
 * through the template. They also check that an order without Mepha lines never reaches the
 * network, and that a rejected login surfaces as XChangeException carrying status 401.
 */
package at.wellavo.elexis.mepha.orders.ui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.UUID;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.exchange.XChangeException;
import ch.elexis.data.Bestellung;
import ch.elexis.data.PersistentObject;
import ch.elexis.standin.Textvorlage;
import standin.mepha.MephaServer;

public class MephaClientTest {
	private static MephaServer server;
	private static String mephaOrder, otherOrder;
	
	@BeforeClass
	public static void setUp() throws Exception{
		// Creates the default display on the test thread first; both the answer dialog and the
		// check queued in the first test depend on it.
		Display.getDefault();
		// Each product spec reads code=available:price:name, as the first test's numbers confirm.
		// The port actually used is read back later through getPort.
		server = new MephaServer(0, "kunde", "geheim", new File("../stubs/localhost.p12"),
			"1111111=10:2.50:Dafalgan", "2222222=1:4.00:Aspirin");
		String mepha = insert("kontakt", "bezeichnung1,istorganisation", "Mepha", "1");
		String other = insert("kontakt", "bezeichnung1,istorganisation", "Galexis", "1");
		String a1 = insert("artikel", "name,pharmacode", "Dafalgan", "1111111");
		String a2 = insert("artikel", "name,pharmacode", "Aspirin", "2222222");
		String a3 = insert("artikel", "name,pharmacode", "Pflaster", "3333333");
		mephaOrder = insert("bestellungen", "titel", "Mepha");
		String entry = "bestellungid,artikelid,lieferantid,anzahl";
		insert("bestellung_entry", entry, mephaOrder, a1, mepha, "2");
		insert("bestellung_entry", entry, mephaOrder, a2, mepha, "3");
		insert("bestellung_entry", entry, mephaOrder, a3, other, "5");
		otherOrder = insert("bestellungen", "titel", "Andere");
		insert("bestellung_entry", entry, otherOrder, a3, other, "1");
		// The template is created only when missing, so repeated runs do not add a second one. Its
		// placeholders are what the first test expects to be filled.
		if (Textvorlage.find("MephaAntwort") == null) {
			new Textvorlage("MephaAntwort", "Lieferung: [MephaLieferdatum]\nRef: [MephaRefNr]\n"
				+ "[Bestellung]\nFehler: [MephaErrors]");
		}
		// Entries whose supplier is this contact count as Mepha lines; the other supplier's
		// entries must stay out of the request.
		CoreHub.globalCfg.set("mepha/supplier", mepha);
		configure("https://localhost:" + server.getPort() + "/order", "geheim");
	}
	
	@AfterClass
	public static void tearDown(){
		server.stop();
	}
	
	private static void configure(String url, String password){
		CoreHub.globalCfg.set("mepha/url", url);
		CoreHub.globalCfg.set("mepha/userid", "kunde");
		CoreHub.globalCfg.set("mepha/password", password);
	}
	
	/**
	 * Inserts one row with a fresh UUID id and deleted set to '0', binding every value as a string
	 * after those two. For three values, the SQL ends in VALUES (?,'0',?,?,?).
	 */
	private static String insert(String table, String columns, String... values)
		throws Exception{
		String id = UUID.randomUUID().toString();
		try (PreparedStatement ps = PersistentObject.getConnection().prepareStatement("INSERT INTO "
			+ table + " (id,deleted," + columns + ") VALUES (?,'0'" + ",?".repeat(values.length)
			+ ")")) {
			ps.setString(1, id);
			for (int i = 0; i < values.length; i++) {
				// Parameter 1 is the id, so the value at index i binds to parameter i + 2.
				ps.setString(i + 2, values[i]);
			}
			ps.executeUpdate();
		}
		return id;
	}
	
	/**
	 * Depth-first search for the first StyledText under a control, or null if there is none; used
	 * to read the answer dialog's text.
	 */
	private static StyledText findText(Control control){
		if (control instanceof StyledText) {
			return (StyledText) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				StyledText found = findText(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	
	/**
	 * Follows the client's export flow: confirm that orders are accepted, hand over the loaded
	 * order, then finish the export. In the first test, the answer appears during that last step.
	 */
	private static void send(String order) throws XChangeException{
		MephaClient client = new MephaClient();
		assertTrue(client.canHandle(Bestellung.class));
		client.store(Bestellung.load(order));
		client.finalizeExport();
	}
	
	@Test
	public void sendsMephaLinesAndShowsTheAnswer() throws Exception{
		// A one-element array lets the lambda, which may only capture effectively final locals,
		// hand the text back.
		String[] shown = new String[1];
		// Queued before send, so it runs while the answer dialog is up and events are dispatched.
		// It copies the text and closes the shell so the dialog does not stay open.
		Display.getDefault().asyncExec(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				StyledText text = findText(shell);
				if (text != null) {
					shown[0] = text.getText();
					shell.close();
				}
			}
		});
		send(mephaOrder);
		
		// Only the two Mepha lines arrive, as code x quantity; the Pflaster entry of the other
		// supplier is left out.
		assertEquals(Arrays.asList("1111111 x 2", "2222222 x 3"), server.getLastOrder());
		String text = shown[0];
		// The server's delivery day is tomorrow, shown as dd.MM.yyyy.
		assertTrue(text, text.contains("Lieferung: "
			+ LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
		// The reference is 14 digits; (?s) lets .* span line breaks.
		assertTrue(text, text.matches("(?s).*Ref: \\d{14}\n.*"));
		// Dafalgan: 2 ordered and 2 delivered at 2.50 each give 5.00.
		assertTrue(text, text.contains("2\t1111111 Dafalgan\tJa\t2\t5.00\tJa"));
		// Aspirin: only 1 of 3 is available, so 1 is delivered at 4.00 and the other 2 are
		// reported as backlog.
		assertTrue(text, text.contains(
			"3\t2222222 Aspirin\tSp\u00e4ter, R\u00fcckstand: externe Lieferung(2 St\u00fcck)\t1\t4.00\tJa"));
		assertFalse(text, text.contains("3333333"));
		// No template placeholder is left unfilled.
		assertFalse(text, text.contains("[Meph"));
	}
	
	@Test
	public void orderWithoutMephaLinesSendsNothing() throws Exception{
		// No server listens on port 1, so any attempt to send would throw and fail the test;
		// passing means nothing was sent.
		configure("https://localhost:1/order", "geheim");
		try {
			send(otherOrder);
		} finally {
			// Restores the server URL so the tests do not depend on their order.
			configure("https://localhost:" + server.getPort() + "/order", "geheim");
		}
	}
	
	@Test
	public void wrongCredentialsGiveXChangeException() throws Exception{
		configure("https://localhost:" + server.getPort() + "/order", "falsch");
		try {
			send(mephaOrder);
			fail("sent with a wrong password");
		} catch (XChangeException e) {
			// The HTTP status of the rejected login must appear in the message.
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		} finally {
			configure("https://localhost:" + server.getPort() + "/order", "geheim");
		}
	}
}
