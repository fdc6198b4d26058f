package ch.elexis.core.data.events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Elexis host: hands each fired event to the listeners whose filter it passes,
 * in the firing thread, and keeps the selected object of each class.
 */
public class ElexisEventDispatcher {
	private static Logger log = LoggerFactory.getLogger(ElexisEventDispatcher.class);
	private static final ElexisEventDispatcher instance = new ElexisEventDispatcher();
	
	private final List<ElexisEventListener> listeners = new CopyOnWriteArrayList<>();
	private final Map<Class<?>, PersistentObject> selection = new HashMap<>();
	
	public static ElexisEventDispatcher getInstance(){
		return instance;
	}
	
	public void addListeners(ElexisEventListener... els){
		for (ElexisEventListener el : els) {
			listeners.add(el);
		}
	}
	
	public void removeListeners(ElexisEventListener... els){
		for (ElexisEventListener el : els) {
			listeners.remove(el);
		}
	}
	
	public void fire(ElexisEvent... events){
		for (ElexisEvent ev : events) {
			for (ElexisEventListener el : listeners) {
				if (ev.matches(el.getElexisEventFilter())) {
					try {
						el.catchElexisEvent(ev);
					} catch (RuntimeException e) {
						log.error("Listener " + el + " failed", e);
					}
				}
			}
		}
	}
	
	public synchronized void setSelected(PersistentObject object){
		selection.put(object.getClass(), object);
	}
	
	/**
	 * Selects the object and fires it as selected; a mandator is logged in too.
	 */
	public static void fireSelectionEvent(PersistentObject object){
		if (object instanceof Mandant) {
			CoreHub.setMandant((Mandant) object);
		} else {
			getInstance().setSelected(object);
		}
		getInstance().fire(new ElexisEvent(object, object.getClass(), ElexisEvent.EVENT_SELECTED));
	}
	
	/**
	 * @return the selected object of the class, or null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSelected(Class<T> clazz){
		synchronized (instance) {
			return (T) instance.selection.get(clazz);
		}
	}
	
	public static Patient getSelectedPatient(){
		return getSelected(Patient.class);
	}
	
	public static Mandant getSelectedMandator(){
		return getSelected(Mandant.class);
	}
}
