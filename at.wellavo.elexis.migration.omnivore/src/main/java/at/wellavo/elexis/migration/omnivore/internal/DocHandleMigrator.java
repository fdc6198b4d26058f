/*
 * Migrates one Omnivore document handle from the source database into the local one. The local
 * copy is looked up through the connector by the source handle's id. isMigrated and getLocalMatch
 * both do this lookup lazily and cache the result in migrateTo, so later calls reuse it. migrate
 * needs the owning patient to be migrated already. It builds a local handle only when no match
 * exists, then marks that handle with the migration XID.
 */
package at.wellavo.elexis.migration.omnivore.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.omnivore.DocHandleUtil;

import ch.elexis.data.Patient;
import ch.elexis.omnivore.data.DocHandle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocHandleMigrator extends AbstractElexisMigrator<DocHandle> {

	private static Logger logger = LoggerFactory.getLogger(DocHandleMigrator.class);

	/**
	 * Every handle created here is filed under this category, whatever category the source handle
	 * had.
	 */
	private static final String MIGRATION_CATEGORY = "alte KG"; //$NON-NLS-1$

	private DocHandle getExistingDocHandle(DocHandle docHandle){
		return (DocHandle) connector.findMigrated(docHandle.getId());
	}

	@Override
	public boolean isMigrated(){
		if(migrateTo == null) {
			migrateTo = getExistingDocHandle(migrateFrom);
		}
		if(migrateTo != null) {
			String xid = migrateTo.getXid(ElexisConnector.getMigrationDomainName());
			// A found handle counts as migrated only if it has a non-empty XID in the migration
			// domain. A handle without one is marked later by migrate.
			return !xid.isEmpty();
		} else {
			return false;
		}
	}

	@Override
	public DocHandle getLocalMatch(){
		if(migrateTo == null) {
			migrateTo = getExistingDocHandle(migrateFrom);
		}
		return migrateTo;
	}

	/**
	 * The patient must be migrated first, or this throws IllegalStateException. A local handle is
	 * created only when none exists, and is marked with the source id unless already marked or not
	 * created.
	 */
	@Override
	public DocHandle migrate(){
		if(getMigratedPatient() != null) {
			
			DocHandle localHandle = getLocalMatch();
			
			if(localHandle == null){
				createLocalHandle();
			}
			if(migrateTo != null && !isMigrated()){
				connector.markMigrated(migrateTo, migrateFrom.getId());
			}
		} else {
			throw new IllegalStateException("Patient has to be migrated first"); //$NON-NLS-1$
		}
			
		// This is null when no local handle existed and no content could be loaded.
		return migrateTo;
	}

	private Patient getMigratedPatient(){
		// The patient is found by the source handle's PatID; null means that patient has no local
		// copy yet.
		return (Patient) connector.findMigrated(migrateFrom.get("PatID")); //$NON-NLS-1$
	}

	private void createLocalHandle() {
		// The stored binary is tried first. The file-system copy is read through the source
		// connection only when the binary is null.
		byte[] content = migrateFrom.getBinary("Doc"); //$NON-NLS-1$
		if(content == null) {
			content = DocHandleUtil.getFsContent(migrateFrom,
				connector.getMigrationConnection());
		}
		if(content != null) {
			migrateTo = new DocHandle(MIGRATION_CATEGORY, content, getMigratedPatient(),
				migrateFrom.get("Titel"), //$NON-NLS-1$
				migrateFrom.get("Mimetype"), //$NON-NLS-1$
				migrateFrom.get("Keywords")); //$NON-NLS-1$
		} else {
			// No handle is created, so migrateTo stays null and the source handle is recorded as a
			// problem.
			logger.error("Could not load content of " + migrateFrom);
			getMigrationInfo().addProblem(migrateFrom);
		}
	}
}
