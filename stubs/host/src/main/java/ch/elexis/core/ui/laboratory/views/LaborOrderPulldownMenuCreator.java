package ch.elexis.core.ui.laboratory.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the Elexis host: the drop-down of the lab order actions. The stand-in knows no
 * order actions, so it has no selected one.
 */
public class LaborOrderPulldownMenuCreator implements IMenuCreator {
	private final List<IAction> actions = new ArrayList<>();
	private MenuManager menuManager;
	
	public LaborOrderPulldownMenuCreator(Shell shell){}
	
	/**
	 * @return the order action run by the drop-down's button, or null if there is none
	 */
	public IAction getSelected(){
		return actions.isEmpty() ? null : actions.get(0);
	}
	
	/**
	 * @return a drop-down action running the selected order action, its menu lists all
	 */
	public IAction getAction(){
		Action action = new Action(null, IAction.AS_DROP_DOWN_MENU) {
			@Override
			public void run(){
				if (getSelected() != null) {
					getSelected().run();
				}
			}
		};
		action.setMenuCreator(this);
		return action;
	}
	
	@Override
	public Menu getMenu(Control parent){
		dispose();
		menuManager = new MenuManager();
		actions.forEach(menuManager::add);
		return menuManager.createContextMenu(parent);
	}
	
	@Override
	public Menu getMenu(Menu parent){
		return null;
	}
	
	@Override
	public void dispose(){
		if (menuManager != null) {
			menuManager.dispose();
			menuManager = null;
		}
	}
}
