/*
 * At workbench startup, hands the current mandant configuration to the shared web service. It then
 * registers a listener that hands it over again on every mandator change. The listener passes
 * CoreHub.mandantCfg; the event's mandant is used only for the null check and the log message.
 */
package at.wellavo.elexis.medisupport.ui.startup;

import at.wellavo.elexis.medisupport.ui.handler.MedisupportWebServiceHolder;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.events.ElexisEventListenerImpl;
import ch.elexis.data.Mandant;

import org.eclipse.ui.IStartup;
import org.slf4j.LoggerFactory;

public class Start implements IStartup {

	@Override
	public void earlyStartup(){
		// Skips the first handover when no mandant configuration is loaded yet.
		if (CoreHub.mandantCfg != null) {
			MedisupportWebServiceHolder.getService().setMandantConfig(CoreHub.mandantCfg);
		}
		ElexisEventDispatcher.getInstance().addListeners(
			new ElexisEventListenerImpl(Mandant.class, ElexisEvent.EVENT_MANDATOR_CHANGED) {
				@Override
				public void run(ElexisEvent ev){
					Mandant mandant = (Mandant) ev.getObject();
					// Events without a mandant are ignored, so the service keeps its previous
					// configuration.
					if (mandant != null) {
						LoggerFactory.getLogger(getClass()).info(
							"Setting new mandant config of " + mandant.getLabel(false));
						MedisupportWebServiceHolder.getService().setMandantConfig(
							CoreHub.mandantCfg);
					}
				}
			});
	}

}
