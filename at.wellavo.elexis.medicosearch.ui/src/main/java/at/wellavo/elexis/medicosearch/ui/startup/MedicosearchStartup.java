/*
 * Starts, once the workbench is up, a timer that runs UpdateMedicosearchTimerTask 5 seconds later
 * and then every 15 minutes.
 */
package at.wellavo.elexis.medicosearch.ui.startup;

import java.util.Timer;

import org.eclipse.ui.IStartup;

/**
 * Start the update scheduler.
 */
public class MedicosearchStartup implements IStartup {
	
	private Timer timer;
	
	@Override
	public void earlyStartup(){
		timer = new Timer();
		timer.scheduleAtFixedRate(new UpdateMedicosearchTimerTask(), 5000, 900000);
	}
}
