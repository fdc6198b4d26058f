package ch.elexis.standin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.handlers.HandlerUtil;

import ch.elexis.core.ui.text.ITextTemplateRequirement;

/**
 * Stand-in for the Elexis host: File > Textvorlagen, where the user writes the text templates
 * that the plug-ins declare as required at the extension point
 * ch.elexis.core.ui.TextTemplateRequirement; other names are not offered.
 */
public class TextTemplatesHandler extends AbstractHandler {
	public static final String EXTENSION_POINT = "ch.elexis.core.ui.TextTemplateRequirement";
	
	@Override
	public Object execute(ExecutionEvent event){
		Shell shell = HandlerUtil.getActiveShell(event);
		List<String> names = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		for (IConfigurationElement ce : Platform.getExtensionRegistry()
			.getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				ITextTemplateRequirement req =
					(ITextTemplateRequirement) ce.createExecutableExtension("class");
				String[] required = req.getNamesOfRequiredTextTemplate();
				String[] descriptions = req.getDescriptionsOfRequiredTextTemplate();
				for (int i = 0; i < required.length; i++) {
					names.add(required[i]);
					labels.add(required[i] + " - " + descriptions[i]);
				}
			} catch (CoreException e) {
				MessageDialog.openError(shell, "Textvorlagen", e.getMessage());
			}
		}
		if (names.isEmpty()) {
			MessageDialog.openInformation(shell, "Textvorlagen", "Keine Vorlage verlangt.");
			return null;
		}
		new Dialog(shell) {
			private Combo combo;
			private Text text;
			
			@Override
			protected Control createDialogArea(Composite parent){
				getShell().setText("Textvorlagen");
				Composite area = (Composite) super.createDialogArea(parent);
				area.setLayout(new GridLayout(1, false));
				combo = new Combo(area, SWT.READ_ONLY);
				combo.setItems(labels.toArray(new String[0]));
				text = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				text.setLayoutData(new GridData(600, 300));
				combo.addListener(SWT.Selection, e -> {
					Textvorlage template = Textvorlage.find(names.get(combo.getSelectionIndex()));
					text.setText(template == null ? "" : template.getText());
				});
				combo.select(0);
				combo.notifyListeners(SWT.Selection, null);
				return area;
			}
			
			@Override
			protected void okPressed(){
				String name = names.get(combo.getSelectionIndex());
				Textvorlage template = Textvorlage.find(name);
				if (template == null) {
					new Textvorlage(name, text.getText());
				} else {
					template.set(Textvorlage.FLD_TEXT, text.getText());
				}
				super.okPressed();
			}
		}.open();
		return null;
	}
}
