/*
 * Toolbar action with a down-arrow icon that tells the LaborResultsComposite it was built for to
 * expand all of its groups.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ExpandAllAction extends Action implements IAction{
	
	/**
	 * Target of run(), set once by the constructor and never null-checked.
	 */
	LaborResultsComposite composite;
	
	public ExpandAllAction(LaborResultsComposite composite){
		super("Alle Gruppen ausklappen");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.expandAllGroups();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_ARROWDOWN.getImageDescriptor();
	}
	
}
