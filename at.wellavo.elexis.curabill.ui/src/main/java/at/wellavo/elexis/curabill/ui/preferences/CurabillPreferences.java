/*
 * Provides the Curabill preference page that edits global settings: the send and receive
 * directories, one contractor value per biller, and the deployment level. The deployment level can
 * only be edited when the JVM property curabillSnapshotMode is set. The workbench calls init
 * before the field editors are created, so init binds the page to the global config, seeds missing
 * defaults and decides whether the deployment combo appears.
 */
package at.wellavo.elexis.curabill.ui.preferences;

import at.wellavo.elexis.curabill.core.CuraXWebServiceUtil;
import at.wellavo.elexis.curabill.core.model.Curabill;
import at.wellavo.elexis.curabill.ui.Messages;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;
import ch.elexis.core.ui.preferences.inputs.ComboFieldEditor;
import ch.elexis.data.Rechnungssteller;

import java.util.Set;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.wb.swt.ResourceManager;

public class CurabillPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage{
	public static final String ID = "at.wellavo.elexis.curabill.ui.preferences";
	/**
	 * Stays null outside snapshot mode, which is what keeps the deployment-level combo off the
	 * page in createFieldEditors.
	 */
	private String[] deploymentLevels;
	private CuraXWebServiceUtil curaxWsUtil;
	
	private static final String CURABILL_SNAPSHOT_MODE = "curabillSnapshotMode";
	
	public CurabillPreferences(){
		super(GRID);
		
		setImageDescriptor(ResourceManager.getPluginImageDescriptor("at.wellavo.elexis.curabill.ui", "icons/curabill.png"));
		curaxWsUtil = CuraXWebServiceUtil.getInstance();
	}
	
	@Override
	public void init(IWorkbench workbench){
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.globalCfg));
		setDescription(Messages.Prefs_Description);
		
		// Any value of the property, even an empty one, turns snapshot mode on; only its absence
		// turns it off.
		boolean snapshotMode = System.getProperty(CURABILL_SNAPSHOT_MODE) != null;
		if(snapshotMode) {
			deploymentLevels = new String[] {
					"INTEGRATION (Integrationstests)",
					"STAGING (Systemtests)",
					"PRODUKTION (Produktivbetrieb)"
			};
		}
		
		// Defaults are written straight into the global config, not through the page's store, so
		// they persist even if the dialog is cancelled; the seeded text is identical to the last
		// combo entry.
		String deployment = CoreHub.globalCfg.get("curabill/deploymentlevel", null);
		if(deployment == null) {
			CoreHub.globalCfg.set("curabill/deploymentlevel", "PRODUKTION (Produktivbetrieb)");
		}
		
		String interval = CoreHub.globalCfg.get("curabill/pollinterval", null);
		if(interval == null) {
			// No field editor on this page shows the poll interval; it is only seeded with 30 when
			// the key is missing.
			CoreHub.globalCfg.set("curabill/pollinterval", 30);
		}
		
		curaxWsUtil.loadSendDirectory();
		curaxWsUtil.loadReceiveDirectory();
	}
	
	@Override
	protected void createFieldEditors(){
		addField(
			new DirectoryFieldEditor("curabill/senddir",
					Messages.Prefs_SendDir, getFieldEditorParent()));
		addField(
			new DirectoryFieldEditor("curabill/receivedir",
					Messages.Prefs_ReceiveDir, getFieldEditorParent()));
			
		
		// Each biller gets its own key ending in its id, so the contractor fields shown depend on
		// the billers returned when the page is built, and the label carries the biller's label to
		// tell the fields apart.
		Set<Rechnungssteller> billerSet = Curabill.getBillerSet();
		for (Rechnungssteller biller : billerSet) {
			addField(new StringFieldEditor(
				"curabill/contractor/" + biller.getId(), Messages.Prefs_Contractor + " " +
						biller.getLabel(true), getFieldEditorParent()));
		}
		
		if (deploymentLevels != null) {
			addField(
				new ComboFieldEditor(
					"curabill/deploymentlevel", Messages.Prefs_DeplymentLevel,
					deploymentLevels, getFieldEditorParent()));
		}
	}
	
	@Override
	protected void performApply(){
		super.performApply();
	}
}
