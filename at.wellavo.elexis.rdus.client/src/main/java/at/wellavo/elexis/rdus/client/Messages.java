/*
 * Holds localized UI strings as public static fields; the static initializer fills each field from
 * the messages bundle by matching the field name to a key of that bundle.
 */
package at.wellavo.elexis.rdus.client;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "at.wellavo.elexis.rdus.client.messages"; //$NON-NLS-1$
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	public static String CheckForUpdatesHandler_ConnectionError;
	public static String CheckForUpdatesHandler_CantUpdateTryLater;
	public static String ShutdownListener_UpdateRunning;
	public static String ShutdownListener_ClosingAfterUpdateDone;
	public static String RdusUpdateHelper_select_updates_to_apply;
	public static String RdusUpdateHelper_upToDateTitle;
	public static String RdusUpdateHelper_upToDateMsg;
	public static String UpdateRunnableWithProgress_0;
	public static String UpdateRunnableWithProgress_1;
	
	/**
	 * Private, so the class is never instantiated; only its static fields are used.
	 */
	private Messages() {
	}
}
