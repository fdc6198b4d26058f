package de.ralfebert.rcputils.handler;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;

/**
 * Stand-in for rcputils' ToggleHandler: a handler of a command with a boolean state "STYLE".
 * Executing flips the state, hands the new value to {@link #executeToggle} and refreshes the
 * command's menu and tool items, which a subclass checks in updateElement.
 */
public abstract class ToggleHandler extends AbstractHandler implements IElementUpdater {
	private static final String STATE_ID = "STYLE";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		Command command = event.getCommand();
		State state = command.getState(STATE_ID);
		boolean checked = !Boolean.TRUE.equals(state.getValue());
		state.setValue(checked);
		executeToggle(event, checked);
		ICommandService commandService =
			PlatformUI.getWorkbench().getService(ICommandService.class);
		commandService.refreshElements(command.getId(), null);
		return null;
	}
	
	protected abstract void executeToggle(ExecutionEvent event, boolean checked);
}
