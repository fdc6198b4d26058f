package ch.elexis.standin;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Stand-in for the Elexis host: the window "Elexis" with a File menu (additions, Exit) and a
 * Window menu (Preferences).
 */
public class ElexisWorkbenchAdvisor extends WorkbenchAdvisor {
	
	@Override
	public String getInitialWindowPerspectiveId(){
		return Perspective.ID;
	}
	
	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
		IWorkbenchWindowConfigurer configurer){
		return new WorkbenchWindowAdvisor(configurer) {
			@Override
			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer abc){
				return new ElexisActionBarAdvisor(abc);
			}
			
			@Override
			public void preWindowOpen(){
				IWorkbenchWindowConfigurer c = getWindowConfigurer();
				c.setInitialSize(new Point(1100, 700));
				c.setShowMenuBar(true);
				c.setShowCoolBar(false);
				c.setShowStatusLine(true);
				c.setTitle("Elexis");
			}
		};
	}
	
	static class ElexisActionBarAdvisor extends ActionBarAdvisor {
		private IWorkbenchAction prefs, quit;
		
		ElexisActionBarAdvisor(IActionBarConfigurer configurer){
			super(configurer);
		}
		
		@Override
		protected void makeActions(IWorkbenchWindow window){
			prefs = ActionFactory.PREFERENCES.create(window);
			register(prefs);
			quit = ActionFactory.QUIT.create(window);
			register(quit);
		}
		
		@Override
		protected void fillMenuBar(IMenuManager menuBar){
			MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
			file.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			file.add(new Separator());
			file.add(quit);
			MenuManager window = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW);
			window.add(prefs);
			menuBar.add(file);
			menuBar.add(window);
		}
	}
}
