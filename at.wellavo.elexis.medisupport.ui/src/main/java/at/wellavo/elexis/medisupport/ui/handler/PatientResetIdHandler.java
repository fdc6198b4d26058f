/*
 * Clears the stored Medisupport id of each patient in the current selection by writing an empty id
 * through the shared web service.
 */
package at.wellavo.elexis.medisupport.ui.handler;

import ch.elexis.data.Patient;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class PatientResetIdHandler extends AbstractHandler implements IHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Non-patient entries are skipped, and an empty structured selection does nothing. Only a
		// selection of another kind, or a null one, shows the info message.
		if (selection instanceof StructuredSelection) {
			StructuredSelection sel = (StructuredSelection) selection;
			for (Object selectedObj : sel.toList()) {
				if (selectedObj instanceof Patient) {
					// we have a selected patient
					MedisupportWebServiceHolder.getService().setPatientId((Patient) selectedObj, "");
				}
			}
		} else {
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Info",
				"Kein Patient selektiert.");
		}
		return null;
	}
}
