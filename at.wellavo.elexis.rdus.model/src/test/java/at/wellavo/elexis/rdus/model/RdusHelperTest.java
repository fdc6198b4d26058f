/*
 * Tests the update list loader and the helper's HTTP checks against one in-process HttpServer on a
 * free local port. Its single handler picks the answer by request path. A path containing
 * "missing" gets 404, and one containing "nodate" gets no Last-Modified header. A path ending in
 * .gz gets a gzipped body instead of the XMI, and HEAD requests get headers only.
 */
package at.wellavo.elexis.rdus.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RdusHelperTest {
	
	/**
	 * Lists one set at version 7, gzipped; its downloadUri has no port and is replaced before the
	 * download.
	 */
	private static final String XMI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<model:ReferenceDataUpdateSets xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
		+ " xmlns:model=\"at.wellavo.elexis.rdus.model\">\n"
		+ "<referenceDataUpdateSet setId=\"ch.elexis.standin.referencedata\""
		+ " downloadUri=\"http://127.0.0.1/sets/a.gz\" gzipped=\"true\" version=\"7\"/>\n"
		+ "</model:ReferenceDataUpdateSets>\n";
	
	private static HttpServer server;
	private static String base;
	
	@BeforeClass
	public static void startServer() throws Exception{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = XMI.getBytes(StandardCharsets.UTF_8);
			if (path.endsWith(".gz")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
					gzip.write("Inhalt".getBytes(StandardCharsets.UTF_8));
				}
				body = bytes.toByteArray();
			}
			if (!path.contains("nodate")) {
				exchange.getResponseHeaders().add("Last-Modified", "Tue, 02 Jan 2024 03:04:05 GMT");
			}
			int code = path.contains("missing") ? 404 : 200;
			boolean head = "HEAD".equals(exchange.getRequestMethod());
			// Length -1 tells HttpServer to send no body, as a HEAD answer needs; a GET for a
			// missing path still carries the body along with the 404.
			exchange.sendResponseHeaders(code, head ? -1 : body.length);
			if (!head) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}
	
	@AfterClass
	public static void stopServer(){
		server.stop(0);
	}
	
	@Test
	public void existsAndLastModified() throws Exception{
		// The expected value is the Last-Modified header in milliseconds since the epoch; both a
		// 404 and a missing header give 0.
		assertEquals(1704164645000L,
			RdusHelper.existsAndLastModified(new URL(base + "/rdus/rdus.xmi")));
		assertEquals(0, RdusHelper.existsAndLastModified(new URL(base + "/missing.xmi")));
		assertEquals(0, RdusHelper.existsAndLastModified(new URL(base + "/nodate.xmi")));
	}
	
	@Test
	public void loadAndDownloadUpdateSet() throws Exception{
		ReferenceDataUpdateSets sets = RdusResourceHandler.loadFromURL(new URL(base + "/rdus.xmi"));
		ReferenceDataUpdateSet set = sets.getReferenceDataUpdateSet().get(0);
		assertEquals("ch.elexis.standin.referencedata", set.getSetId());
		assertEquals(7, set.getVersion());
		assertTrue(set.isGzipped());
		
		// Points the download at this server's .gz path; since the set is gzipped, the stream
		// returned is expected to be already unpacked to "Inhalt".
		set.setDownloadUri(base + "/rdushelpertest/a.gz");
		try (InputStream in = RdusHelper.provideUpdateFile(set, new NullProgressMonitor())) {
			assertEquals("Inhalt", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// A 404 makes the load fail, which loadFromURL answers with null.
		assertNull(RdusResourceHandler.loadFromURL(new URL(base + "/missing.xmi")));
	}
}
