package ch.elexis.core.data.events;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Elexis host: calls its listeners every 30 seconds in a background thread.
 */
public class Heartbeat {
	private static Logger log = LoggerFactory.getLogger(Heartbeat.class);
	private static final long PERIOD = 30000;
	
	public interface HeartListener {
		void heartbeat();
	}
	
	private final List<HeartListener> listeners = new CopyOnWriteArrayList<>();
	private Timer timer;
	
	/**
	 * Listeners can only be added here and are never removed, unlike Elexis's Heartbeat, which
	 * also offers removeListener.
	 */
	public synchronized void addListener(HeartListener listener){
		listeners.add(listener);
		if (timer == null) {
			timer = new Timer("Heartbeat", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run(){
					for (HeartListener l : listeners) {
						try {
							l.heartbeat();
						} catch (RuntimeException e) {
							log.error("Heartbeat listener failed", e);
						}
					}
				}
			}, PERIOD, PERIOD);
		}
	}
}
