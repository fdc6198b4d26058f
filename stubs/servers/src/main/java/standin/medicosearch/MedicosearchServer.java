package standin.medicosearch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Medicosearch online-booking service, on 127.0.0.1. It keeps the time slots
 * that the practice sends (PUT replaces all slots of an EAN, POST changes one), answers the
 * status table (205 "sync now" for an EAN that has sent no slots yet, else 200) and serves its
 * bookings as CSV, all or those new since the last incremental download. Bookings enter from a
 * file the user writes, one line each in the CSV format of the download (bId;tId;ean;start
 * dd.MM.yyyy'T'HH:mm;duration;status;treatment;info;;uid;email;firstname;lastname;birthdate;;
 * street;zip;city;tel;;;created); an empty status is PENDING, an empty created is now. A changed
 * line replaces its booking. Accept and reject change a booking's status.
 * <p>
 * usage: MedicosearchServer port bookingsfile [ean ...]
 */
public class MedicosearchServer {
	private static final String HEADER = "bId;tId;ean;start;duration;status;treatment;"
		+ "additional_info;-;uid;email;firstname;lastname;birthdate;-;street;zip;city;tel;-;-;"
		+ "date_created";
	private static final int FIELDS = 22;
	
	private final HttpServer server;
	private final File bookingsFile;
	private final Set<String> eans = new LinkedHashSet<>();
	private final Set<String> synced = new LinkedHashSet<>();
	/** EAN to slot id to the slot's JSON */
	private final Map<String, Map<String, String>> slots = new LinkedHashMap<>();
	private final Map<String, String[]> bookings = new LinkedHashMap<>();
	private final Map<String, String> fileLines = new LinkedHashMap<>();
	private final Set<String> incremental = new LinkedHashSet<>();
	private final List<String> log = new ArrayList<>();
	
	public MedicosearchServer(int port, File bookingsFile, String... eans) throws IOException{
		this.bookingsFile = bookingsFile;
		this.eans.addAll(Arrays.asList(eans));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}
	
	public static void main(String[] args) throws IOException{
		MedicosearchServer s = new MedicosearchServer(Integer.parseInt(args[0]), new File(args[1]),
			Arrays.copyOfRange(args, 2, args.length));
		System.out.println("Medicosearch stand-in on http://127.0.0.1:" + s.getPort()
			+ "/connector, bookings from " + args[1]);
	}
	
	public int getPort(){
		return server.getAddress().getPort();
	}
	
	public void stop(){
		server.stop(0);
	}
	
	/** the requests received with a body, e.g. "POST /connector/api/timeslot {...}" */
	public synchronized List<String> getLog(){
		return new ArrayList<>(log);
	}
	
	/** the JSON of the slots the EAN has now */
	public synchronized List<String> getSlots(String ean){
		return new ArrayList<>(slots.getOrDefault(ean, Map.of()).values());
	}
	
	public synchronized String getBookingStatus(String bId){
		readBookings();
		return bookings.containsKey(bId) ? bookings.get(bId)[5] : null;
	}
	
	private synchronized void handle(HttpExchange ex) throws IOException{
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		System.out.println(method + " " + path + " " + body);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || new String(Base64.getDecoder().decode(auth.trim())).isEmpty()) {
			send(ex, 401, "text/plain", "no token");
			return;
		}
		readBookings();
		if (!body.isEmpty()) {
			log.add(method + " " + path + " " + body);
		}
		if (path.endsWith("/api/statustable") && method.equals("GET")) {
			StringBuilder sb = new StringBuilder();
			for (String ean : eans) {
				sb.append(quote(ean)).append(';')
					.append(quote(Integer.toString(slots.getOrDefault(ean, Map.of()).size())))
					.append(';').append(quote(synced.contains(ean) ? "200" : "205")).append('\n');
			}
			send(ex, 200, "text/plain", sb.toString());
		} else if (path.endsWith("/api/timeslot") && method.equals("PUT")) {
			String ean = null;
			Map<String, String> eanSlots = new LinkedHashMap<>();
			for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
				JsonObject slot = e.getAsJsonObject();
				if (slot.has("onlyFor")) {
					ean = slot.getAsJsonArray("onlyFor").get(0).getAsString();
				}
				eanSlots.put(slot.has("tId") ? slot.get("tId").getAsString() : "onlyFor",
					slot.toString());
			}
			eans.add(ean);
			synced.add(ean);
			slots.put(ean, eanSlots);
			send(ex, 200, "text/plain", "");
		} else if (path.endsWith("/api/timeslot") && method.equals("POST")) {
			JsonObject slot = JsonParser.parseString(body).getAsJsonObject();
			String ean = slot.get("ean").getAsString();
			Map<String, String> eanSlots = slots.computeIfAbsent(ean, k -> new LinkedHashMap<>());
			if ("DELETED".equals(slot.get("status").getAsString())) {
				eanSlots.remove(slot.get("tId").getAsString());
			} else {
				eanSlots.put(slot.get("tId").getAsString(), slot.toString());
			}
			send(ex, 200, "text/plain", "");
		} else if (path.endsWith("/api/timeslotdownload")) {
			send(ex, 200, "text/csv", csv(bookings.keySet()));
		} else if (path.endsWith("/api/timeslotdownloadinc")) {
			send(ex, 200, "text/csv", csv(incremental));
			incremental.clear();
		} else if (path.matches(".*/booking/(accept|reject)/[^/]+")) {
			String[] parts = path.split("/");
			String[] booking = bookings.get(parts[parts.length - 1]);
			if (booking == null) {
				send(ex, 404, "text/plain", "unknown booking");
				return;
			}
			booking[5] = parts[parts.length - 2].equals("accept") ? "ACCEPTED" : "REJECTED";
			send(ex, 200, "text/plain", booking[5]);
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}
	
	private void readBookings(){
		List<String> lines;
		try {
			lines = bookingsFile.exists() ? Files.readAllLines(bookingsFile.toPath()) : List.of();
		} catch (IOException e) {
			System.err.println("Cannot read " + bookingsFile + ": " + e);
			return;
		}
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("bId") || line.startsWith("\"bId")) {
				continue;
			}
			String[] fields = Arrays.copyOf(line.split(";", -1), FIELDS);
			for (int i = 0; i < FIELDS; i++) {
				fields[i] = fields[i] == null ? "" : fields[i].trim().replaceAll("^\"|\"$", "");
			}
			if (line.equals(fileLines.get(fields[0]))) {
				continue;
			}
			if (fields[5].isEmpty()) {
				fields[5] = bookings.containsKey(fields[0]) ? bookings.get(fields[0])[5] : "PENDING";
			}
			if (fields[21].isEmpty()) {
				fields[21] = LocalDateTime.now()
					.format(DateTimeFormatter.ofPattern("dd.MM.yyyy'T'HH:mm:ss"));
			}
			fileLines.put(fields[0], line);
			bookings.put(fields[0], fields);
			eans.add(fields[2]);
			incremental.add(fields[0]);
		}
	}
	
	private String csv(Set<String> bIds){
		StringBuilder sb = new StringBuilder(HEADER).append('\n');
		for (String bId : bIds) {
			String[] fields = bookings.get(bId);
			for (int i = 0; i < FIELDS; i++) {
				sb.append(i > 0 ? ";" : "").append(quote(fields[i]));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	private static String quote(String value){
		return "\"" + value + "\"";
	}
	
	private static void send(HttpExchange ex, int code, String type, String body)
		throws IOException{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
