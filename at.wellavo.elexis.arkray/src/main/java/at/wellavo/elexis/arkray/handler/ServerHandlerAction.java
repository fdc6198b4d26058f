/*
 * Checkbox action that starts or stops the analyzer data listener, choosing TCP or serial from the
 * local configuration. Listeners are created once and reused across toggles. When the autostart
 * preference is set, the constructor checks the box and calls run, so listening begins as soon as
 * the action is built.
 */
package at.wellavo.elexis.arkray.handler;

import at.wellavo.elexis.arkray.datalistener.ComDataListener2;
import at.wellavo.elexis.arkray.datalistener.EthernetDataListener;
import at.wellavo.elexis.arkray.ui.Messages;
import at.wellavo.elexis.arkray.ui.Preferences;

import ch.elexis.core.data.activator.CoreHub;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ServerHandlerAction extends Action {
	
	public static final String CONFIGURATION_SERIAL = "Seriell";
	public static final String CONFIGURATION_ETHERNET = "Ethernet";
	public static final String ETHERNET_DEFAULT_PORT = "1300";
	
	private EthernetDataListener ethernetDataListener;
	private ComDataListener2 comDataListener;
	
	public ServerHandlerAction(){
		super(Messages.Spotchem_Title, Action.AS_CHECK_BOX);
		setToolTipText(Messages.Server_TooltipReadFromSpotchem);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("at.wellavo.elexis.arkray",
			"rsc/icons/arkray.ico"));
		
		// Autostart defaults to false, so without the setting the action starts unchecked and
		// idle.
		if (CoreHub.localCfg.get(Preferences.CFG_AUTOSTART, false)) {
			setChecked(true);
			run();
		}
	}
	
	public void run(){
		if (isChecked()) {
			if (CoreHub.localCfg.get(Preferences.CFG_SELECTPORT, CONFIGURATION_SERIAL)
				.equals(CONFIGURATION_ETHERNET)) {
				if (ethernetDataListener == null) {
					ethernetDataListener = new EthernetDataListener(Integer.parseInt(CoreHub.localCfg
						.get(Preferences.CFG_PORT, ETHERNET_DEFAULT_PORT)));
				}
				ethernetDataListener.startThread();
				
			} else {
				if (comDataListener == null) {
					comDataListener = new ComDataListener2();
				}
				// The checkbox follows the serial start result, so a failed start unchecks it. The
				// Ethernet branch leaves it checked because startThread returns nothing there.
				setChecked(comDataListener.startThread());
			}
		} else {
			if (ethernetDataListener != null) {
				ethernetDataListener.stopThread();
			}
			if (comDataListener != null) {
				comDataListener.stopThread();
			}
			// Unchecking stops any created listener and leaves the box cleared.
			setChecked(false);
		}
		
	}
	
}
