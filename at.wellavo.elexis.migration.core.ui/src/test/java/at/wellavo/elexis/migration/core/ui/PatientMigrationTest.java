/*
 * Tests the core patient migration and its UI against an old database. setUp wires the core
 * migrators and the UI providers for letters, consultations, cases, stickers and patients once for
 * the class. The migration test runs a patient with case, consultation, letter and sticker through
 * the selection composite twice and expects every object exactly once. Other tests reopen the
 * patient selection dialog after adding patients, build the master data page after its counts have
 * loaded, list old patients without creating them locally, and reject an unknown database type.
 */
package at.wellavo.elexis.migration.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.CoreMigratorProvider;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.composites.MigrationUiSelectionComposite;
import at.wellavo.elexis.migration.core.ui.connector.ElexisUiProviderRegistry;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.core.ui.dialogs.PatientSelectionDialog;
import at.wellavo.elexis.migration.core.ui.preferences.DataMigrationPreferences;
import at.wellavo.elexis.migration.core.ui.provider.CoreBriefMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.provider.CoreFallMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.provider.CoreKonsultationMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.provider.CorePatientMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.provider.CoreStickerMigrationUiProvider;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Brief;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.elexis.data.Sticker;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.BeforeClass;
import org.junit.Test;

public class PatientMigrationTest {
	
