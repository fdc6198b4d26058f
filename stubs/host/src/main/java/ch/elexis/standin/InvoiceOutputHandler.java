package ch.elexis.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.interfaces.IRnOutputter;
import ch.elexis.data.Rechnung;

/**
 * Stand-in for the Elexis host: its invoice output. The invoices selected in the view "Auswahl"
 * go to the outputter chosen among the extensions of ch.elexis.core.ui.rnOutputter, below which
 * its settings are shown.
 */
public class InvoiceOutputHandler extends AbstractHandler {
	public static final String EXTENSION_POINT = "ch.elexis.core.ui.rnOutputter";
	private static Logger log = LoggerFactory.getLogger(InvoiceOutputHandler.class);
	
	@Override
	public Object execute(ExecutionEvent event){
		Shell shell = HandlerUtil.getActiveShell(event);
		List<Rechnung> invoices = new ArrayList<>();
		Object selection = HandlerUtil.getActiveWorkbenchWindow(event).getSelectionService()
			.getSelection(SelectionView.ID);
		if (selection instanceof IStructuredSelection) {
			for (Object o : ((IStructuredSelection) selection).toList()) {
				if (o instanceof Rechnung) {
					invoices.add((Rechnung) o);
				}
			}
		}
		if (invoices.isEmpty()) {
			MessageDialog.openInformation(shell, "Rechnungen ausgeben",
				"Bitte Rechnungen in der Auswahl markieren.");
			return null;
		}
		OutputDialog dialog = new OutputDialog(shell);
		if (dialog.open() == Dialog.OK && dialog.outputter != null) {
			dialog.outputter.doOutput(IRnOutputter.TYPE.ORIG, invoices, new Properties());
		}
		return null;
	}
	
	static class OutputDialog extends Dialog {
		private final List<IRnOutputter> outputters = new ArrayList<>();
		private IRnOutputter outputter;
		
		OutputDialog(Shell shell){
			super(shell);
			for (IConfigurationElement ce : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(EXTENSION_POINT)) {
				try {
					outputters.add((IRnOutputter) ce.createExecutableExtension("class"));
				} catch (CoreException e) {
					log.error("Ausgabe " + ce.getAttribute("class"), e);
				}
			}
		}
		
		@Override
		protected void configureShell(Shell shell){
			super.configureShell(shell);
			shell.setText("Rechnungen ausgeben");
		}
		
		@Override
		protected Control createDialogArea(Composite parent){
			Composite ret = (Composite) super.createDialogArea(parent);
			Combo combo = new Combo(ret, SWT.READ_ONLY);
			Composite settings = new Composite(ret, SWT.NONE);
			settings.setLayout(new GridLayout());
			settings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			for (IRnOutputter o : outputters) {
				combo.add(o.getDescription());
			}
			combo.addListener(SWT.Selection, e -> {
				for (Control c : settings.getChildren()) {
					c.dispose();
				}
				outputter = outputters.get(combo.getSelectionIndex());
				outputter.createSettingsControl(settings);
				getShell().pack();
			});
			return ret;
		}
	}
}
