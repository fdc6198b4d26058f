package ch.elexis.core.data.interfaces.events;

import org.eclipse.jface.dialogs.MessageDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.ui.UiDesk;

/**
 * Stand-in for the Elexis host: a message to the user, shown in a dialog on the UI thread; the
 * caller waits until it is closed.
 */
public class MessageEvent {
	private static Logger log = LoggerFactory.getLogger(MessageEvent.class);
	
	public static void fireInformation(String title, String message){
		log.info(title + ": " + message);
		UiDesk.syncExec(() -> MessageDialog.openInformation(UiDesk.getTopShell(), title, message));
	}
	
	public static void fireError(String title, String message){
		log.error(title + ": " + message);
		UiDesk.syncExec(() -> MessageDialog.openError(UiDesk.getTopShell(), title, message));
	}
}
