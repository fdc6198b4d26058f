package standin.rdus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the RDUS update server: serves the files of a folder (the update list rdus.xmi
 * and the set files it names) on 127.0.0.1; HEAD and GET answer with the file's Last-Modified,
 * a missing file with 404. usage: RdusServer &lt;port&gt; &lt;folder&gt;
 */
public class RdusServer {
	
	public static HttpServer start(int port, File folder) throws IOException{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(exchange, folder));
		server.start();
		return server;
	}
	
	private static void serve(HttpExchange exchange, File folder) throws IOException{
		File file = new File(folder, exchange.getRequestURI().getPath());
		boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath());
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		if (!inside || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
			http.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().add("Last-Modified",
				http.format(new Date(file.lastModified())));
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, head ? -1 : body.length);
			if (!head) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		}
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
			+ exchange.getResponseCode());
		exchange.close();
	}
	
	public static void main(String[] args) throws IOException{
		File folder = new File(args[1]).getAbsoluteFile();
		start(Integer.parseInt(args[0]), folder);
		System.out.println("RDUS stand-in on http://127.0.0.1:" + args[0] + "/ serving " + folder);
	}
}
