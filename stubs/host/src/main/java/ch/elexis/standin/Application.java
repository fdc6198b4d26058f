package ch.elexis.standin;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.activator.CoreHub;

/**
 * Stand-in for the Elexis host: the application that runs the workbench with the plug-ins.
 */
public class Application implements IApplication {
	private static Logger log = LoggerFactory.getLogger(Application.class);
	
	@Override
	public Object start(IApplicationContext context){
		for (Bundle bundle : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
			if (bundle.getState() == Bundle.INSTALLED) {
				log.error("Bundle not resolved: " + bundle.getSymbolicName());
			}
		}
		log.info("Angemeldet: " + CoreHub.actUser.getLabel() + ", Mandant "
			+ CoreHub.actMandant.getLabel());
		Display display = PlatformUI.createDisplay();
		try {
			int rc = PlatformUI.createAndRunWorkbench(display, new ElexisWorkbenchAdvisor());
			return rc == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}
	
	@Override
	public void stop(){
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
		display.syncExec(() -> {
			if (!display.isDisposed()) {
				workbench.close();
			}
		});
	}
}
