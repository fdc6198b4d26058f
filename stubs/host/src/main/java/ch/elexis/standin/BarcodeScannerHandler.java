package ch.elexis.standin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

import ch.elexis.barcode.scanner.BarcodeScannerMessage;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;

/**
 * Stand-in for the Elexis host: stands in for the barcode scanner device. Asks for the code the
 * scanner would read and fires it as a {@link BarcodeScannerMessage}.
 */
public class BarcodeScannerHandler extends AbstractHandler {
	
	@Override
	public Object execute(ExecutionEvent event){
		InputDialog dlg = new InputDialog(HandlerUtil.getActiveShell(event), "Barcode-Scanner",
			"Gelesener Barcode:", "", null);
		if (dlg.open() == Window.OK && !dlg.getValue().trim().isEmpty()) {
			ElexisEventDispatcher.getInstance()
				.fire(new ElexisEvent(new BarcodeScannerMessage(dlg.getValue().trim()),
					BarcodeScannerMessage.class, ElexisEvent.EVENT_UPDATE));
		}
		return null;
	}
}
