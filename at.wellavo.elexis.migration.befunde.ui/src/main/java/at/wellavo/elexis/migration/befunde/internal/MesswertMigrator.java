package at.wellavo.elexis.migration.befunde.internal;

import at.wellavo.elexis.migration.befunde.BefundeUtil;
import at.wellavo.elexis.migration.befunde.model.BefundFieldMapping;
import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.befunde.Messwert;
import ch.elexis.data.Patient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Migrates the values of one finding by the configured field mappings: each local finding that
 * gets values becomes one local Messwert of the same day, marked with the source's id. Values
 * without a mapping are left out.
 */
public class MesswertMigrator extends AbstractElexisMigrator<Messwert> {
	
	@Override
	public boolean isMigrated(){
		Messwert local = getLocalMatch();
		return local != null && !local.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
	}
	
	@Override
	public Messwert getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = (Messwert) connector.findMigrated(migrateFrom.getId());
		}
		return migrateTo;
	}
	
	/**
	 * The patient must be migrated first, or this throws IllegalStateException.
	 */
	@Override
	public Messwert migrate(){
		Patient patient = (Patient) connector.findMigrated(migrateFrom.get("PatientID"));
		if (patient == null) {
			throw new IllegalStateException("Patient has to be migrated first");
		}
		if (getLocalMatch() == null) {
			Map<String, String> remoteValues = migrateFrom.getBefunde();
			Map<String, Map<String, String>> localValues =
				new LinkedHashMap<String, Map<String, String>>();
			for (BefundFieldMapping mapping : BefundeUtil.getMappings()) {
				if (mapping.getRemoteBefund().equals(migrateFrom.get("Name"))
					&& remoteValues.containsKey(mapping.getRemoteField())) {
					localValues.computeIfAbsent(mapping.getLocalBefund(), b -> new LinkedHashMap<>())
						.put(mapping.getLocalField(), remoteValues.get(mapping.getRemoteField()));
				}
			}
			for (Map.Entry<String, Map<String, String>> entry : localValues.entrySet()) {
				Messwert local = new Messwert(patient, entry.getKey(), migrateFrom.get("Datum"),
					entry.getValue());
				connector.markMigrated(local, migrateFrom.getId());
			}
		}
		return getLocalMatch();
	}
}
