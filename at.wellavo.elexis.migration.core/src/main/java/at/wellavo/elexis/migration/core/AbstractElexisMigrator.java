package at.wellavo.elexis.migration.core;

import at.wellavo.elexis.migration.core.MigrationInfo.MigrationState;

/**
 * Holds the connector, the element to migrate (migrateFrom), its local match (migrateTo) and the
 * migration info; setting an element clears the local match and the info.
 */
public abstract class AbstractElexisMigrator<T> implements IElexisMigrator<T> {
	
	protected ElexisConnector connector;
	protected T migrateFrom;
	protected T migrateTo;
	protected MigrationInfo info = new MigrationInfo(MigrationState.SUCCESS);
	
	@Override
	public void setConnector(ElexisConnector connector){
		this.connector = connector;
	}
	
	@Override
	public void setElement(T element){
		migrateFrom = element;
		migrateTo = null;
		info = new MigrationInfo(MigrationState.SUCCESS);
	}
	
	@Override
	public void setLocalMatch(T localMatch){
		migrateTo = localMatch;
	}
	
	@Override
	public MigrationInfo getMigrationInfo(){
		return info;
	}
}
