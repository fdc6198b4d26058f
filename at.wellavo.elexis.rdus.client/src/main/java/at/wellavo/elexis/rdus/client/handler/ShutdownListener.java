package at.wellavo.elexis.rdus.client.handler;

import at.wellavo.elexis.rdus.client.Messages;
import at.wellavo.elexis.rdus.client.handler.CheckForUpdatesHandler.PerformUpdateJob;

import ch.elexis.core.ui.UiDesk;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;

/**
 * Listener to handle elexis shutdown and fire it after update has finished
 * 
 */
public class ShutdownListener implements IWorkbenchListener {
	
	private PerformUpdateJob job;
	private ShutdownAfterJobFinished shutdownAfterJobFinished;
	private Timer timer;
	
	public ShutdownListener(PerformUpdateJob job){
		this.job = job;
		shutdownAfterJobFinished = new ShutdownAfterJobFinished(job);
	}
	
	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced){
		// Only a RUNNING job vetoes shutdown; a waiting or sleeping job lets the workbench close.
		if (job.getState() == Job.RUNNING) {
			MessageDialog.openInformation(UiDesk.getTopShell(), Messages.ShutdownListener_UpdateRunning,
				Messages.ShutdownListener_ClosingAfterUpdateDone);
			// active becomes true as soon as the task is scheduled, so a second attempt within the
			// initial 2000 ms delay schedules it not again.
			if (shutdownAfterJobFinished.isActive()) {
				// prevent running multiple timer tasks after multiple shutdown attempts
			} else {
				shutdownAfterJobFinished.setWorkbench(workbench);
				// First check after 2 s, then every 2 s until the job is done; then the task cancels
				// the timer, whose daemon thread ends, and closes the workbench.
				timer = new Timer(true);
				timer.schedule(shutdownAfterJobFinished, 2000, 2000);
			}
			// don't shut down now
			return false;
		}
		// ok to shut down
		return true;
	}
	
	@Override
	public void postShutdown(IWorkbench workbench){
	}
	
	class ShutdownAfterJobFinished extends TimerTask {
		
		private PerformUpdateJob job;
		private IWorkbench workbench;
		private boolean active;
		
		public ShutdownAfterJobFinished(PerformUpdateJob job){
			this.job = job;
		}
		
		@Override
		public void run(){
			// NONE means the job has finished. Closing runs preShutdown again, and it now returns
			// true.
			if (job.getState() == Job.NONE) {
				timer.cancel();
				// The workbench must be closed on the UI thread, and the timer thread waits until
				// that has happened.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run(){
						if (workbench != null) {
							workbench.close();
						}
					}
				});
			}
		}
		
		public void setWorkbench(IWorkbench workbench){
			this.workbench = workbench;
			// set when the task is scheduled; only cancel() resets it
			active = true;
		}
		
		public boolean isActive(){
			return active;
		}
		
		@Override
		public boolean cancel(){
			active = false;
			return super.cancel();
		}
	}
}
