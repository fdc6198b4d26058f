package ch.elexis.core.data.service;

import java.util.HashSet;
import java.util.Set;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: the locks of this station's one user; a lock is granted unless
 * it is already held.
 */
public class LocalLockService {
	private final Set<String> locks = new HashSet<>();
	
	public synchronized LockResponse acquireLock(Object object){
		return locks.add(key(object)) ? LockResponse.OK : LockResponse.DENIED;
	}
	
	public synchronized LockResponse releaseLock(Object object){
		return locks.remove(key(object)) ? LockResponse.OK : LockResponse.DENIED;
	}
	
	private String key(Object object){
		return object instanceof PersistentObject ? ((PersistentObject) object).getId()
				: String.valueOf(object);
	}
	
	public enum LockResponse {
		OK, DENIED;
		
		public boolean isOk(){
			return this == OK;
		}
	}
}
