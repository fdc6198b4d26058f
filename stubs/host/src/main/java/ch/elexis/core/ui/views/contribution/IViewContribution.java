package ch.elexis.core.ui.views.contribution;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the Elexis host: a part that a plug-in adds to a host view, registered at the
 * extension point ch.elexis.core.ui.viewContribution with the id of that view.
 */
public interface IViewContribution {
	
	void setUnlocked(boolean unlocked);
	
	/** the title above the part */
	String getLocalizedTitle();
	
	Composite initComposite(Composite parent);
	
	/**
	 * @param detailObject
	 *            the object the view shows, e.g. the selected invoice
	 */
	void setDetailObject(Object detailObject, Object additionalData);
}
