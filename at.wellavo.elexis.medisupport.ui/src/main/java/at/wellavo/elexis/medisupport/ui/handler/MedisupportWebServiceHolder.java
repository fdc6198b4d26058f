/*
 * Keeps the IMedisupportWebService that OSGi Declarative Services injects into this component in a
 * static field. Handlers and the config composite reach it through getService, which throws
 * IllegalStateException until the reference is bound.
 */
package at.wellavo.elexis.medisupport.ui.handler;

import at.wellavo.elexis.medisupport.ws.client.IMedisupportWebService;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component
public class MedisupportWebServiceHolder {
	
	private static IMedisupportWebService service;
	
	@Reference
	public void setMedisupportWebService(IMedisupportWebService service){
		MedisupportWebServiceHolder.service = service;
	}
	
	public static IMedisupportWebService getService(){
		if (service == null)
			throw new IllegalStateException("No service available");
		return service;
	}
}
