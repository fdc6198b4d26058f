/*
 * Toggle command handler that starts or stops the analyzer data listener when its checked state
 * changes. It picks the Ethernet or the serial listener from the local configuration. Each
 * listener is created on first use and kept in a field, so later toggles reuse the same instance.
 * updateElement copies the command's STYLE state onto the menu or toolbar element.
 */
package at.wellavo.elexis.arkray.handler;

import at.wellavo.elexis.arkray.datalistener.ComDataListener2;
import at.wellavo.elexis.arkray.datalistener.EthernetDataListener;
import at.wellavo.elexis.arkray.ui.Preferences;

import ch.elexis.core.data.activator.CoreHub;

import de.ralfebert.rcputils.handler.ToggleHandler;

import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.State;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.UIElement;

public class ServerHandler extends ToggleHandler {
	
	public static final String ID = "at.wellavo.elexis.arkray.ServerHandler"; //$NON-NLS-1$
	
	public static final String CONFIGURATION_SERIAL = "Seriell";
	public static final String CONFIGURATION_ETHERNET = "Ethernet";
	public static final String ETHERNET_DEFAULT_PORT = "1300";
	
	private EthernetDataListener ethernetDataListener;
	private ComDataListener2 comDataListener;
	
	@Override
	protected void executeToggle(ExecutionEvent event, boolean checked){
		if (checked) {
			// An unset interface setting counts as serial; only the exact text "Ethernet" selects
			// TCP.
			if (CoreHub.localCfg.get(Preferences.CFG_SELECTPORT, CONFIGURATION_SERIAL)
				.equals(CONFIGURATION_ETHERNET)) {
				if (ethernetDataListener == null) {
					// The port is read only when the listener is first created; a later port
					// change does not reach an existing listener.
					ethernetDataListener = new EthernetDataListener(Integer.parseInt(CoreHub.localCfg
						.get(Preferences.CFG_PORT, ETHERNET_DEFAULT_PORT)));
				}
				ethernetDataListener.startThread();
				
			} else {
				if (comDataListener == null) {
					comDataListener = new ComDataListener2();
				}
				comDataListener.startThread();
			}
		} else {
			// Unchecking stops every listener that has been created, whichever interface is
			// configured now.
			if (ethernetDataListener != null) {
				ethernetDataListener.stopThread();
			}
			if (comDataListener != null) {
				comDataListener.stopThread();
			}
		}
		
	}
	
	@Override
	public void updateElement(final UIElement element, Map parameters){
		ICommandService commandService =
			PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commandService.getCommand(ID);
		final State state = command.getState("STYLE");
		if (state != null) {
			// The checked state is applied later on the display thread through asyncExec.
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				@Override
				public void run(){
					element.setChecked((Boolean) state.getValue());
				}
			});
		}
	}
}
