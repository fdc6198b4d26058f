/*
 * Preference page that keeps the labor view's settings in CoreHub.mandantCfg through a
 * SettingsPreferenceStore. init sets that store before createFieldEditors runs, and
 * createFieldEditors then binds one editor to each key constant. It also registers a store
 * listener that makes the open labor view reload its configuration whenever a stored value really
 * changes. The maximum row count defaults to 6 when nothing is stored.
 */
package at.wellavo.elexis.roche.labor.preference;

import at.wellavo.elexis.roche.labor.Messages;
import at.wellavo.elexis.roche.labor.view.LaborViewPart;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class RochePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Each of these keys is bound to exactly one editor in createFieldEditors and names the stored
	 * setting.
	 */
	public static String LABORRESULTS_CODE_VISIBLE = "at.wellavo.elexis.roche.labor.codevisible";
	public static String LABORRESULTS_DESCRIPTION_VISIBLE = "at.wellavo.elexis.roche.labor.descriptionvisible";
	public static String LABORRESULTS_ALTERNATE_COLOR = "at.wellavo.elexis.roche.labor.separationcolor";
	public static String LABORRESULTS_ALTERNATE_IGNOREGROUPS="at.wellavo.elexis.roche.labor.separationcolor.ignoregroups";
	public static String LABORRESULTS_MAX_ROWS = "at.wellavo.elexis.roche.labor.maxrows";
	public static String LABORRESULTS_BILL_ADDCONS = "at.wellavo.elexis.roche.labor.bill.addcons";
	public static String LABORRESULTS_BILL_ADDCONS_SAMEDAY = "at.wellavo.elexis.roche.labor.bill.addcons.sameday";
	public static String LABORRESULTS_ADDITIONAL_REFUNIT = "at.wellavo.elexis.roche.labor.additional.columns";
	
	/**
	 * Applied as the store default for LABORRESULTS_MAX_ROWS by initDefaults.
	 */
	public static final int LABORRESULTS_DEFAULT_ROWS = 6;
	
	public void init(IWorkbench workbench) {
		// The store must be set here, because the field editors load and save their values through
		// getPreferenceStore.
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.mandantCfg));
		setDescription(Messages.RochePreferencePage_description);
		
	}
	
	@Override
	protected void createFieldEditors() {
		FieldEditor editor = new BooleanFieldEditor(LABORRESULTS_BILL_ADDCONS_SAMEDAY,
			"Beim automatisch verrechnen nur heutige Konsultation w\u00e4hlen", getFieldEditorParent());
		addField(editor);
		
		editor = new BooleanFieldEditor(LABORRESULTS_BILL_ADDCONS,
			Messages.RochePreferencePage_billAddCons, getFieldEditorParent());
		addField(editor);
		
		editor = new BooleanFieldEditor(LABORRESULTS_CODE_VISIBLE,
			Messages.RochePreferencePage_showColumnCode, getFieldEditorParent());
		addField(editor);
		
		editor = new BooleanFieldEditor(LABORRESULTS_DESCRIPTION_VISIBLE,
			Messages.RochePreferencePage_showColumnDescription, getFieldEditorParent());
		addField(editor);
		
		editor = new IntegerFieldEditor(LABORRESULTS_MAX_ROWS,
			Messages.RochePreferencePage_showMaxColumns, getFieldEditorParent());
		addField(editor);
		
		editor = new BooleanFieldEditor(LABORRESULTS_ALTERNATE_IGNOREGROUPS,
			"Gruppen beim einf\u00e4rben ignorieren", getFieldEditorParent());
		addField(editor);
		
		editor = new BooleanFieldEditor(LABORRESULTS_ADDITIONAL_REFUNIT,
			"Zus\u00e4tzliche Spalten bei ge\u00e4nderter Ref. oder Einheit", getFieldEditorParent());
		addField(editor);
		
		editor = new ColorFieldEditor(LABORRESULTS_ALTERNATE_COLOR,
			Messages.RochePreferencePage_rowColor, getFieldEditorParent());
		addField(editor);
		
		// Listens on the store, not on the editors, so any change to these keys, even from
		// elsewhere, reaches the view; setting an equal value does not trigger a refresh.
		getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (!event.getOldValue().equals(event.getNewValue())) {
					updateAndRefreshView();
				}
			}
		});
		
		initDefaults();
	}
	
	private void initDefaults(){
		getPreferenceStore().setDefault(LABORRESULTS_MAX_ROWS, LABORRESULTS_DEFAULT_ROWS);
	}
	
	/**
	 * Static so the listener and other code can call it without a page instance; if the labor view
	 * is not open in the active page, nothing happens.
	 */
	public static void updateAndRefreshView() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
			.getActivePage();
		IViewPart view = page.findView(LaborViewPart.ID);
		if (view != null) {
			// The cast holds because the view was looked up by LaborViewPart.ID.
			LaborViewPart laborView = (LaborViewPart) view;
			laborView.updateConfiguration();
		}
	}
}
