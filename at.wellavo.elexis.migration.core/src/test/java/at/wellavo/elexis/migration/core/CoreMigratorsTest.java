/*
 * Integration tests that run the core migrators through the factory against the old PostgreSQL
 * database prepared by OldDatabase. Each test inserts fresh rows, loads them through the migration
 * connection, migrates them and checks the local objects, their Xid links and the migration info.
 */
package at.wellavo.elexis.migration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.migration.core.internal.CoreMigratorProvider;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;

import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.core.model.ICodeElement;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoreMigratorsTest {
	private static ElexisConnector connector;
	/**
	 * Shared by all tests; setUp binds the core provider once, in place of the OSGi runtime.
	 */
	private static ElexisMigratorFactory factory = new ElexisMigratorFactory();
	
	@BeforeClass
	public static void setUp() throws Exception{
		connector = OldDatabase.configure();
		factory.setMigratorProvider(new CoreMigratorProvider());
	}
	
	/**
	 * The connector is set after the factory returns the migrator, because the provider only sets
	 * the element and isMigrated, getLocalMatch and migrate all use the connector.
	 */
	private <T> IElexisMigrator<T> migrator(T element){
		IElexisMigrator<T> ret = factory.createElexisMigrator(element);
		ret.setConnector(connector);
		return ret;
	}
	
	private static <T> T find(Class<T> clazz, String id){
		Query<T> query = new Query<T>(clazz);
		query.add("id", "=", id);
		// Executing on the migration connection yields an object read from the old database;
		// get(0) throws if no row has the id.
		return query.execute(connector.getMigrationConnection()).get(0);
	}
	
	/**
	 * On the first run the article is neither migrated nor present locally under its id, so it
	 * becomes a problem and the block stays empty; after the article is migrated, a second run
	 * with the same block reuses the local block and now adds the article.
	 */
	@Test
	public void leistungsblockIsMigratedWithTheMigratedArticles() throws Exception{
		String articleId = OldDatabase.insert("eigenartikel", "name", "Pflaster", "ean", "761");
		String blockId = OldDatabase.insert("leistungsblock", "name", "Verband", "leistungen",
			Eigenartikel.class.getName() + "::" + articleId);
		Leistungsblock remoteBlock = find(Leistungsblock.class, blockId);
		
		IElexisMigrator<Leistungsblock> migrator = migrator(remoteBlock);
		Leistungsblock local = migrator.migrate();
		assertFalse(migrator.getMigrationInfo().isSuccess());
		assertEquals("Pflaster",
			((ICodeElement) migrator.getMigrationInfo().getProblems().get(0)).getText());
		assertTrue(local.getElements().isEmpty());
		
		Eigenartikel localArticle = migrator(find(Eigenartikel.class, articleId)).migrate();
		assertEquals("761", localArticle.get("EAN"));
		// setElement resets the local match and the info, so the second migrate finds the block
		// again by its Xid and starts from a successful info.
		migrator.setElement(remoteBlock);
		assertEquals(local, migrator.migrate());
		assertTrue(migrator.getMigrationInfo().isSuccess());
		List<ICodeElement> elements = Leistungsblock.load(local.getId()).getElements();
		assertEquals(localArticle, elements.get(0));
		assertEquals("Verband", local.getName());
	}
	
	@Test
	public void migratedStateFollowsTheXidOfTheLocalMatch() throws Exception{
		Patient remote = find(Patient.class, OldDatabase.insertPatient("Zeller", "Eva"));
		IElexisMigrator<Patient> migrator = migrator(remote);
		assertFalse(migrator.isMigrated());
		assertNull(migrator.getLocalMatch());
		
		Patient local = migrator.migrate();
		assertTrue(migrator.isMigrated());
		assertEquals("Eva", local.getVorname());
		assertEquals("19800101", local.get("Geburtsdatum"));
		assertEquals(local, connector.findMigrated(remote.getId()));
	}
	
	@Test
	public void chosenLocalPatientIsTakenInsteadOfANewOne() throws Exception{
		// This local patient is set as the match by hand, so migrate must not create another one.
		Patient chosen = new Patient("Zeller", "Eva", "01.01.1980", "w");
		Patient remote = find(Patient.class, OldDatabase.insertPatient("Zeller", "Eva"));
		IElexisMigrator<Patient> migrator = migrator(remote);
		migrator.setLocalMatch(chosen);
		// The chosen patient has no Xid in the migration domain yet, so it counts as not migrated
		// until migrate adds the link.
		assertFalse(migrator.isMigrated());
		
		assertEquals(chosen, migrator.migrate());
		assertEquals(chosen, connector.findMigrated(remote.getId()));
	}
	
	@Test
	public void consultationBringsItsCaseAndNeedsThePatient() throws Exception{
		String patientId = OldDatabase.insertPatient("Brunner", "Ida");
		String fallId = OldDatabase.insert("faelle", "patientid", patientId, "bezeichnung", "Unfall");
		String konsId = OldDatabase.insert("behandlungen", "fallid", fallId, "datum", "20210301");
		IElexisMigrator<ch.elexis.data.Konsultation> migrator =
			migrator(find(ch.elexis.data.Konsultation.class, konsId));
		try {
			migrator.migrate();
			throw new AssertionError("migrated without the patient");
		} catch (IllegalStateException expected) {
			// the patient has to be migrated first
		}
		
		migrator(find(Patient.class, patientId)).migrate();
		ch.elexis.data.Konsultation local = migrator.migrate();
		assertEquals("20210301", local.get("Datum"));
		assertEquals(connector.findMigrated(fallId).getId(), local.get("FallID"));
		// A plain string matches no canHandle of the core provider, so the factory returns null.
		assertNull(factory.createElexisMigrator("kein Element"));
	}
}
