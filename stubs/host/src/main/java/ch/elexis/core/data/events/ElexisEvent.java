package ch.elexis.core.data.events;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: an event about an object or a class of objects; a listener's
 * filter event names the class (null: any) and the types it wants as a bit mask.
 */
public class ElexisEvent {
	public static final int EVENT_CREATE = 1;
	public static final int EVENT_DELETE = 2;
	public static final int EVENT_UPDATE = 4;
	public static final int EVENT_RELOAD = 8;
	public static final int EVENT_SELECTED = 16;
	public static final int EVENT_DESELECTED = 32;
	public static final int EVENT_USER_CHANGED = 64;
	public static final int EVENT_MANDATOR_CHANGED = 128;
	
	private final Object object;
	private final Class<?> objectClass;
	private final int type;
	
	public ElexisEvent(Object object, Class<?> objectClass, int type){
		this.object = object;
		this.objectClass =
			objectClass == null && object != null ? object.getClass() : objectClass;
		this.type = type;
	}
	
	public PersistentObject getObject(){
		return object instanceof PersistentObject ? (PersistentObject) object : null;
	}
	
	public Object getGenericObject(){
		return object;
	}
	
	public Class<?> getObjectClass(){
		return objectClass;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * @return whether this event passes the filter
	 */
	public boolean matches(ElexisEvent filter){
		return (filter.type & type) != 0 && (filter.objectClass == null
			|| objectClass != null && filter.objectClass.isAssignableFrom(objectClass));
	}
}
