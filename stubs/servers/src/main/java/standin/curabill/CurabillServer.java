package standin.curabill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Curabill service, on 127.0.0.1 over HTTP. It takes invoice XML uploads
 * (POST /invoices?contractor=C), refusing those without a contractor and what is no invoice (a
 * payload element with a type and an invoice element with a request_id), and keeps for each
 * accepted invoice a status document for its contractor, handed out once by GET
 * /status?contractor=C (the name in the header Status-Name; 204 when there is none).
 * <p>
 * usage: CurabillServer [port, default 8780]
 */
public class CurabillServer {
	private final HttpServer server;
	private final Map<String, Deque<String[]>> statusByContractor = new HashMap<>();
	private int count;
	
	public CurabillServer(int port) throws IOException{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/invoices", this::upload);
		server.createContext("/status", this::status);
	}
	
	/** @return the port it listens on */
	public int start(){
		server.start();
		return server.getAddress().getPort();
	}
	
	public void stop(){
		server.stop(0);
	}
	
	public static void main(String[] args) throws IOException{
		int port = new CurabillServer(args.length > 0 ? Integer.parseInt(args[0]) : 8780).start();
		System.out.println("Curabill stand-in on http://127.0.0.1:" + port);
	}
	
	private synchronized void upload(HttpExchange ex) throws IOException{
		String contractor = contractor(ex);
		byte[] body = ex.getRequestBody().readAllBytes();
		if (!"POST".equals(ex.getRequestMethod())) {
			answer(ex, 405, "Nur POST");
			return;
		}
		if (contractor.isEmpty()) {
			answer(ex, 401, "Kein Vertragspartner angegeben");
			return;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc =
				dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			Element payload = child(doc.getDocumentElement(), "payload");
			Element invoice = payload == null ? null : child(payload, "invoice");
			if (invoice == null || payload.getAttribute("type").isEmpty()
				|| invoice.getAttribute("request_id").isEmpty()) {
				answer(ex, 400, "Keine Rechnung");
				return;
			}
			Document status = dbf.newDocumentBuilder().newDocument();
			Element root = status.createElement("status");
			root.setAttribute("invoice", invoice.getAttribute("request_id"));
			root.setAttribute("number", invoice.getAttribute("number"));
			root.setAttribute("date", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			root.setTextContent(label(payload.getAttribute("type")) + " "
				+ invoice.getAttribute("number") + " angenommen");
			status.appendChild(root);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer()
				.transform(new DOMSource(status), new StreamResult(out));
			String name = "status_" + (++count) + ".xml";
			statusByContractor.computeIfAbsent(contractor, c -> new ArrayDeque<>())
				.add(new String[] {
					name, out.toString(StandardCharsets.UTF_8)
				});
			answer(ex, 200, "OK");
		} catch (Exception e) {
			answer(ex, 400, "Keine Rechnung: " + e.getMessage());
		}
	}
	
	private synchronized void status(HttpExchange ex) throws IOException{
		Deque<String[]> queue = statusByContractor.get(contractor(ex));
		String[] next = queue == null ? null : queue.poll();
		if (next == null) {
			ex.sendResponseHeaders(204, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().add("Status-Name", next[0]);
		answer(ex, 200, next[1]);
	}
	
	private static String label(String type){
		return "reminder".equals(type) ? "Mahnung" : "credit".equals(type) ? "Gutschrift"
				: "Rechnung";
	}
	
	private static Element child(Element parent, String localName){
		NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
	}
	
	private static String contractor(HttpExchange ex){
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String param : query.split("&")) {
				if (param.startsWith("contractor=")) {
					return URLDecoder.decode(param.substring(11), StandardCharsets.UTF_8).trim();
				}
			}
		}
		return "";
	}
	
	private static void answer(HttpExchange ex, int code, String text) throws IOException{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
