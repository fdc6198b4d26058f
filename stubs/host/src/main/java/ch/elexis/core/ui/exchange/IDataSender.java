package ch.elexis.core.ui.exchange;

import ch.elexis.core.ui.exchange.elements.XChangeElement;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: a sender that the host's order sending hands the selected
 * objects to ({@link #store(Object)} for each), then lets send them ({@link #finalizeExport()}).
 * Senders are contributed at the extension point ch.elexis.core.ui.DataSender.
 */
public interface IDataSender {
	
	XChangeElement store(Object output) throws XChangeException;
	
	void finalizeExport() throws XChangeException;
	
	boolean canHandle(Class<? extends PersistentObject> clazz);
}
