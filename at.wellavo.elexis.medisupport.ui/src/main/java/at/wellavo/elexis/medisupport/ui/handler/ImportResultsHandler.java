/*
 * Runs the web service's result-file import and passes a new MedisupportUi, through which the
 * service can show errors, infos and patient choices.
 */
package at.wellavo.elexis.medisupport.ui.handler;

import at.wellavo.elexis.medisupport.ui.composite.MedisupportUi;
import at.wellavo.elexis.medisupport.ws.client.IMedisupportWebService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class ImportResultsHandler extends AbstractHandler implements IHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		IMedisupportWebService service = MedisupportWebServiceHolder.getService();
		service.importResultFiles(new MedisupportUi());
		return null;
	}
}
