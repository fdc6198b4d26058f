/*
 * Runs a check for reference data updates from a UI command in a background job and keeps the
 * workbench from closing while that job runs. execute only schedules the job. The job's
 * constructor registers a shutdown listener that holds up shutdown while the job runs. run calls
 * the update runnable, reports failures to the user and the log, then removes the listener.
 */
package at.wellavo.elexis.rdus.client.handler;

import at.wellavo.elexis.rdus.client.Messages;

import ch.elexis.core.data.interfaces.events.MessageEvent;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckForUpdatesHandler extends AbstractHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(CheckForUpdatesHandler.class);
	
	/**
	 * Handle check for updates by scheduling the update job.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new PerformUpdateJob().schedule();
		return null;
	}
	
	
	class PerformUpdateJob extends Job {
		private ShutdownListener shutdownListener;
		
		public PerformUpdateJob() {
			super(Messages.UpdateRunnableWithProgress_0);
			// Marks the job as started by the user, so the platform shows its progress.
			setUser(true);
			// Each execution registers another listener, which blocks workbench shutdown while
			// this job runs; run removes it again when the update is done.
			shutdownListener = new ShutdownListener(this);
			PlatformUI.getWorkbench().addWorkbenchListener(shutdownListener);
		}
		
		protected IStatus run(IProgressMonitor monitor){
			try {
				UpdateRunnableWithProgress updateRunnableWithProgress = new UpdateRunnableWithProgress();
				// Both the check and the optional apply step run in this background thread, not on
				// the UI thread.
				updateRunnableWithProgress.run(monitor);
			} catch (InvocationTargetException | InterruptedException e) {
				MessageEvent.fireError(Messages.CheckForUpdatesHandler_ConnectionError,
					Messages.CheckForUpdatesHandler_CantUpdateTryLater);
				logger.error("Error on execution", e);
			}
			// Placed after the catch, so an update that failed with one of the caught exceptions
			// also releases the shutdown block.
			PlatformUI.getWorkbench().removeWorkbenchListener(shutdownListener);
			// OK is returned even after a caught error, which is reported only through the message
			// event and the log.
			return Status.OK_STATUS;
		}
	}
	
}
