/*
 * Check-box style action that lets the user choose which date columns the results composite shows:
 * it offers every unique date from the composite's column accessor in a DateSelectionDialog and,
 * on OK, hands the chosen dates back to the composite.
 */
package at.wellavo.elexis.roche.labor.composite;

import at.wellavo.elexis.roche.labor.dialogs.DateSelectionDialog;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;

public class DateSelectionAction extends Action implements IAction{
	
	LaborResultsComposite composite;
	
	public DateSelectionAction(LaborResultsComposite resultsComposite){
		super("Spalten auswählen", Action.AS_CHECK_BOX);
		composite = resultsComposite;
	}
	
	@Override
	public void run(){
		DateSelectionDialog dsd = new DateSelectionDialog(composite.getShell(),
			composite.getColumnAccessor().getAllDatesUniqueAsTimeTool());
		// Cancelling the dialog leaves the composite's current date selection unchanged.
		if (dsd.open() == Dialog.OK) {
			composite.setDateSelection(dsd.getSelectedDates(), true);
		}
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_FILTER.getImageDescriptor();
	}
	
}
