package at.wellavo.elexis.migration.core.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.core.model.IPersistentObject;
import ch.elexis.data.PersistentObject;

/**
 * Migrates a persistent object: the local match is the object marked with the source's id; if
 * there is none, a local copy is created and marked.
 */
public abstract class PersistentObjectMigrator<T extends PersistentObject>
		extends AbstractElexisMigrator<T> {
	
	/**
	 * @return the new local copy of migrateFrom
	 */
	protected abstract T createLocal();
	
	@SuppressWarnings("unchecked")
	void setRemoteElement(Object element){
		setElement((T) element);
	}
	
	@Override
	public boolean isMigrated(){
		T local = getLocalMatch();
		return local != null && !local.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = (T) connector.findMigrated(migrateFrom.getId());
		}
		return migrateTo;
	}
	
	@Override
	public T migrate(){
		if (getLocalMatch() == null) {
			migrateTo = createLocal();
		}
		if (migrateTo != null && !isMigrated()) {
			connector.markMigrated(migrateTo, migrateFrom.getId());
		}
		return migrateTo;
	}
	
	/**
	 * Copies the fields from migrateFrom to the local object.
	 */
	protected void copyFields(PersistentObject local, String... fields){
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = migrateFrom.get(fields[i]);
		}
		local.set(fields, values);
	}
	
	/**
	 * @return the local object migrated from the source object with the id
	 * @throws IllegalStateException
	 *             if that object is not migrated yet
	 */
	protected IPersistentObject getMigrated(String remoteId, String kind){
		IPersistentObject ret = connector.findMigrated(remoteId);
		if (ret == null) {
			throw new IllegalStateException(kind + " has to be migrated first");
		}
		return ret;
	}
}
