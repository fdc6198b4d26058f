package at.wellavo.elexis.arkray.datalistener;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import at.wellavo.elexis.arkray.astm.InputHandler;
import at.wellavo.elexis.arkray.model.ArkrayResult;
import at.wellavo.elexis.arkray.ui.Messages;
import at.wellavo.elexis.arkray.ui.Preferences;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.importer.div.rs232.Connection;

/**
 * Receives the Spotchem's messages over the serial port of the settings: what arrives is
 * collected up to the end of a message (the L record or EOT) and handed to the InputHandler; a
 * message left unfinished for the timeout is dropped.
 */
public class ComDataListener2 implements Connection.ComPortListener {
	private static Logger logger = LoggerFactory.getLogger(ComDataListener2.class);
	
	private static final Pattern MESSAGE_END = Pattern.compile("(?m)^L\\|.*(\r\n?|\n)|\u0004");
	
	private Connection connection;
	private final StringBuilder buffer = new StringBuilder();
	
	/**
	 * Opens the port.
	 * 
	 * @return whether it is open
	 */
	public boolean startThread(){
		if (connection != null && connection.isOpen()) {
			return true;
		}
		String port = CoreHub.localCfg.get(Preferences.CFG_COM_PORT, "COM1");
		connection = new Connection(Messages.Spotchem_ConnectionName, port,
			CoreHub.localCfg.get(Preferences.CFG_PARAMS, "19200,8,n,1"), this);
		try {
			connection.setTimeout(
				Integer.parseInt(CoreHub.localCfg.get(Preferences.CFG_TIMEOUT, "0").trim()));
		} catch (NumberFormatException e) {
			logger.warn("Timeout", e);
		}
		if (!connection.connect()) {
			showError(Messages.Error_CouldNotOpenSerialConnection,
				MessageFormat.format(Messages.Error_CouldNotOpenPort, port));
			return false;
		}
		return true;
	}
	
	public void stopThread(){
		if (connection != null) {
			connection.close();
		}
	}
	
	@Override
	public synchronized void gotChunk(Connection conn, String data){
		buffer.append(data);
		Matcher matcher = MESSAGE_END.matcher(buffer);
		while (matcher.find()) {
			String message = buffer.substring(0, matcher.end());
			buffer.delete(0, matcher.end());
			logger.debug("Spotchem Arkray received data " + message);
			LinkedList<ArkrayResult> results = InputHandler.getInstance().handleInputString(message);
			if (!InputHandler.getInstance().persistResults(results)) {
				logger.warn("Could not persist data ");
			}
			matcher = MESSAGE_END.matcher(buffer);
		}
	}
	
	@Override
	public void gotBreak(Connection conn){
		showError(Messages.Error_Spotchem, Messages.Error_DataTransferDisconnected);
	}
	
	@Override
	public synchronized void timeout(){
		if (buffer.length() > 0) {
			buffer.setLength(0);
			showError(Messages.Error_Spotchem, Messages.Error_NoAnswer);
		}
	}
	
	private void showError(String title, String message){
		logger.error(title + ": " + message);
		UiDesk.asyncExec(() -> MessageDialog.openError(UiDesk.getTopShell(), title, message));
	}
}
