/*
 * Registers, at workbench startup, a listener for update events on BarcodeScannerMessage objects
 * and passes each message's chunk to BarcodeInputHandler. The listener sits in a static field so
 * that Activator.stop can remove it through deactivate.
 */
package at.wellavo.elexis.barcode;

import at.wellavo.elexis.barcode.handler.BarcodeInputHandler;

import ch.elexis.barcode.scanner.BarcodeScannerMessage;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.events.ElexisEventListener;
import ch.elexis.core.data.events.ElexisEventListenerImpl;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
	
	/**
	 * Shared by earlyStartup and deactivate; it is null whenever no listener is registered.
	 */
	private static ElexisEventListenerImpl elexisEventListenerImpl;
	
	/**
	 * Registers a listener for BarcodeScannerMessage Elexis-Events, which passes
	 * each scanned chunk on to the BarcodeInputHandler.
	 */
	
	@Override
	public void earlyStartup(){
		
		elexisEventListenerImpl = new ElexisEventListenerImpl(BarcodeScannerMessage.class,
			ElexisEvent.EVENT_UPDATE) {
			
			@Override
			public void run(ElexisEvent ev){
				// The generic object of the event is cast directly, so the listener relies on the
				// dispatcher delivering only BarcodeScannerMessage objects for this class.
				BarcodeScannerMessage b = (BarcodeScannerMessage) ev.getGenericObject();
				String barcode = b.getChunk();
				BarcodeInputHandler.execute(barcode, true);
			};
			
		};
		
		ElexisEventDispatcher.getInstance()
			.addListeners(new ElexisEventListener[] { elexisEventListenerImpl });
		
	}
	
	/**
	 * Safe to call repeatedly or before earlyStartup, because of the null check.
	 */
	public static void deactivate(){
		if (elexisEventListenerImpl != null) {
			ElexisEventDispatcher.getInstance()
				.removeListeners(new ElexisEventListener[] { elexisEventListenerImpl });
			// Reset so that a second call does not try to remove the listener again.
			elexisEventListenerImpl = null;
		}
	}
	
}
