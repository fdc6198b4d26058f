/*
 * Toolbar action with an up-arrow icon that tells the LaborResultsComposite it was built for to
 * collapse all of its groups.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class CollapseAllAction extends Action implements IAction{
	
	/**
	 * Target of run(), set once by the constructor and never null-checked.
	 */
	LaborResultsComposite composite;
	
	public CollapseAllAction(LaborResultsComposite composite){
		super("Alle Gruppen einklappen");
		this.composite = composite;
	}
	
	@Override
	public void run(){
		composite.collapseAllGroups();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor(){
		return Images.IMG_ARROWUP.getImageDescriptor();
	}
	
}
