/*
 * Checks that migrating a patient's percentile data twice leaves only one copy of it. The test
 * hands a PercentileMigratorProvider to an ElexisMigratorFactory and gives that factory to a
 * MigrationProvider. It stores a migrated patient in the old database with one percentile_patient
 * row and one percentile row, then runs the migration composite on that patient in two rounds. It
 * then loads the local patient that the remote one was migrated to. It expects exactly one record
 * of each kind, carrying the father's length and the measurements inserted before.
 */
package at.wellavo.elexis.migration.percentile;

import static org.junit.Assert.assertEquals;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.percentile.internal.PercentileMigratorProvider;
import at.wellavo.elexis.migration.percentile.ui.composites.PercentileMigrationComposite;

import ch.elexis.data.Patient;

import java.util.List;

import net.medshare.percentile.v2.percentile.data.Percentile;
import net.medshare.percentile.v2.percentile.data.PercentilePatient;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class PercentileMigrationTest {
	
	@Test
	public void percentileDataIsMigratedOnce() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new PercentileMigratorProvider());
		new MigrationProvider().setMigratorFactory(factory);
		Patient remote = OldDatabase.insertMigratedPatient();
		// The arguments after the table name are column and value pairs, so each call stores a
		// single row for the remote patient's id.
		OldDatabase.insert("percentile_patient", "patient_id", remote.getId(), "age_correction",
			"2", "len_father", "182", "len_mother", "168");
		OldDatabase.insert("percentile", "patient_id", remote.getId(), "bmi", "16.1", "date",
			"20240101", "growthrate", "5", "head", "48", "length", "110", "weight", "19.5");
		
		Shell shell = new Shell(Display.getDefault());
		PercentileMigrationComposite composite = new PercentileMigrationComposite(shell, connector);
		// Two rounds with the same patient: if the second round added the records again, the size
		// checks below would see 2 instead of 1.
		for (int run = 0; run < 2; run++) {
			composite.setElement(remote);
			composite.setSelected(true);
			composite.migrate();
		}
		shell.dispose();
		Patient local = Patient.load(connector.findMigrated(remote.getId()).getId());
		List<PercentilePatient> patientData = PercentileUtil.getPercentilePatient(local, null);
		assertEquals(1, patientData.size());
		assertEquals("182", patientData.get(0).get("LEN_FATHER"));
		List<Percentile> percentiles = PercentileUtil.getPercentile(local, null);
		assertEquals(1, percentiles.size());
		assertEquals("110", percentiles.get(0).get("LENGTH"));
		assertEquals("19.5", percentiles.get(0).get("WEIGHT"));
	}
}
