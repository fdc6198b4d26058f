package ch.elexis.core.ui.locks;

/**
 * Stand-in for the Elexis host: what runs when a lock is or is not granted.
 */
public interface ILockHandler {
	
	void lockAcquired();
	
	void lockFailed();
}
