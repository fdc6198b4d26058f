package standin.spotchem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the Spotchem analyzer: sends one measurement as ASTM records (H, P, O, one R per
 * test, L), to 127.0.0.1:port over TCP or into a device file such as a pty.
 * 
 * usage: Analyzer &lt;port|device&gt; &lt;patient number&gt; [yyyyMMddHHmmss]
 * CODE=value[:unit[:reference range[:flag]]]...
 */
public class Analyzer {
	
	public static void main(String[] args) throws IOException{
		if (args.length < 3) {
			System.err.println("usage: Analyzer <port|device> <patient number> [yyyyMMddHHmmss]"
				+ " CODE=value[:unit[:range[:flag]]]...");
			System.exit(2);
		}
		int first = args[2].matches("\\d{14}") ? 3 : 2;
		String time = first == 3 ? args[2] : new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String[] tests = new String[args.length - first];
		System.arraycopy(args, first, tests, 0, tests.length);
		String message = message(args[1], time, tests);
		byte[] bytes = message.getBytes(StandardCharsets.ISO_8859_1);
		if (args[0].matches("\\d+")) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(args[0]))) {
				socket.getOutputStream().write(bytes);
				socket.shutdownOutput();
			}
		} else {
			try (OutputStream out = new FileOutputStream(args[0])) {
				out.write(bytes);
			}
		}
		System.out.print(message.replace("\r\n", "\n"));
	}
	
	/**
	 * @return the records, each ended by CR LF
	 */
	static String message(String patientNr, String time, String... tests){
		StringBuilder sb = new StringBuilder();
		sb.append("H|\\^&|||SPOTCHEM^SP-4430|||||||P|1|").append(time).append("\r\n");
		sb.append("P|1|").append(patientNr).append("\r\n");
		sb.append("O|1|1\r\n");
		int seq = 1;
		for (String test : tests) {
			String[] codeValue = test.split("=", 2);
			String[] parts = (codeValue.length > 1 ? codeValue[1] : "").split(":", -1);
			sb.append("R|").append(seq++).append("|^^^").append(codeValue[0]).append('|')
				.append(parts[0]).append('|').append(part(parts, 1)).append('|')
				.append(part(parts, 2)).append('|').append(part(parts, 3)).append("||F||||")
				.append(time).append("\r\n");
		}
		sb.append("L|1|N\r\n");
		return sb.toString();
	}
	
	private static String part(String[] parts, int index){
		return index < parts.length ? parts[index] : "";
	}
}
