package at.wellavo.elexis.migration.core;

/**
 * OSGi service that creates the migrator for an element of the migration database.
 */
public interface IElexisMigratorFactory {
	
	/**
	 * @return a migrator with the element set, or null if no provider can handle it
	 */
	<T> IElexisMigrator<T> createElexisMigrator(Object element);
}
