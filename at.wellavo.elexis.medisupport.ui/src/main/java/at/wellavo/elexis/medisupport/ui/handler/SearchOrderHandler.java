/*
 * Opens the Medisupport order search for the selected patient in the system browser, but only once
 * a Medisupport id can be found for that patient.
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

public class SearchOrderHandler extends AbstractHandler implements IHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		Patient selPat = ElexisEventDispatcher.getSelectedPatient();
		if (selPat == null) {
			return null;
		}
		IMedisupportWebService service = MedisupportWebServiceHolder.getService();
		Optional<String> medisupportId = service.getPatientId(selPat);
		// The fallback lookup with a UI may prompt the user; unlike in order creation, its result
		// is not stored and only decides whether the search opens.
		if (!medisupportId.isPresent()) {
			medisupportId = service.getPatientId(selPat, new MedisupportUi());
		}
		if (medisupportId.isPresent()) {
			// The URL is built from the patient alone. A null or empty URL means incomplete
			// mandant configuration, while a missing id gets its own message asking whether an
			// order was already created.
			String url = service.getSearchOrdersUrl(selPat);
			if (url != null && !url.isEmpty()) {
				Program.launch(url);
			} else {
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
					"Die Medisupport Konfiguration für den Mandanten ist nicht vollständig.");
			}
		} else {
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Fehler",
				"Für diesen Patienten wurde keine Medisupport Id gefunden.\nWurde bereits eine Laborauftrag in Elexis erstellt?");
		}
		return null;
	}
}
