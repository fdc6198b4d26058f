package ch.elexis.standin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.handlers.HandlerUtil;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.exchange.IDataSender;
import ch.elexis.core.ui.exchange.XChangeException;
import ch.elexis.data.Bestellung;

/**
 * Stand-in for the Elexis host: the order sending. The selected order is stored into the sender
 * that the user chooses among the senders of the extension point ch.elexis.core.ui.DataSender
 * that handle orders, and that sender then sends it.
 */
public class SendOrderHandler extends AbstractHandler {
	public static final String EXTENSION_POINT = "ch.elexis.core.ui.DataSender";
	private static final String TITLE = "Bestellung senden";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		Shell shell = HandlerUtil.getActiveShell(event);
		Bestellung order = ElexisEventDispatcher.getSelected(Bestellung.class);
		if (order == null) {
			MessageDialog.openInformation(shell, TITLE, "Keine Bestellung ausgew\u00e4hlt.");
			return null;
		}
		List<IConfigurationElement> senders = new ArrayList<>();
		for (IConfigurationElement ce : Platform.getExtensionRegistry()
			.getConfigurationElementsFor(EXTENSION_POINT)) {
			senders.add(ce);
		}
		ListDialog dlg = new ListDialog(shell);
		dlg.setTitle(TITLE);
		dlg.setMessage("Senden an:");
		dlg.setContentProvider(ArrayContentProvider.getInstance());
		dlg.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element){
				return ((IConfigurationElement) element).getAttribute("name");
			}
		});
		dlg.setInput(senders);
		if (dlg.open() != Window.OK || dlg.getResult().length == 0) {
			return null;
		}
		try {
			IDataSender sender = (IDataSender) ((IConfigurationElement) dlg.getResult()[0])
				.createExecutableExtension("class");
			if (!sender.canHandle(Bestellung.class)) {
				MessageDialog.openInformation(shell, TITLE, "Dieser Empf\u00e4nger nimmt keine Bestellungen an.");
				return null;
			}
			sender.store(order);
			sender.finalizeExport();
		} catch (CoreException e) {
			throw new ExecutionException("Sender not created", e);
		} catch (XChangeException e) {
			MessageDialog.openError(shell, TITLE, e.getMessage());
		}
		return null;
	}
}
