/*
 * Creates the local patient from the source's last name, first name, birth date and sex, then
 * copies the further contact fields listed in FIELDS.
 */
package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Patient;

public class PatientMigrator extends PersistentObjectMigrator<Patient> {
	
	/**
	 * Each name is read with get from the source patient and written under the same name to the
	 * local patient in one set call.
	 */
	private static final String[] FIELDS = {
		"Bezeichnung3", "Geburtsdatum", "Titel", "Strasse", "Plz", "Ort", "Land", "Telefon1",
		"Telefon2", "Natel", "Fax", "E-Mail", "Bemerkung", "PatientNr"
	};
	
	@Override
	protected Patient createLocal(){
		Patient ret = new Patient(migrateFrom.getName(), migrateFrom.getVorname(),
			migrateFrom.get("Geburtsdatum"), migrateFrom.getGeschlecht());
		copyFields(ret, FIELDS);
		return ret;
	}
}
