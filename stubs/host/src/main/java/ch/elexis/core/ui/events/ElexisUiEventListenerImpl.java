package ch.elexis.core.ui.events;

import org.eclipse.swt.widgets.Display;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventListenerImpl;

/**
 * Stand-in for the Elexis host: a listener whose {@link #runInUi} runs in the UI thread.
 */
public abstract class ElexisUiEventListenerImpl extends ElexisEventListenerImpl {
	
	public ElexisUiEventListenerImpl(Class<?> clazz, int mode){
		super(clazz, mode);
	}
	
	@Override
	public void catchElexisEvent(ElexisEvent ev){
		if (Display.getCurrent() != null) {
			runInUi(ev);
		} else {
			Display.getDefault().asyncExec(() -> runInUi(ev));
		}
	}
	
	public abstract void runInUi(ElexisEvent ev);
}
