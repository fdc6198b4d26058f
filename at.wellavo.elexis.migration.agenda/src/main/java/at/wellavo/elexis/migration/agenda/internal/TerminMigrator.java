package at.wellavo.elexis.migration.agenda.internal;

import at.wellavo.elexis.migration.agenda.AgendaUtil;
import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;
import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.agenda.data.Termin;
import ch.elexis.data.Patient;

import java.util.List;

/**
 * Migrates one Termin, either reusing an earlier migrated local copy or creating a new one.
 */
public class TerminMigrator extends AbstractElexisMigrator<Termin> {

	/**
	 * Get the local termin matching the provided migration termin.
	 * Relies on the migrated flag, set during migration.
	 */
	private Termin getExistingTermin(Termin element){
		// check if we have already migrated the termin
		return (Termin) connector.findMigrated(element.getId());
	}

	@Override
	public boolean isMigrated(){
		// The local match is looked up once and cached in migrateTo.
		if (migrateTo == null) {
			migrateTo = getExistingTermin(migrateFrom);
		}
		if (migrateTo != null) {
			// Counts as migrated only if the local termin carries an XID in the migration domain.
			return !migrateTo.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
		}
		return false;
	}

	@Override
	public Termin getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = getExistingTermin(migrateFrom);
		}
		return migrateTo;
	}

	@Override
	public Termin migrate(){
		Termin localTermin = getLocalMatch();
		// Properties are copied for both new and existing termine, so running it again overwrites
		// grund.
		if (localTermin == null) {
			createLocalTermin();
		}
		
		if (migrateTo != null) {
			copyProperties();
			
			// Marks only once, so repeated runs add no second mark.
			if (!isMigrated()) {
				connector.markMigrated(migrateTo, migrateFrom.getId());
			}
		}
		
		return migrateTo;
	}
	
	private void copyProperties(){
		// grund is built from the patient label and the reason, if available
		StringBuilder sb = new StringBuilder();
		Patient patient = AgendaUtil.getPatient(migrateFrom,
			connector.getMigrationConnection());
		if (patient != null) {
			sb.append("Patient: " + patient.getLabel(false) + "\n");
		}
		String reason = migrateFrom.getReason();
		if (reason != null && !reason.isEmpty()) {
			sb.append("Grund: " + reason + "\n");
		}
		
		migrateTo.setGrund(sb.toString());
	}

	private void createLocalTermin(){
		// The new termin keeps the remote time span and type, only the bereich is mapped.
		migrateTo = new Termin(getToBereich(migrateFrom.getBereich()),
			migrateFrom.getTimeSpan(), migrateFrom.getType());
	}
	
	private String getToBereich(String bereich){
		// if a mapping exists use its local bereich -> existence validated during mapping
		List<AgendaBereichMapping> mappings = AgendaUtil.getMappings();
		for (AgendaBereichMapping agendaBereichMapping : mappings) {
			// The first matching mapping wins; with none, the remote name is used unchanged.
			if (agendaBereichMapping.isRemoteMatching(bereich)) {
				return agendaBereichMapping.getLocalBereich();
			}
		}
		
		// use remote as no mapping was found
		return bereich;
	}
	
}
