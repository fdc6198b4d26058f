/*
 * Preference page for the migration database connection. It edits an identification string, the
 * database type, name, server, port, user and password. The values are kept in CoreHub.mandantCfg
 * through a SettingsPreferenceStore. On OK, after the values are stored, it tells
 * MigrationProvider to drop its cached connector.
 */
package at.wellavo.elexis.migration.core.ui.preferences;

import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.common.DBConnection;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ConnectionPreferences extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	
	public ConnectionPreferences(){
		// GRID lays each field editor out as a label column beside an input column.
		super(FieldEditorPreferencePage.GRID);
	}
	
	public void init(IWorkbench workbench){
		// All keys below are read from and written to this store, so they land in
		// CoreHub.mandantCfg.
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.mandantCfg));
		setTitle("Datenbank Verbindung");
	}
	
	protected void createFieldEditors(){
		
		// Each row is a pair: the first entry is shown in the combo, and the second, the enum's
		// toString, is what gets stored under "migration/db/typ".
		String[][] dbTypes =
			new String[][] {
				{
					"MySQL", DBConnection.DBType.MySQL.toString()
				}, {
					"PostgreSQL", DBConnection.DBType.PostgreSQL.toString()
				}
			};
		
		StringFieldEditor stringfieldEditor =
			new StringFieldEditor("migration/domain/name", "Identifikation",
				getFieldEditorParent());
		// An empty identification marks the page invalid, so OK cannot store it.
		stringfieldEditor.setEmptyStringAllowed(false);
		addField(stringfieldEditor);
		
		addField(new ComboFieldEditor("migration/db/typ", "Typ", dbTypes,
			getFieldEditorParent()));
		addField(new StringFieldEditor("migration/db/name", "Name",
			getFieldEditorParent()));
		addField(new StringFieldEditor("migration/db/server", "Server",
			getFieldEditorParent()));
		// The port is kept as free text; this editor does no number check.
		addField(new StringFieldEditor("migration/db/port", "Port",
			getFieldEditorParent()));
		addField(new StringFieldEditor("migration/db/user", "User",
			getFieldEditorParent()));
		addField(new StringFieldEditor("migration/db/pass", "Pass",
			getFieldEditorParent()));
	}
	
	@Override
	public boolean performOk(){
		// super.performOk writes the field values to the store, and this must happen before the
		// connector is released.
		boolean ret = super.performOk();
		// the next connector is built from the stored settings
		MigrationProvider.releaseElexisConnector();
		// The superclass result is passed on unchanged, so it still decides whether the page
		// accepts OK.
		return ret;
	}
}