	@BeforeClass
	public static void setUp() throws Exception{
		OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new CoreMigratorProvider());
		// The provider instance exists only to set the factory; the tests then reach the connector
		// through MigrationProvider's static methods.
		new MigrationProvider().setMigratorFactory(factory);
		ElexisUiProviderRegistry registry = new ElexisUiProviderRegistry();
		registry.setMigrationUiProvider(new CoreBriefMigrationUiProvider());
		registry.setMigrationUiProvider(new CoreKonsultationMigrationUiProvider());
		registry.setMigrationUiProvider(new CoreFallMigrationUiProvider());
		registry.setMigrationUiProvider(new CoreStickerMigrationUiProvider());
		registry.setMigrationUiProvider(new CorePatientMigrationUiProvider());
	}
	
	/**
	 * Counts local rows of the class whose field equals the value.
	 */
	private static int count(Class<?> clazz, String field, String value){
		Query<?> query = new Query<>(clazz);
		query.add(field, "=", value);
		return query.execute().size();
	}
	
	/**
	 * Builds the selection composite on a fresh shell and runs migrateSelection for the patient;
	 * the shell is disposed even if migration throws.
	 */
	private static void migrateInDialog(Patient remote){
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			MigrationUiSelectionComposite composite =
				new MigrationUiSelectionComposite(shell, MigrationProvider.getElexisConnector());
			composite.setElement(remote);
			shell.open();
			composite.migrateSelection();
		} finally {
			shell.dispose();
		}
	}
	
	@Test
	public void patientIsMigratedWithCasesConsultationsLettersAndStickersOnce() throws Exception{
		String patientId = OldDatabase.insertPatient("Gruber", "Lena");
		String fallId = OldDatabase.insert("faelle", "patientid", patientId, "bezeichnung", "KVG");
		OldDatabase.insert("behandlungen", "fallid", fallId, "datum", "20190505", "eintrag",
			"Husten");
		OldDatabase.insert("briefe", "patientid", patientId, "betreff", "Zuweisung", "inhalt",
			"Bericht".getBytes());
		String stickerId = OldDatabase.insert("sticker", "name", "Diabetes");
		ElexisConnector connector = MigrationProvider.getElexisConnector();
		// The patient is taken from the connector's list, because it does not exist in the local
		// database.
		Patient remote = connector.getPatients().stream()
			.filter(p -> p.getId().equals(patientId)).findFirst().get();
		remote.addSticker(Sticker.load(stickerId));
		
		// The second run must reuse every copy from the first, so each count stays at one.
		for (int run = 0; run < 2; run++) {
			migrateInDialog(remote);
			Patient local = (Patient) connector.findMigrated(patientId);
			assertEquals("Gruber Lena", local.getLabel(true));
			Fall fall = (Fall) connector.findMigrated(fallId);
			// The migrated case points at the local patient, not at the old id.
			assertEquals(local.getId(), fall.get("PatientID"));
			assertEquals(1, count(Fall.class, "PatientID", local.getId()));
			Konsultation[] konsultationen = fall.getBehandlungen(false);
			assertEquals(1, konsultationen.length);
			assertEquals("Husten", konsultationen[0].get("Eintrag"));
			// Migrated consultations belong to the current mandant.
			assertEquals(CoreHub.actMandant.getId(), konsultationen[0].get("MandantID"));
			List<Brief> briefe = new Query<Brief>(Brief.class).execute();
			// Letters are filtered in memory by the local patient id.
			briefe.removeIf(b -> !b.get("PatientID").equals(local.getId()));
			assertEquals(1, briefe.size());
			// The binary content is carried over unchanged.
			assertEquals("Bericht", new String(briefe.get(0).getBinary("Inhalt")));
			assertEquals(1, local.getStickers().size());
			assertEquals("Diabetes", ((PersistentObject) local.getStickers().get(0)).get("Name"));
		}
	}
	
	/**
	 * Depth-first search for the first Table, or null if there is none.
	 */
	private static Table findTable(Composite parent){
		for (Control control : parent.getChildren()) {
			Table table = control instanceof Table ? (Table) control
					: control instanceof Composite ? findTable((Composite) control) : null;
			if (table != null) {
				return table;
			}
		}
		return null;
	}
	
	/**
	 * Opens the dialog, waits until it lists every patient of the old database and closes it.
	 * 
	 * @return the labels listed
	 */
	private static List<String> listedPatients(PatientSelectionDialog dialog) throws Exception{
		// The target is the connector's patient count at call time. The wait ends when the table
		// reaches it or after 20 seconds.
		int count = MigrationProvider.getElexisConnector().getPatients().size();
		Display display = Display.getDefault();
		// A non-blocking open returns at once, so this thread can pump events while the dialog
		// fills its table.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Table table = findTable(dialog.getShell());
			long end = System.currentTimeMillis() + 20000;
			while (table.getItemCount() < count && System.currentTimeMillis() < end) {
				// readAndDispatch returns false when no event is pending; sleeping 50 ms then
				// avoids a busy loop.
				if (!display.readAndDispatch()) {
					Thread.sleep(50);
				}
			}
			List<String> ret = new ArrayList<>();
			for (int i = 0; i < table.getItemCount(); i++) {
				ret.add(table.getItem(i).getText());
			}
			return ret;
		} finally {
			dialog.close();
		}
	}
	
	@Test
	public void aLaterPatientDialogListsThePatientsAddedSinceAnEarlierOne() throws Exception{
		ElexisConnector connector = MigrationProvider.getElexisConnector();
		Shell shell = new Shell(Display.getDefault());
		try {
			OldDatabase.insertPatient("Frueh", "Ida");
			assertTrue(listedPatients(new PatientSelectionDialog(shell, connector))
				.contains("Frueh Ida, 01.01.1980"));
			// Thirty patients are added after the first dialog, and the second dialog must list
			// them all.
			for (int i = 0; i < 30; i++) {
				OldDatabase.insertPatient("Spaet" + i, "Ida");
			}
			List<String> listed = listedPatients(new PatientSelectionDialog(shell, connector));
			// Equal sizes show that the table holds every old patient.
			assertEquals(connector.getPatients().size(), listed.size());
			assertTrue(listed.contains("Spaet29 Ida, 01.01.1980"));
		} finally {
			shell.dispose();
		}
	}
	
	@Test
	public void stammdatenPageShowsTheCountsWhenTheLoadsEndBeforeItIsBuilt() throws Exception{
		OldDatabase.insert("leistungsblock", "name", "Impfung");
		OldDatabase.insert("eigenartikel", "name", "Binde", "ean", "762");
		DataMigrationPreferences page = new DataMigrationPreferences();
		page.init(null);
		// Gives the loads begun before createControl time to finish first, which is the order this
		// test targets.
		Thread.sleep(2000);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			page.createControl(shell);
			Composite area = (Composite) ((Composite) page.getControl()).getChildren()[0];
			// Within the page's first area, child 2 is the block button and child 5 the article
			// button.
			Button blocks = (Button) area.getChildren()[2];
			Button articles = (Button) area.getChildren()[5];
			long end = System.currentTimeMillis() + 10000;
			// Pumps events for up to 10 seconds until both buttons are enabled.
			while (!(blocks.isEnabled() && articles.isEnabled())
				&& System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(50);
				}
			}
			// The button text carries the count as digits followed by migrieren.
			assertTrue(blocks.getText().matches("\\d+ migrieren"));
			assertTrue(articles.getText().matches("\\d+ migrieren"));
		} finally {
			shell.dispose();
		}
	}
	
	@Test
	public void connectorListsTheOldPatients() throws Exception{
		String id = OldDatabase.insertPatient("Moser", "Paul");
		List<Patient> patients = MigrationProvider.getElexisConnector().getPatients();
		Patient remote = patients.stream().filter(p -> p.getId().equals(id)).findFirst().get();
		assertEquals("Moser Paul, 01.01.1980", remote.getLabel(false));
		// Listing old patients creates nothing locally.
		assertFalse(Patient.load(id).exists());
	}
	
	@Test
	public void unknownDatabaseTypeFailsTheConnectionTest(){
		// An unsupported type must fail the connection test, and the connector lookup must throw
		// IllegalStateException.
		CoreHub.mandantCfg.set("migration/db/typ", "H2");
		try {
			assertFalse(MigrationProvider.testConnection());
			// Releases the connector held so far before asking for one with the bad type.
			MigrationProvider.releaseElexisConnector();
			MigrationProvider.getElexisConnector();
			// Reached only if a connector was returned.
			throw new AssertionError("connected");
		} catch (IllegalStateException expected) {
			// no connection
		} finally {
			// Restores the working type even after a failure, so the last assertion and later
			// tests can connect again.
			CoreHub.mandantCfg.set("migration/db/typ", "PostgreSQL");
		}
		assertTrue(MigrationProvider.testConnection());
	}
}
