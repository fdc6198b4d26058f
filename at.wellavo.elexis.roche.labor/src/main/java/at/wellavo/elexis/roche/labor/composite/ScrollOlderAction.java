/*
 * Toolbar action that calls showOlder on the results composite. Each isEnabled call asks
 * isOlderAvailable afresh instead of keeping a stored flag, so the button follows the current
 * selection.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ScrollOlderAction extends Action implements IAction {
	LaborResultsComposite composite;
	
	public ScrollOlderAction(LaborResultsComposite composite){
		super("Ältere anzeigen");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.showOlder();
	}
	
	@Override
	public boolean isEnabled(){
		return composite.isOlderAvailable();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_NEXT.getImageDescriptor();
	}
}
