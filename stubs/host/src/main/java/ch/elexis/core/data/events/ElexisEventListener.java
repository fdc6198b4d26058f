package ch.elexis.core.data.events;

/**
 * Stand-in for the Elexis host: receives the events that pass its filter.
 */
public interface ElexisEventListener {
	
	ElexisEvent getElexisEventFilter();
	
	void catchElexisEvent(ElexisEvent ev);
}
