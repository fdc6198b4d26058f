/*
 * Toolbar action, shown with the new icon, that calls toggleNew on the results composite each time
 * it runs. Unlike the scroll actions, it keeps the default enabled state.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ToggleNewAction extends Action implements IAction {
	LaborResultsComposite composite;
	
	public ToggleNewAction(LaborResultsComposite composite){
		super("Neue Werte Spalte");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.toggleNew();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_NEW.getImageDescriptor();
	}
}
