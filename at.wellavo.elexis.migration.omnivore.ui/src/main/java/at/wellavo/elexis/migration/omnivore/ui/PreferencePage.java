/*
 * Adds a preference page with one directory field labelled as the network path of the documents
 * for migration, saved under the key "migration.omnivore/basepath".
 */
package at.wellavo.elexis.migration.omnivore.ui;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	public PreferencePage(){
		super(GRID);
		// The field editor reads and writes through this store, so the path lands in
		// CoreHub.mandantCfg rather than the plugin's own preference store.
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.mandantCfg));
	}
	
	@Override
	public void init(IWorkbench workbench){
		
	}
	
	@Override
	protected void createFieldEditors(){
		DirectoryFieldEditor dfStorePath =
			new DirectoryFieldEditor("migration.omnivore/basepath",
				"Migration Netzwerkpfad der Dokumente", getFieldEditorParent());
		addField(dfStorePath);
	}
}
