/*
 * Toolbar action, shown with the clear icon, that calls setDateSelection(null, true) on the
 * results composite. Passing null as the selection is what clears the chosen date columns there.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ResetDateSelectionAction extends Action implements IAction {
	LaborResultsComposite composite;
	
	public ResetDateSelectionAction(LaborResultsComposite composite){
		super("Spaltenauswahl aufheben");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.setDateSelection(null, true);
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_CLEAR.getImageDescriptor();
	}
}
