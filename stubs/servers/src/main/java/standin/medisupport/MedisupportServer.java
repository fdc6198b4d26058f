package standin.medisupport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Medisupport lab service on 127.0.0.1: the SOAP 1.1 operations GetPatientsObj,
 * SetPatientInformationObj and GetResultsObj of ServiceAPISoap at any path, and the web pages
 * order/create and order/search. The lab's patients are read from a file, one a line:
 * {@code labId;lastName;firstName;yyyy-MM-dd;sex[;doctor's patient id]}; they are matched by last
 * name and birth date. The files of the results folder are served one by one, each once. Only
 * the doctor with the given code and password is let in.
 * <p>
 * usage: MedisupportServer port patientsFile resultsFolder doctorCode password
 */
public class MedisupportServer {
	private static final String NS = "https://www.medisupport.ch/";
	
	private final List<String[]> patients = new ArrayList<>();
	private final File resultDir;
	private final String doctorCode;
	private final String password;
	private final Set<String> served = new HashSet<>();
	private HttpServer server;
	
	public MedisupportServer(File patientsFile, File resultDir, String doctorCode,
		String password) throws IOException{
		for (String line : Files.readAllLines(patientsFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				patients.add(Arrays.copyOf(line.split(";", -1), 6));
			}
		}
		this.resultDir = resultDir;
		this.doctorCode = doctorCode;
		this.password = password;
	}
	
	public static void main(String[] args) throws IOException{
		new MedisupportServer(new File(args[1]), new File(args[2]), args[3], args[4])
			.start(Integer.parseInt(args[0]));
		System.out.println("Medisupport stand-in on http://127.0.0.1:" + args[0]
			+ "/ServiceAPI.asmx");
	}
	
	/**
	 * @param port
	 *            0 for a free one
	 * @return the port
	 */
	public int start(int port) throws IOException{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod())) {
					handleSoap(exchange);
				} else {
					handlePage(exchange);
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server.getAddress().getPort();
	}
	
	public void stop(){
		server.stop(0);
	}
	
	private synchronized void handleSoap(HttpExchange exchange) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
			.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
		Element request = firstChild(body);
		String operation = request.getLocalName();
		Element doctor = child(request, "doctor");
		String code = text(doctor, "Code");
		String result;
		if (code.isEmpty() || text(doctor, "Password").isEmpty()) {
			result = result("REQUIRED_PARAMETERS_EMPTY", "Code und Passwort fehlen");
		} else if (!code.equals(doctorCode)) {
			result = result("USER_NOT_AUTHORIZED", "Unbekannter Code " + code);
		} else if (!text(doctor, "Password").equals(password)) {
			result = result("PASSWORD_MISMATCH", "Falsches Passwort");
		} else if ("GetPatientsObj".equals(operation)) {
			result = getPatients(child(request, "patient"));
		} else if ("SetPatientInformationObj".equals(operation)) {
			result = setPatientInformation(child(request, "patient"));
		} else if ("GetResultsObj".equals(operation)) {
			result = getResult();
		} else {
			result = result("PARAMETER_NOT_VALID", operation + " wird nicht angeboten");
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
			+ "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + operation
			+ "Response xmlns=\"" + NS + "\"><" + operation + "Result>" + result + "</"
			+ operation + "Result></" + operation + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml; charset=utf-8", xml);
	}
	
	private String getPatients(Element patient){
		StringBuilder found = new StringBuilder();
		boolean needSetInformation = false;
		for (String[] p : find(text(patient, "LastName"), text(patient, "BirthDate"))) {
			found.append("<Patient>").append(p[5] != null ? element("IdFromDoctor", p[5]) : "")
				.append(element("IdFromCyberLab", p[0])).append(element("LastName", p[1]))
				.append(element("FirstName", p[2])).append(element("BirthDate", p[3] + "T00:00:00"))
				.append(element("Sex", p[4])).append("</Patient>");
			needSetInformation |= !text(patient, "IdFromDoctor").equals(p[5]);
		}
		if (found.length() == 0) {
			return result("NO_DATA_AVAILABLE", "Kein Patient gefunden");
		}
		return result("SUCCESSFUL", null) + "<Patients>" + found + "</Patients>"
			+ element("NeedSetInformation", String.valueOf(needSetInformation));
	}
	
	private List<String[]> find(String lastName, String birthDate){
		List<String[]> ret = new ArrayList<>();
		for (String[] p : patients) {
			if (p[1].equalsIgnoreCase(lastName) && birthDate.startsWith(p[3])) {
				ret.add(p);
			}
		}
		return ret;
	}
	
	/** links the lab's patient to the doctor's id for him */
	private String setPatientInformation(Element patient){
		for (String[] p : patients) {
			if (p[0].equals(text(patient, "IdFromCyberLab"))) {
				p[5] = text(patient, "IdFromDoctor");
				return result("SUCCESSFUL", null);
			}
		}
		return result("PARAMETER_NOT_VALID", "Unbekannte Id " + text(patient, "IdFromCyberLab"));
	}
	
	private String getResult() throws IOException{
		List<File> files = new ArrayList<>();
		File[] all = resultDir.listFiles(File::isFile);
		for (File file : all != null ? all : new File[0]) {
			if (!served.contains(file.getName())) {
				files.add(file);
			}
		}
		if (files.isEmpty()) {
			return result("NO_DATA_AVAILABLE", "Keine Resultate") + element("RemainingFiles", "0");
		}
		files.sort(null);
		served.add(files.get(0).getName());
		return result("SUCCESSFUL", null)
			+ element("FileContent",
				Base64.getEncoder().encodeToString(Files.readAllBytes(files.get(0).toPath())))
			+ element("RemainingFiles", String.valueOf(files.size() - 1));
	}
	
	/**
	 * The web pages: order/create with the lab's patientId, or with the patient's data, which
	 * makes him known to the lab; order/search with the doctor's patient id.
	 */
	private synchronized void handlePage(HttpExchange exchange) throws IOException{
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw != null ? raw.split("&") : new String[0]) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String[] patient = null;
		for (String[] p : patients) {
			if (p[0].equals(query.get("patientId"))
				|| path.endsWith("search") && p[5] != null && p[5].equals(query.get("doctorPatientId"))) {
				patient = p;
			}
		}
		if (patient == null && path.endsWith("order/create") && query.containsKey("lastName")) {
			patient = new String[] {
				"P" + (patients.size() + 1), query.get("lastName"), query.get("firstName"),
				query.get("birthDate"), query.get("sex"), query.get("doctorPatientId")
			};
			patients.add(patient);
		}
		String title = path.endsWith("order/create") ? "Laborauftrag" : "Laborauftr&auml;ge";
		String html = "<html><body><h1>" + title + "</h1><p>Login " + query.get("login") + "</p><p>"
			+ (patient == null ? "Patient unbekannt"
					: "Patient " + patient[0] + ": " + patient[1] + " " + patient[2] + ", "
						+ patient[3])
			+ "</p></body></html>";
		send(exchange, patient == null ? 404 : 200, "text/html; charset=utf-8", html);
	}
	
	private static String result(String returnCode, String message){
		return (message != null ? element("Message", message) : "")
			+ element("ReturnCode", returnCode);
	}
	
	private static String element(String name, String value){
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name
			+ ">";
	}
	
	private static Element firstChild(Element parent){
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}
	
	private static Element child(Element parent, String name){
		Node n = parent == null ? null : parent.getElementsByTagNameNS(NS, name).item(0);
		return (Element) n;
	}
	
	private static String text(Element parent, String name){
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}
	
	private static void send(HttpExchange exchange, int status, String type, String body)
		throws IOException{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
