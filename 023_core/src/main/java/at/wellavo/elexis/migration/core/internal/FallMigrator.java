package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Fall;

/**
 * The case's patient must be migrated first.
 */
public class FallMigrator extends PersistentObjectMigrator<Fall> {
	
	@Override
	protected Fall createLocal(){
		String patientId = getMigrated(migrateFrom.get("PatientID"), "Patient").getId();
		Fall ret = new Fall(patientId, migrateFrom.get("Bezeichnung"), migrateFrom.get("Grund"));
		copyFields(ret, "DatumVon", "DatumBis");
		return ret;
	}
}
