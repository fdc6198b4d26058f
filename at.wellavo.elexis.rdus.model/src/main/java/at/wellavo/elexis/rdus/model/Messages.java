/*
 * Supplies localized message strings: the static block has NLS fill each public static String
 * field from the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package at.wellavo.elexis.rdus.model;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "at.wellavo.elexis.rdus.model.messages"; //$NON-NLS-1$
	public static String UpdateRunnableWithProgress_0;
	public static String UpdateRunnableWithProgress_1;
	public static String CheckForUpdatesHandler_ConnectionError;
	public static String CheckForUpdatesHandler_CantUpdateTryLater;
	public static String ShutdownListener_UpdateRunning;
	public static String ShutdownListener_ClosingAfterUpdateDone;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class only carries static fields.
	 */
	private Messages() {
	}
}
