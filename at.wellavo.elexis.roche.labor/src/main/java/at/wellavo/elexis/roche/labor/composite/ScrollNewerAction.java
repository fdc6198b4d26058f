/*
 * Toolbar action that calls showNewer on the results composite. Its enabled state is never stored:
 * each isEnabled call asks isNewerAvailable, so the state follows the composite's current
 * selection.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ScrollNewerAction extends Action implements IAction {
	LaborResultsComposite composite;
	
	public ScrollNewerAction(LaborResultsComposite composite){
		super("Neuere anzeigen");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.showNewer();
	}
	
	@Override
	public boolean isEnabled(){
		return composite.isNewerAvailable();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_PREVIOUS.getImageDescriptor();
	}
}
