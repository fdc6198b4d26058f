/*
 * Checks for available reference data updates and applies them, reporting to the given monitor. A
 * null monitor is replaced by a no-op one, so later calls need no null checks. A null check result
 * skips the apply step, and the monitor is marked done in both cases.
 */
package at.wellavo.elexis.rdus.client.handler;

import at.wellavo.elexis.rdus.client.helper.RdusUpdateHelper;
import at.wellavo.elexis.rdus.model.RdusService;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class UpdateRunnableWithProgress implements IRunnableWithProgress {
	
	
	@Override
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException{
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		
			ReferenceDataUpdateSets updateSets =
				RdusService.INSTANCE.performCheckForUpdates(monitor);
			if (updateSets != null) {
				RdusUpdateHelper.performUpdates(updateSets, monitor, true);
			}
			monitor.done();
		
	}
}
