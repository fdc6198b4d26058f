/*
 * Migration step for checklist forms, which checklist-data migration calls for each referenced
 * form. isMigrated looks up the local counterpart through the connector, caches it and checks it
 * for a migration-domain XID, while getLocalMatch and migrate return null.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import net.medshare.percentile.v2.percentile.data.PercentileChecklistForm;

public class PercentileChecklistFormMigrator extends
		AbstractElexisMigrator<PercentileChecklistForm>{
	
	@Override
	public boolean isMigrated(){
		if (migrateTo == null) {
			migrateTo = getExistingPercentileChecklistForm(migrateFrom);
		}
		if (migrateTo != null) {
			// A found counterpart without a non-empty XID in the migration domain counts as not
			// migrated.
			return !migrateTo.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
		}
		return false;
	}
	
	private PercentileChecklistForm getExistingPercentileChecklistForm(
		PercentileChecklistForm migrateFrom){
		return (PercentileChecklistForm) connector.findMigrated(migrateFrom.getId());
	}
	
	@Override
	public PercentileChecklistForm getLocalMatch(){
		return null;
	}
	
	@Override
	public PercentileChecklistForm migrate(){
		return null;
	}
}
