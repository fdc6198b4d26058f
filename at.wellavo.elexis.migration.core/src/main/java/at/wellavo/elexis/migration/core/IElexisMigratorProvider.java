package at.wellavo.elexis.migration.core;

/**
 * OSGi service that supplies migrators for the kinds of elements it can handle.
 */
public interface IElexisMigratorProvider {
	
	boolean canHandle(Object element);
	
	/**
	 * @return a new migrator with the element set, or null if it cannot handle the element
	 */
	IElexisMigrator<?> getMigrator(Object element);
}
