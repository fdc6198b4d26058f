/*
 * Covers the findings migration from field mapping to migrated values, and the mapping preference
 * page. The first test configures one local finding with two fields and two remote findings, then
 * maps only one local field. It migrates a remote patient's two findings twice through the
 * composite. The result must be a single local finding on the same day holding only the mapped
 * value, with the unmapped finding and field dropped. The second test picks, through the table's
 * cell editor, a remote field whose name ends in a dot. It then checks that the field survives
 * saving and reading back.
 */
package at.wellavo.elexis.migration.befunde;

import static org.junit.Assert.assertEquals;

import at.wellavo.elexis.migration.befunde.internal.BefundeMigratorProvider;
import at.wellavo.elexis.migration.befunde.model.BefundFieldMapping;
import at.wellavo.elexis.migration.befunde.ui.composites.BefundeMigrationComposite;
import at.wellavo.elexis.migration.befunde.ui.preferences.BefundeMappingPreferences;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.befunde.Messwert;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class BefundeMigrationTest {
	
	@Test
	public void findingsAreMigratedOnceByTheMapping() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new BefundeMigratorProvider());
		new MigrationProvider().setMigratorFactory(factory);
		// The local setup goes into the local config and the remote one into the old database's
		// config; getSetupBefundFields reads from whichever connection it is given.
		CoreHub.globalCfg.set("befunde/setup", "Blutdruck");
		CoreHub.globalCfg.set("befunde/setup/Blutdruck", "Systole,Diastole");
		OldDatabase.setConfig("befunde/setup", "BD,Gewicht");
		OldDatabase.setConfig("befunde/setup/BD", "Sys,Dia");
		assertEquals(Arrays.asList("Sys", "Dia"),
			BefundeUtil.getSetupBefundFields("BD", connector.getMigrationConnection()));
		
		// Local mappings follow setup order, so index 0 is Blutdruck.Systole and index 1 is
		// Blutdruck.Diastole.
		List<BefundFieldMapping> mappings = BefundeUtil.getLocalMappings();
		assertEquals("Blutdruck.Diastole", mappings.get(1).getLocalFieldLabel());
		mappings.get(0).setRemoteBefund("BD");
		mappings.get(0).setRemoteBefundField("Sys");
		// Only the completed Systole mapping is saved, so Diastole has an empty remote label after
		// reloading.
		BefundeUtil.saveMappings(mappings);
		assertEquals("BD.Sys", BefundeUtil.getLocalMappings().get(0).getRemoteFieldLabel());
		assertEquals("", BefundeUtil.getLocalMappings().get(1).getRemoteFieldLabel());
		
		Patient remote = OldDatabase.insertMigratedPatient();
		// Dia has no mapping and Gewicht no mapped finding, so only Sys=120 should carry over.
		OldDatabase.insert("messwerte", "patientid", remote.getId(), "name", "BD", "datum",
			"20240101", "befunde", "Sys=120\nDia=80\n");
		OldDatabase.insert("messwerte", "patientid", remote.getId(), "name", "Gewicht",
			"datum", "20240101", "befunde", "kg=65\n");
		Shell shell = new Shell(Display.getDefault());
		BefundeMigrationComposite composite = new BefundeMigrationComposite(shell, connector);
		// Two runs show repetition is harmless: the second run finds the first run's copy and adds
		// nothing.
		for (int run = 0; run < 2; run++) {
			composite.setElement(remote);
			composite.setSelected(true);
			composite.migrate();
		}
		shell.dispose();
		Query<Messwert> query = new Query<Messwert>(Messwert.class);
		query.add("PatientID", "=", connector.findMigrated(remote.getId()).getId());
		List<Messwert> local = query.execute();
		assertEquals(1, local.size());
		assertEquals("Blutdruck", local.get(0).get("Name"));
		assertEquals("20240101", local.get(0).get("Datum"));
		// The value is stored under the local field name.
		assertEquals("{Systole=120}", local.get(0).getBefunde().toString());
	}
	
	@Test
	public void remoteFieldWithADotIsMappedOnThePreferencePage() throws Exception{
		OldDatabase.configure();
		CoreHub.globalCfg.set("befunde/setup", "Vital");
		CoreHub.globalCfg.set("befunde/setup/Vital", "Temperatur");
		OldDatabase.setConfig("befunde/setup", "VS");
		OldDatabase.setConfig("befunde/setup/VS", "Temp.,Puls");
		BefundeMappingPreferences page = new BefundeMappingPreferences();
		page.init(null);
		Shell shell = new Shell(Display.getDefault());
		page.createControl(shell);
		shell.setSize(600, 600);
		shell.open();
		// Pumps pending events so the page is laid out before any cell is measured.
		while (shell.getDisplay().readAndDispatch()) {}
		Table table = (Table) find(shell, Table.class);
		table.setSelection(0);
		// Column 1 holds the remote field; a left click just inside that cell opens its combo
		// editor.
		Rectangle cell = table.getItem(0).getBounds(1);
		Event click = new Event();
		click.x = cell.x + 5;
		click.y = cell.y + cell.height / 2;
		click.button = 1;
		table.notifyListeners(SWT.MouseDown, click);
		CCombo combo = (CCombo) find(table, CCombo.class);
		// "", "VS.Puls", "VS.Temp."
		combo.select(2);
		// Sends the choice as committed, as pressing Enter would, before performOk saves the page.
		combo.notifyListeners(SWT.DefaultSelection, new Event());
		page.performOk();
		shell.dispose();
		// VS.Temp. survives because parsing splits at the first dot only.
		assertEquals("VS.Temp.", BefundeUtil.getLocalMappings().get(0).getRemoteFieldLabel());
	}
	
	/**
	 * Depth-first search for the first descendant of the given type, or null if there is none.
	 */
	private static Control find(Composite parent, Class<?> type){
		for (Control control : parent.getChildren()) {
			Control found = type.isInstance(control) ? control
				: control instanceof Composite ? find((Composite) control, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
