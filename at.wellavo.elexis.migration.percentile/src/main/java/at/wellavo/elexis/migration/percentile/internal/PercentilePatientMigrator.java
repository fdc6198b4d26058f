/*
 * Migrates the per-patient percentile settings of an already migrated patient. The local
 * counterpart is found through the connector and cached in migrateTo, which isMigrated,
 * getLocalMatch and migrate share. migrate creates a new record for the local patient if none
 * exists and copies the age correction and both parental lengths. It then links the record to the
 * source id unless a migration-domain XID is already present.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.data.Patient;

import net.medshare.percentile.v2.percentile.data.PercentilePatient;

public class PercentilePatientMigrator
		extends AbstractElexisMigrator<PercentilePatient>{
	
	@Override
	public boolean isMigrated(){
		if (migrateTo == null) {
			migrateTo = getExistingPercentilePatient(migrateFrom);
		}
		if (migrateTo != null) {
			// Being found is not enough; only a non-empty XID in the migration domain marks the
			// record as migrated.
			return !migrateTo.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
		}
		return false;
	}
	
	private PercentilePatient getExistingPercentilePatient(PercentilePatient migrateFrom){
		return (PercentilePatient) connector.findMigrated(migrateFrom.getId());
	}
	
	@Override
	public PercentilePatient getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = getExistingPercentilePatient(migrateFrom);
		}
		return migrateTo;
	}
	
	@Override
	public PercentilePatient migrate(){
		// The migrated patient is looked up here and again in createLocalPercentile, and a missing
		// patient throws IllegalStateException.
		if (getMigratedPatient() != null) {
			PercentilePatient localPercentile = getLocalMatch();
			if (localPercentile == null) {
				createLocalPercentile();
			}
			// Copying runs for an existing match as well, so its three fields take the source
			// values on every run.
			copyProperties();
			
			// Links to the source id only once, so later lookups through findMigrated can resolve
			// it.
			if (!isMigrated()) {
				connector.markMigrated(migrateTo, migrateFrom.getId());
			}
			return migrateTo;
		} else {
			throw new IllegalStateException("Patient has to be migrated first");
		}
	}
	
	private void copyProperties(){
		migrateTo.set("AGE_CORRECTION", migrateFrom.get("AGE_CORRECTION"));
		migrateTo.set("LEN_FATHER", migrateFrom.get("LEN_FATHER"));
		migrateTo.set("LEN_MOTHER", migrateFrom.get("LEN_MOTHER"));
	}
	
	private void createLocalPercentile(){
		// The new record is bound to the local patient, not to the source patient.
		migrateTo = new PercentilePatient(getMigratedPatient());
	}
	
	private Patient getMigratedPatient(){
		return (Patient) connector.findMigrated(migrateFrom.get("PATIENT_ID"));
	}
}
