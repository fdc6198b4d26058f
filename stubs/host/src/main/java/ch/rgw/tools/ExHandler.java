package ch.rgw.tools;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Elexis host: logs a caught exception.
 */
public class ExHandler {
	
	public static void handle(Throwable t){
		LoggerFactory.getLogger(ExHandler.class).error(t.getMessage(), t);
	}
}
