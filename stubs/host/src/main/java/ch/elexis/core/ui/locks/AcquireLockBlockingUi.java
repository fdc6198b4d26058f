package ch.elexis.core.ui.locks;

import ch.elexis.core.data.activator.CoreHub;

/**
 * Stand-in for the Elexis host: runs the handler under the object's lock, in the calling thread,
 * and releases the lock afterwards.
 */
public class AcquireLockBlockingUi {
	
	public static void aquireAndRun(Object object, ILockHandler handler){
		if (!CoreHub.getLocalLockService().acquireLock(object).isOk()) {
			handler.lockFailed();
			return;
		}
		try {
			handler.lockAcquired();
		} finally {
			CoreHub.getLocalLockService().releaseLock(object);
		}
	}
}
