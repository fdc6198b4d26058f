/*
 * Creates the local case under the already migrated patient with the source's label and reason,
 * then copies the start and end dates; an unmigrated patient makes getMigrated throw
 * IllegalStateException.
 */
package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Fall;
import ch.elexis.data.Patient;

/**
 * The case's patient must be migrated first.
 */
public class FallMigrator extends PersistentObjectMigrator<Fall> {
	
	@Override
	protected Fall createLocal(){
		Patient patient = (Patient) getMigrated(migrateFrom.get("PatientID"), "Patient");
		Fall ret = new Fall(patient, migrateFrom.get("Bezeichnung"), migrateFrom.get("Grund"));
		copyFields(ret, "DatumVon", "DatumBis");
		return ret;
	}
}
