/*
 * Eclipse command handler that opens an EditLabItemDialog on the active shell, passing null as its
 * second argument, and ignores the value returned by open().
 */
package at.wellavo.elexis.roche.labor.commands;

import at.wellavo.elexis.roche.labor.dialogs.EditLabItemDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * create a new lab item via the dialog {@link EditLabItemDialog}
 * 
 *
 */
public class CreateLabItemUi extends AbstractHandler {
	
	public static final String COMMANDID = "ch.elexis.labitem.create";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		try {
			Shell shell = HandlerUtil.getActiveShell(event);
			EditLabItemDialog ld = new EditLabItemDialog(shell, null);
			ld.open();
			
		} catch (Exception ex) {
			// Any failure, checked or not, is rethrown unchecked with the command id as its
			// message, so it never surfaces as the declared ExecutionException.
			throw new RuntimeException(COMMANDID, ex);
		}
		return null;
	}
	
}
