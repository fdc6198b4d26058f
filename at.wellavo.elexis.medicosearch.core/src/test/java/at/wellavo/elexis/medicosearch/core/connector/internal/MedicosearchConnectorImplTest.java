/*
 * Tests the connector's status lookup, its behaviour without configuration and the booking CSV
 * parser against a local HTTP server. The server answers every path with the status code and body
 * held in two static fields. Each test first points the global url and token settings at the
 * server through connectTo and then sets those fields, so the next request gets whatever was set
 * last.
 */
package at.wellavo.elexis.medicosearch.core.connector.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ch.elexis.core.data.activator.CoreHub;

public class MedicosearchConnectorImplTest {
	
	/**
	 * Prefix of the connection settings, completed with "url" or "token".
	 */
	private static final String CFG = "at.wellavo.elexis.medicosearch.core/connection.";
	private static HttpServer server;
	private static String statusTable;
	private static int statusCode;
	
	@BeforeClass
	public static void startServer() throws Exception{
		// Port 0 lets the system choose a free port, which the tests read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The static fields are read on each request, so a test changes the next answer
			// without restarting the server.
			byte[] body = statusTable.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(statusCode, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
	
	@AfterClass
	public static void stopServer(){
		server.stop(0);
	}
	
	private static void connectTo(int port){
		CoreHub.globalCfg.set(CFG + "url", "http://127.0.0.1:" + port + "/connector");
		CoreHub.globalCfg.set(CFG + "token", "secret");
	}
	
	@Test
	public void statusTableIsReadByEan(){
		connectTo(server.getAddress().getPort());
		statusCode = 200;
		// Each row holds the quoted EAN, another field and the status. For "111" the first row's
		// status is not a number, so the second row's 205 is returned.
		statusTable = "\"111\";\"x\";\"neu\"\n\"111\";\"x\";\"205\"\n\"2221\";\"x\";\"200\"\n";
		MedicosearchConnectorImpl connector = new MedicosearchConnectorImpl();
		// a non-numeric status is skipped, the next line of the EAN counts
		assertEquals(205, connector.getStatus("111"));
		assertEquals(200, connector.getStatus("2221"));
		// "222" is only part of an EAN in the table
		assertEquals(-1, connector.getStatus("222"));
		assertEquals(-1, connector.getStatus("333"));
		
		// Both an HTTP 500 answer and port 1, where nothing listens, must give -1 instead of an
		// exception.
		statusCode = 500;
		assertEquals(-1, connector.getStatus("111"));
		connectTo(1);
		assertEquals(-1, connector.getStatus("111"));
	}
	
	@Test
	public void callsBeforeUrlAndTokenAreSetFail(){
		// With url and token cleared, the status lookup must give -1 and the incremental bookings
		// an empty list.
		CoreHub.globalCfg.set(CFG + "url", null);
		CoreHub.globalCfg.set(CFG + "token", null);
		MedicosearchConnectorImpl connector = new MedicosearchConnectorImpl();
		connector.setTimeSlotProvider(new TimeSlotProvider());
		assertEquals(-1, connector.getStatus("111"));
		assertTrue(connector.getIcrementalBookings().isEmpty());
	}
	
	@Test
	public void malformedBookingLineAbortsTheParse(){
		// The header names 22 columns, and the valid row below fills all 22.
		String header = "bId;tId;ean;start;duration;status;treatment;info;-;uid;email;firstname;"
			+ "lastname;birthdate;-;street;zip;city;tel;-;-;date_created\n";
		String line = "\"42\";\"\";\"111\";\"01.02.2025T09:30\";\"20\";\"PENDING\";\"a\";\"b\";\"\";"
			+ "\"7\";\"\";\"Anna\";\"Muster\";\"12.03.1985\";\"\";\"\";\"\";\"\";\"\";\"\";\"\";"
			+ "\"01.01.2025T10:00:00\"\n";
		TimeSlotProvider provider = new TimeSlotProvider();
		// The start column is parsed into a date-time whose time of day must come out as 09:30.
		assertEquals("09:30", provider.getBookingsFromCsv(stream(header + line)).get(0).getStart()
			.toLocalTime().toString());
		try {
			// the empty created date is dropped by the split and leaves 21 fields
			provider.getBookingsFromCsv(stream(header + line.replace("\"01.01.2025T10:00:00\"", "")));
			// Reaching fail means the short row was accepted; only an IllegalStateException counts
			// as a pass.
			fail();
		} catch (IllegalStateException e) {
			// expected
		}
	}
	
	private static ByteArrayInputStream stream(String text){
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
