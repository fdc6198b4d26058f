package at.wellavo.elexis.migration.core;

/**
 * Copies one element of the migration database into the local database. setElement points the
 * migrator at the next element; setConnector must be called before the other methods.
 */
public interface IElexisMigrator<T> {
	
	void setConnector(ElexisConnector connector);
	
	void setElement(T element);
	
	/**
	 * @return true if the local match carries the element's id in the migration domain
	 */
	boolean isMigrated();
	
	/**
	 * @return the local object the element was or will be migrated to, or null
	 */
	T getLocalMatch();
	
	void setLocalMatch(T localMatch);
	
	/**
	 * Creates the local object unless there is a local match, and marks it as migrated.
	 * 
	 * @return the local object
	 */
	T migrate();
	
	MigrationInfo getMigrationInfo();
}
