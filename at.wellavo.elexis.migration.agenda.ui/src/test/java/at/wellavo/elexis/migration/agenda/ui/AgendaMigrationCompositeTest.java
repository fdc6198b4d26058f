/*
 * Checks that the agenda migration composite recounts appointments when its date range changes,
 * and migrates what the new range holds. Two appointments of a mapped remote area lie in
 * consecutive months. With the range on the first month the button reports one; moving the end
 * date into the second month gives two. Pressing the button then migrates the later appointment.
 * Controls are found by child index, so this test also fixes the composite's layout order.
 */
package at.wellavo.elexis.migration.agenda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.migration.agenda.AgendaUtil;
import at.wellavo.elexis.migration.agenda.internal.AgendaMigratorProvider;
import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;
import at.wellavo.elexis.migration.agenda.ui.composite.AgendaMigrationComposite;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.data.activator.CoreHub;

import java.util.Arrays;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class AgendaMigrationCompositeTest {
	
	@Test
	public void aChangedRangeIsReadAgainAndMigrated() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new AgendaMigratorProvider());
		new MigrationProvider().setMigratorFactory(factory);
		CoreHub.globalCfg.set("agenda/bereiche", "Sprechzimmer");
		// A random suffix keeps the remote area apart from appointments that earlier runs left in
		// the old database.
		String remoteBereich = "Praxis" + UUID.randomUUID();
		AgendaBereichMapping mapping = new AgendaBereichMapping("Sprechzimmer");
		mapping.setRemoteBereich(remoteBereich);
		AgendaUtil.saveMappings(Arrays.asList(mapping));
		OldDatabase.insert("agntermine", "beiwem", remoteBereich, "tag", "20240305", "beginn",
			"540", "dauer", "15", "typ", "Normal");
		String april = OldDatabase.insert("agntermine", "beiwem", remoteBereich, "tag",
			"20240401", "beginn", "600", "dauer", "30", "typ", "Normal");
		
		Shell shell = new Shell(Display.getDefault());
		try {
			AgendaMigrationComposite composite =
				new AgendaMigrationComposite(connector, shell, SWT.NONE);
			Control[] controls = composite.getChildren();
			// By child index, 1 is the start date, 3 the end date, 4 the area combo and 6 the
			// migrate button.
			DateTime to = (DateTime) controls[3];
			Combo combo = (Combo) controls[4];
			Button migrate = (Button) controls[6];
			((DateTime) controls[1]).setDate(2024, 2, 1);
			// SWT DateTime months start at 0, so month 2 is March and month 3 is April.
			to.setDate(2024, 2, 31);
			combo.select(0);
			// Setting values programmatically fires no events, so the selection is notified by
			// hand to make the composite count again.
			combo.notifyListeners(SWT.Selection, new Event());
			assertEquals("(1) migrieren", migrate.getText());
			
			to.setDate(2024, 3, 30);
			to.notifyListeners(SWT.Selection, new Event());
			assertEquals("(2) migrieren", migrate.getText());
			migrate.notifyListeners(SWT.Selection, new Event());
			// The later appointment, outside the first range, now has a local copy.
			assertTrue(connector.findMigrated(april) != null);
		} finally {
			shell.dispose();
		}
	}
}
