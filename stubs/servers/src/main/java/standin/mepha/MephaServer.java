package standin.mepha;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the Mepha order server: takes customer order requests (XML) by HTTPS POST on
 * 127.0.0.1, with Basic authentication of its one customer, and answers each order line from its
 * stock list: a known pharma code is accepted and delivered from stock as far as it goes, the rest
 * is backlog; an unknown one is refused. The certificate is the self-signed one in
 * stubs/localhost.p12 (password changeit).
 * <p>
 * usage: MephaServer &lt;port&gt; &lt;user&gt; &lt;password&gt;
 * &lt;pharmacode&gt;=&lt;stock&gt;:&lt;price&gt;[:&lt;name&gt;]... (system property
 * mepha.keystore names another key store)
 */
public class MephaServer {
	private final HttpsServer server;
	private final String authorization;
	private final Map<String, String[]> stock = new HashMap<>();
	private final List<String> lastOrder = new ArrayList<>();
	
	public MephaServer(int port, String user, String password, File keystore,
		String... stockEntries) throws Exception{
		authorization = "Basic " + Base64.getEncoder()
			.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		for (String entry : stockEntries) {
			String[] parts = entry.split("=", 2);
			stock.put(parts[0], parts[1].split(":"));
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf =
			KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/order", this::handle);
		server.start();
	}
	
	public int getPort(){
		return server.getAddress().getPort();
	}
	
	/** @return the lines of the last order, as pharmacode x quantity */
	public synchronized List<String> getLastOrder(){
		return new ArrayList<>(lastOrder);
	}
	
	public void stop(){
		server.stop(0);
	}
	
	private void handle(HttpExchange exchange) throws IOException{
		byte[] body;
		int status = 200;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			body = new byte[0];
		} else if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
			body = new byte[0];
		} else {
			try (InputStream in = exchange.getRequestBody()) {
				body = answer(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
			} catch (Exception e) {
				status = 400;
				body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
	
	private synchronized byte[] answer(Document request) throws Exception{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = add(doc, doc, "customerOrderResponse", null);
		add(doc, root, "deliveryDate", LocalDate.now().plusDays(1).toString());
		add(doc, root, "referenceNumber", text(request.getDocumentElement(), "referenceNumber"));
		lastOrder.clear();
		NodeList lines = request.getElementsByTagName("productOrderLine");
		for (int i = 0; i < lines.getLength(); i++) {
			Element line = (Element) lines.item(i);
			Element code = (Element) line.getElementsByTagName("pharmaCode").item(0);
			String pharmaCode = code == null ? "" : code.getAttribute("id");
			BigInteger quantity = new BigInteger(text(line, "orderQuantity"));
			lastOrder.add(pharmaCode + " x " + quantity);
			String[] item = stock.get(pharmaCode);
			
			Element response = add(doc, root, "productOrderLineResponse", null);
			response.setAttribute("productReplaced", "false");
			response.setAttribute("lineAccepted", Boolean.toString(item != null));
			Element orderLine = add(doc, response, "productOrderLine", null);
			add(doc, orderLine, "orderQuantity", quantity.toString());
			add(doc, orderLine, "pharmaCode", null).setAttribute("id", pharmaCode);
			Element availability = add(doc, response, "availability", null);
			if (item == null) {
				availability.setAttribute("status", "NO");
				Element error = add(doc, response, "productError", null);
				add(doc, error, "messageKey", "UNKNOWN_PRODUCT");
				add(doc, error, "message", "Unbekannter Pharmacode");
				continue;
			}
			BigInteger inStock = new BigInteger(item[0]);
			BigInteger delivered = inStock.min(quantity);
			item[0] = inStock.subtract(delivered).toString();
			Element product = add(doc, response, "productResponse", null);
			if (item.length > 2) {
				add(doc, product, "description", item[2]);
			}
			add(doc, product, "deliveryQuantity", delivered.toString());
			add(doc, product, "lineAmount",
				new BigDecimal(item[1]).multiply(new BigDecimal(delivered)).toPlainString());
			if (delivered.equals(quantity)) {
				availability.setAttribute("status", "YES");
			} else {
				availability.setAttribute("status", "LATER");
				Element backlog = add(doc, availability, "backlog", null);
				add(doc, backlog, "backlogType", "EXTERNAL_DELIVERY");
				add(doc, backlog, "quantity", quantity.subtract(delivered).toString());
			}
		}
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer()
			.transform(new DOMSource(doc), new StreamResult(xml));
		return xml.toByteArray();
	}
	
	private static Element add(Document doc, Node parent, String name, String text){
		Element element = doc.createElement(name);
		if (text != null) {
			element.setTextContent(text);
		}
		parent.appendChild(element);
		return element;
	}
	
	private static String text(Element parent, String name){
		NodeList found = parent.getElementsByTagName(name);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
	}
	
	public static void main(String[] args) throws Exception{
		String[] stockEntries = new String[args.length - 3];
		System.arraycopy(args, 3, stockEntries, 0, stockEntries.length);
		MephaServer server = new MephaServer(Integer.parseInt(args[0]), args[1], args[2],
			new File(System.getProperty("mepha.keystore", "stubs/localhost.p12")), stockEntries);
		System.out.println("Mepha stand-in on https://127.0.0.1:" + server.getPort() + "/order");
	}
}
