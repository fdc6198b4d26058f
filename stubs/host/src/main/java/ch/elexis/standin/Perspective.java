package ch.elexis.standin;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Stand-in for the Elexis host: its one perspective; the plug-ins add views through
 * org.eclipse.ui.perspectiveExtensions.
 */
public class Perspective implements IPerspectiveFactory {
	public static final String ID = "ch.elexis.standin.perspective";
	
	@Override
	public void createInitialLayout(IPageLayout layout){
		layout.setEditorAreaVisible(false);
		layout.addView(SelectionView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		layout.addView(LaborView.ID, IPageLayout.RIGHT, 0.4f, SelectionView.ID);
	}
}
