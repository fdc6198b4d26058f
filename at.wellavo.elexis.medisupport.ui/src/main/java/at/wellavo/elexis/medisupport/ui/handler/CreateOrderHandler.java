/*
 * Opens the Medisupport order-creation page for the selected patient in the system browser and
 * does nothing when no patient is selected.
 */
package at.wellavo.elexis.medisupport.ui.handler;

import at.wellavo.elexis.medisupport.ui.composite.MedisupportUi;
import at.wellavo.elexis.medisupport.ws.client.IMedisupportWebService;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Patient;

import java.util.Optional;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

public class CreateOrderHandler extends AbstractHandler implements IHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		Patient selPat = ElexisEventDispatcher.getSelectedPatient();
		if (selPat == null) {
			return null;
		}
		IMedisupportWebService service = MedisupportWebServiceHolder.getService();
		// First tries the stored id. If it is absent, the service is asked again with a UI, so it
		// can prompt or report, and any id found is stored so later calls skip that step.
		Optional<String> medisupportId = service.getPatientId(selPat);
		String url = null;
		if (!medisupportId.isPresent()) {
			medisupportId = service.getPatientId(selPat, new MedisupportUi());
			if (medisupportId.isPresent()) {
				service.setPatientId(selPat, medisupportId.get());
			}
		}
		// Without any id the URL is still requested, with a null id.
		if (medisupportId.isPresent()) {
			url = MedisupportWebServiceHolder.getService()
				.getCreateRequestUrl(selPat, medisupportId.get());
		} else {
			url = MedisupportWebServiceHolder.getService().getCreateRequestUrl(selPat, null);
		}
		// A null or empty URL is reported as incomplete mandant configuration instead of being
		// launched.
		if (url != null && !url.isEmpty()) {
			Program.launch(url);
		} else {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
				"Die Medisupport Konfiguration für den Mandanten ist nicht vollständig.");
		}
		return null;
	}
}
