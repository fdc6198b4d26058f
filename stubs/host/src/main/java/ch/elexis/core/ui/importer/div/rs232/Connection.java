package ch.elexis.core.ui.importer.div.rs232;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Elexis host: a serial connection. It opens the port as a device file (a serial
 * device or a pty such as one socat makes) and hands what it reads to its listener; the port
 * settings are taken as given to the device.
 */
public class Connection {
	private static Logger log = LoggerFactory.getLogger(Connection.class);
	
	private final String name;
	private final String port;
	private final String settings;
	private final ComPortListener listener;
	private volatile InputStream in;
	private int timeout;
	
	public interface ComPortListener {
		/** text that arrived */
		void gotChunk(Connection connection, String data);
		
		/** the device was lost */
		void gotBreak(Connection connection);
		
		/** nothing arrived for the timeout */
		void timeout();
	}
	
	/**
	 * @param settings
	 *            "speed,data bits,parity,stop bits"
	 */
	public Connection(String name, String port, String settings, ComPortListener listener){
		this.name = name;
		this.port = port;
		this.settings = settings;
		this.listener = listener;
	}
	
	/**
	 * @return the device files of serial ports of this machine
	 */
	public static String[] getComPorts(){
		String[] names = new File("/dev").list((dir, n) -> n.matches("tty(S|USB|ACM)\\d+"));
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return Arrays.stream(names).map(n -> "/dev/" + n).toArray(String[]::new);
	}
	
	/**
	 * @param timeout
	 *            seconds without data after which the listener is told, 0 for none
	 */
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}
	
	/**
	 * Opens the port and starts reading from it.
	 * 
	 * @return false if it cannot be opened
	 */
	public boolean connect(){
		try {
			in = new FileInputStream(port);
		} catch (IOException e) {
			log.warn("Cannot open " + port, e);
			return false;
		}
		log.info(name + ": " + port + " (" + settings + ") open");
		Thread reader = new Thread(this::read, name);
		reader.setDaemon(true);
		reader.start();
		return true;
	}
	
	private void read(){
		byte[] buffer = new byte[1024];
		long last = System.currentTimeMillis();
		try {
			while (in != null) {
				int available = in.available();
				if (available > 0) {
					int n = in.read(buffer, 0, Math.min(available, buffer.length));
					listener.gotChunk(this, new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
					last = System.currentTimeMillis();
				} else {
					Thread.sleep(100);
					if (timeout > 0 && System.currentTimeMillis() - last > timeout * 1000L) {
						listener.timeout();
						last = System.currentTimeMillis();
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			if (in != null) {
				log.warn(port + " lost", e);
				close();
				listener.gotBreak(this);
			}
		}
	}
	
	public boolean isOpen(){
		return in != null;
	}
	
	public void close(){
		InputStream stream = in;
		in = null;
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				log.warn("close " + port, e);
			}
		}
	}
}
