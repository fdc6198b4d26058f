package at.wellavo.elexis.migration.befunde;

import static org.junit.Assert.assertEquals;

import at.wellavo.elexis.migration.befunde.internal.BefundeMigratorProvider;
import at.wellavo.elexis.migration.befunde.model.BefundFieldMapping;
import at.wellavo.elexis.migration.befunde.ui.composites.BefundeMigrationComposite;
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

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class BefundeMigrationTest {
	
	@Test
	public void findingsAreMigratedOnceByTheMapping() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new BefundeMigratorProvider());
		new MigrationProvider().setMigratorFactory(factory);
		CoreHub.globalCfg.set("befunde/setup", "Blutdruck");
		CoreHub.globalCfg.set("befunde/setup/Blutdruck", "Systole,Diastole");
		OldDatabase.setConfig("befunde/setup", "BD,Gewicht");
		OldDatabase.setConfig("befunde/setup/BD", "Sys,Dia");
		assertEquals(Arrays.asList("Sys", "Dia"),
			BefundeUtil.getSetupBefundFields("BD", connector.getMigrationConnection()));
		
		List<BefundFieldMapping> mappings = BefundeUtil.getLocalMappings();
		assertEquals("Blutdruck.Diastole", mappings.get(1).getLocalFieldLabel());
		mappings.get(0).setRemoteBefund("BD");
		mappings.get(0).setRemoteBefundField("Sys");
		BefundeUtil.saveMappings(mappings);
		assertEquals("BD.Sys", BefundeUtil.getLocalMappings().get(0).getRemoteFieldLabel());
		assertEquals("", BefundeUtil.getLocalMappings().get(1).getRemoteFieldLabel());
		
		Patient remote = OldDatabase.insertMigratedPatient();
		OldDatabase.insert("messwerte", "patientid", remote.getId(), "name", "BD", "datum",
			"20240101", "befunde", "Sys=120\nDia=80\n");
		OldDatabase.insert("messwerte", "patientid", remote.getId(), "name", "Gewicht",
			"datum", "20240101", "befunde", "kg=65\n");
		Shell shell = new Shell(Display.getDefault());
		BefundeMigrationComposite composite = new BefundeMigrationComposite(shell, connector);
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
		assertEquals("{Systole=120}", local.get(0).getBefunde().toString());
	}
}
