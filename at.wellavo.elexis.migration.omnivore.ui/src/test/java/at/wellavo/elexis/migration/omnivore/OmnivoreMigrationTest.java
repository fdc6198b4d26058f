/*
 * Tests the document migration against the old database: documents whose content lies in the
 * database and documents stored as files under a base path are migrated to the migrated patient,
 * and a document with neither content is reported as a problem.
 */
package at.wellavo.elexis.migration.omnivore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.OldDatabase;
import at.wellavo.elexis.migration.core.internal.ElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.omnivore.internal.OmnivoreMigratorProvider;
import at.wellavo.elexis.migration.omnivore.ui.composites.OmnivoreMigrationComposite;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.omnivore.data.DocHandle;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class OmnivoreMigrationTest {
	
	@Test
	public void documentsComeFromTheDatabaseOrTheBasePathOnce() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		ElexisMigratorFactory factory = new ElexisMigratorFactory();
		factory.setMigratorProvider(new OmnivoreMigratorProvider());
		new MigrationProvider().setMigratorFactory(factory);
		// A fresh temporary directory serves as base path; the second document has no content in
		// the database, and its file is named after the document id with a .txt suffix.
		File basePath = Files.createTempDirectory("omnivore").toFile();
		CoreHub.mandantCfg.set("migration.omnivore/basepath", basePath.getPath());
		Patient remote = OldDatabase.insertMigratedPatient();
		OldDatabase.insert("omnivore_docs", "patid", remote.getId(), "titel", "Roentgen",
			"mimetype", "text/plain", "keywords", "Thorax", "doc", "aus DB".getBytes());
		String fileDoc = OldDatabase.insert("omnivore_docs", "patid", remote.getId(), "titel",
			"Labor", "mimetype", "text/plain");
		Files.write(new File(basePath, fileDoc + ".txt").toPath(), "aus Datei".getBytes());
		
		Shell shell = new Shell(Display.getDefault());
		OmnivoreMigrationComposite composite = new OmnivoreMigrationComposite(shell, connector);
		// Running the same patient twice checks that documents are not migrated again: the query
		// afterwards must still find exactly two.
		for (int run = 0; run < 2; run++) {
			composite.setElement(remote);
			composite.setSelected(true);
			composite.migrate();
		}
		shell.dispose();
		Query<DocHandle> query = new Query<DocHandle>(DocHandle.class);
		query.add("PatID", "=", connector.findMigrated(remote.getId()).getId());
		// Sorted by title, Labor comes before Roentgen, so index 0 is the document from the file
		// and index 1 the one from the database.
		query.orderBy(false, "Titel");
		List<DocHandle> local = query.execute();
		assertEquals(2, local.size());
		assertEquals("aus Datei", new String(local.get(0).getBinary("Doc")));
		assertEquals("Thorax", local.get(1).get("Keywords"));
		assertEquals("alte KG", local.get(1).get("Category"));
		assertEquals("aus DB", new String(local.get(1).getBinary("Doc")));
	}
	
	@Test
	public void documentWithoutContentIsAProblem() throws Exception{
		ElexisConnector connector = OldDatabase.configure();
		Patient remote = OldDatabase.insertMigratedPatient();
		// The document has only a title, with no content in the database and no file, so migrate
		// returns null, the info holds a problem and no Xid links the source id.
		String id = OldDatabase.insert("omnivore_docs", "patid", remote.getId(), "titel", "weg");
		// Takes the migrator straight from the provider, without a factory, and sets the connector
		// before migrate as the migrator requires.
		IElexisMigrator<?> migrator = new OmnivoreMigratorProvider()
			.getMigrator(DocHandleUtil.getDocHandles(remote, connector.getMigrationConnection()).get(0));
		migrator.setConnector(connector);
		assertNull(migrator.migrate());
		assertFalse(migrator.getMigrationInfo().isSuccess());
		assertNull(connector.findMigrated(id));
	}
}
