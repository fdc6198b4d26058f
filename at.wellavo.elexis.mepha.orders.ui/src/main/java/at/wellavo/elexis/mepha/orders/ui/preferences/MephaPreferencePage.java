package at.wellavo.elexis.mepha.orders.ui.preferences;

import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import at.wellavo.elexis.mepha.orders.ui.Messages;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;
import ch.elexis.data.Organisation;
import ch.elexis.data.Query;

/**
 * The settings of the Mepha order sending in the global settings: the order server's URL, the
 * customer number and password, and the supplier whose order lines go to Mepha.
 */
public class MephaPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	
	public MephaPreferencePage(){
		super(GRID);
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.globalCfg));
		setDescription(Messages.Prefs_Description);
	}
	
	@Override
	protected void createFieldEditors(){
		addField(new StringFieldEditor("mepha/url", Messages.Prefs_URL, getFieldEditorParent())); //$NON-NLS-1$
		addField(new StringFieldEditor("mepha/userid", Messages.Prefs_UserId, //$NON-NLS-1$
			getFieldEditorParent()));
		StringFieldEditor password = new StringFieldEditor("mepha/password", //$NON-NLS-1$
			Messages.Prefs_Password, getFieldEditorParent());
		password.getTextControl(getFieldEditorParent()).setEchoChar('*');
		addField(password);
		List<Organisation> suppliers = new Query<>(Organisation.class).execute();
		String[][] entries = new String[suppliers.size()][];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new String[] {
				suppliers.get(i).getLabel(), suppliers.get(i).getId()
			};
		}
		addField(new ComboFieldEditor("mepha/supplier", Messages.Prefs_Supplier, entries, //$NON-NLS-1$
			getFieldEditorParent()));
	}
	
	@Override
	public void init(IWorkbench workbench){
		// the store is set in the constructor
	}
}
