package ch.elexis.core.data.events;

/**
 * Stand-in for the Elexis host: a listener for a class and event types; {@link #run} is called
 * in the thread that fires.
 */
public class ElexisEventListenerImpl implements ElexisEventListener {
	private final ElexisEvent filter;
	
	public ElexisEventListenerImpl(Class<?> clazz, int mode){
		filter = new ElexisEvent(null, clazz, mode);
	}
	
	@Override
	public ElexisEvent getElexisEventFilter(){
		return filter;
	}
	
	@Override
	public void catchElexisEvent(ElexisEvent ev){
		run(ev);
	}
	
	public void run(ElexisEvent ev){}
}
