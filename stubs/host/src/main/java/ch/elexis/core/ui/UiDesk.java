package ch.elexis.core.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Stand-in for the Elexis host: the display, the top shell, the named colours and the forms
 * toolkit.
 */
public class UiDesk {
	private static ColorRegistry colorRegistry;
	private static FormToolkit toolkit;
	
	public static Display getDisplay(){
		return Display.getDefault();
	}
	
	public static Shell getTopShell(){
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null) {
				return window.getShell();
			}
		}
		return getDisplay().getActiveShell();
	}
	
	public static synchronized ColorRegistry getColorRegistry(){
		if (colorRegistry == null) {
			colorRegistry = new ColorRegistry(getDisplay());
			colorRegistry.put("blau", new RGB(0, 0, 255));
			colorRegistry.put("rot", new RGB(255, 0, 0));
			colorRegistry.put("gruen", new RGB(0, 255, 0));
		}
		return colorRegistry;
	}
	
	public static synchronized FormToolkit getToolkit(){
		if (toolkit == null) {
			toolkit = new FormToolkit(getDisplay());
		}
		return toolkit;
	}
	
	public static void asyncExec(Runnable runnable){
		getDisplay().asyncExec(runnable);
	}
	
	public static void syncExec(Runnable runnable){
		getDisplay().syncExec(runnable);
	}
}
