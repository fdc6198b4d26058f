package ch.elexis.core.ui.text;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import ch.elexis.data.Kontakt;
import ch.elexis.data.Konsultation;
import ch.elexis.standin.PlainTextPlugin;
import ch.elexis.standin.Textvorlage;

/**
 * Stand-in for the Elexis host: a document in the host's text plug-in, made from a stored text
 * template.
 */
public class TextContainer {
	private final Shell shell;
	private final PlainTextPlugin plugin = new PlainTextPlugin();
	
	public TextContainer(Shell shell){
		this.shell = shell;
	}
	
	public ITextPlugin getPlugin(){
		return plugin;
	}
	
	/**
	 * Shows the template of that name in the plug-in's container, which must have been created.
	 * 
	 * @return false if there is no such template
	 */
	public boolean createFromTemplateName(Konsultation kons, String templateName, String typ,
		Kontakt adressat, String subject){
		Textvorlage template = Textvorlage.find(templateName);
		if (template == null) {
			MessageDialog.openError(shell, "Vorlage fehlt", "Die Textvorlage \"" + templateName
				+ "\" fehlt. Sie wird unter Datei > Textvorlagen angelegt.");
			return false;
		}
		plugin.setText(template.getText());
		return true;
	}
}
