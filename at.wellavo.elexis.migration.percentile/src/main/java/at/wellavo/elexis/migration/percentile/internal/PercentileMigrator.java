/*
 * Migrates one percentile measurement record to the local database for an already migrated
 * patient. The local counterpart is resolved once through the connector and cached in migrateTo,
 * where isMigrated, getLocalMatch and migrate all find it. migrate creates a new record if none
 * was found, then overwrites the six measurement fields from the source. Last, it links the record
 * to the source id unless it already has a migration-domain XID.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.data.Patient;

import net.medshare.percentile.v2.percentile.data.Percentile;

public class PercentileMigrator extends AbstractElexisMigrator<Percentile>{
	
	@Override
	public boolean isMigrated(){
		// Lazy lookup shared with getLocalMatch, so the connector is queried at most once while
		// migrateTo stays non-null.
		if (migrateTo == null) {
			migrateTo = getExistingPercentile(migrateFrom);
		}
		if (migrateTo != null) {
			return !migrateTo.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
		}
		return false;
	}
	
	private Percentile getExistingPercentile(Percentile migrateFrom){
		return (Percentile) connector.findMigrated(migrateFrom.getId());
	}
	
	@Override
	public Percentile getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = getExistingPercentile(migrateFrom);
		}
		return migrateTo;
	}
	
	@Override
	public Percentile migrate(){
		// Without a migrated patient this throws IllegalStateException, because the new record
		// must belong to the local patient.
		if (getMigratedPatient() != null) {
			Percentile localPercentile = getLocalMatch();
			if (localPercentile == null) {
				createLocalPercentile();
			}
			// Runs for new and for existing matches alike, so a rerun overwrites the local values
			// with the source values again.
			copyProperties();
			
			// This guard keeps a second link from being written for an already linked record.
			if (!isMigrated()) {
				connector.markMigrated(migrateTo, migrateFrom.getId());
			}
			return migrateTo;
		} else {
			throw new IllegalStateException("Patient has to be migrated first");
		}
	}
	
	private void copyProperties(){
		migrateTo.set("BMI", migrateFrom.get("BMI"));
		migrateTo.set("DATE", migrateFrom.get("DATE"));
		migrateTo.set("GROWTHRATE", migrateFrom.get("GROWTHRATE"));
		migrateTo.set("HEAD", migrateFrom.get("HEAD"));
		migrateTo.set("LENGTH", migrateFrom.get("LENGTH"));
		migrateTo.set("WEIGHT", migrateFrom.get("WEIGHT"));
	}
	
	private void createLocalPercentile(){
		migrateTo = new Percentile(getMigratedPatient());
	}
	
	private Patient getMigratedPatient(){
		// Reads the source PATIENT_ID and maps it to the local patient through the connector's
		// migration lookup.
		return (Patient) connector.findMigrated(migrateFrom.get("PATIENT_ID"));
	}
}
