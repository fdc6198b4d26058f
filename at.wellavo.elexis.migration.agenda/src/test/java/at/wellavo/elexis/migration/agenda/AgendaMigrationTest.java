/*
 * Exercises the agenda migration path from config to migrated appointment. Two local areas are
 * configured, and one is mapped to a randomly named remote area. Three old appointments go into
 * that area: one in range, one blocked and one out of range. Reading the range and dropping
 * blocked entries leaves only the first one. The factory's migrator copies it into the local area
 * with day, start, duration and a reason built from patient and cause. A second migrate returns
 * the same local appointment, and exactly one Xid points at the source.
 */
package at.wellavo.elexis.migration.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.migration.agenda.internal.AgendaMigratorProvider;
import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;

import ch.elexis.agenda.data.Termin;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.data.Xid;
import ch.rgw.tools.TimeTool;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class AgendaMigrationTest {
	
	@Test
	public void appointmentsOfAMappedAreaInRangeAreMigratedOnce() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new AgendaMigratorProvider());
		CoreHub.globalCfg.set("agenda/bereiche", "Sprechzimmer,Labor");
		String remoteBereich = "Praxis" + UUID.randomUUID();
		AgendaBereichMapping mapping = new AgendaBereichMapping("Sprechzimmer");
		mapping.setRemoteBereich(remoteBereich);
		// Labor gets no remote area, yet getLocalMappings still returns one mapping for each of
		// the two configured areas.
		AgendaUtil.saveMappings(Arrays.asList(mapping, new AgendaBereichMapping("Labor")));
		assertEquals(remoteBereich, AgendaUtil.getMappings().get(0).getRemoteBereich());
		assertEquals(2, AgendaUtil.getLocalMappings().size());
		
		Patient patient = Patient.load(OldDatabase.insertPatient("Wolf", "Rita"));
		String inRange = OldDatabase.insert("agntermine", "beiwem", remoteBereich, "tag",
			"20240305", "beginn", "540", "dauer", "15", "typ", "Normal", "wer", patient.getId(),
			"grund", "Kontrolle");
		OldDatabase.insert("agntermine", "beiwem", remoteBereich, "tag", "20240306", "beginn",
			"600", "dauer", "30", "typ", "gesperrt");
		OldDatabase.insert("agntermine", "beiwem", remoteBereich, "tag", "20240401", "beginn",
			"600", "dauer", "30", "typ", "Normal");
		
		// The gesperrt appointment lies in range but is removed by removeGesperrt; the April one
		// is past the end date.
		List<Termin> termine = AgendaUtil.removeGesperrt(AgendaUtil.getTermine(remoteBereich,
			new TimeTool("01.03.2024"), new TimeTool("31.03.2024"),
			connector.getMigrationConnection()));
		assertEquals(1, termine.size());
		IElexisMigrator<Termin> migrator = factory.createElexisMigrator(termine.get(0));
		migrator.setConnector(connector);
		// Before migrating, no local copy is linked to the source.
		assertFalse(migrator.isMigrated());
		Termin local = migrator.migrate();
		assertTrue(migrator.isMigrated());
		assertEquals("Sprechzimmer", local.getBereich());
		assertEquals("20240305", local.get("Tag"));
		assertEquals("540", local.get("Beginn"));
		assertEquals("15", local.get("Dauer"));
		assertEquals("Patient: Wolf Rita, 01.01.1980\nGrund: Kontrolle\n", local.getReason());
		
		migrator.setElement(termine.get(0));
		// Migrating the same source again must return the copy made before, not a new one.
		assertEquals(local, migrator.migrate());
		Query<Xid> xids = new Query<Xid>(Xid.class);
		xids.add(Xid.FLD_ID_IN_DOMAIN, "=", inRange);
		// A single Xid with the source id as its domain id shows only one copy was recorded.
		assertEquals(1, xids.execute().size());
	}
}
