/*
 * Builds the local letter for a source letter: it looks up the already migrated patient, creates
 * the letter under it with the subject, then copies date, type and MIME type and finally the
 * binary content.
 */
package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Brief;
import ch.elexis.data.Patient;

/**
 * The letter's patient must be migrated first.
 */
public class BriefMigrator extends PersistentObjectMigrator<Brief> {
	
	@Override
	protected Brief createLocal(){
		// getMigrated throws IllegalStateException when the patient has no migrated counterpart,
		// so a letter is never created without its local patient.
		Patient patient = (Patient) getMigrated(migrateFrom.get("PatientID"), "Patient");
		Brief ret = new Brief(migrateFrom.get("Betreff"), patient);
		copyFields(ret, "Datum", "Typ", "MimeType");
		ret.setBinary("Inhalt", migrateFrom.getBinary("Inhalt"));
		return ret;
	}
}
