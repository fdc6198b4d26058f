/*
 * Migrates one checklist answer to the local database, after its patient has been migrated. The
 * local counterpart is looked up once through the connector and cached in migrateTo, which
 * isMigrated, getLocalMatch and migrate share. If no counterpart exists, the referenced question
 * and form are migrated first with their own migrators, and a new record is built only when both
 * results are non-null. Otherwise the source record is reported as a problem. Remark and Answer
 * are then copied, and the record is linked to the source id unless it already carries a
 * migration-domain XID.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.MigrationInfo;

import ch.elexis.data.Patient;

import net.medshare.percentile.v2.percentile.data.PercentileChecklistData;
import net.medshare.percentile.v2.percentile.data.PercentileChecklistForm;
import net.medshare.percentile.v2.percentile.data.PercentileChecklistQuestion;

public class PercentileChecklistDataMigrator
		extends AbstractElexisMigrator<PercentileChecklistData>{
	
	@Override
	public boolean isMigrated(){
		// Resolves and caches the counterpart on first call, so later calls and getLocalMatch
		// reuse the same object.
		if (migrateTo == null) {
			migrateTo = getExistingPercentileChecklistData(migrateFrom);
		}
		if (migrateTo != null) {
			// Counts as migrated only if the counterpart has a non-empty XID in the migration
			// domain, not merely because it was found.
			return !migrateTo.getXid(ElexisConnector.getMigrationDomainName()).isEmpty();
		}
		return false;
	}
	
	private PercentileChecklistData getExistingPercentileChecklistData(
		PercentileChecklistData migrateFrom){
		return (PercentileChecklistData) connector.findMigrated(migrateFrom.getId());
	}
	
	@Override
	public PercentileChecklistData getLocalMatch(){
		if (migrateTo == null) {
			migrateTo = getExistingPercentileChecklistData(migrateFrom);
		}
		return migrateTo;
	}
	
	@Override
	public PercentileChecklistData migrate(){
		// The migrated patient must exist, because a newly created record needs the local patient
		// id; otherwise this throws IllegalStateException.
		if (getMigratedPatient() != null) {
			PercentileChecklistData localPercentile = getLocalMatch();
			if (localPercentile == null) {
				createLocalPercentile();
			}
			// createLocalPercentile can leave migrateTo null when the question or form could not
			// be migrated, and in that case nothing is copied or marked and null is returned.
			if (migrateTo != null) {
				copyProperties();
				
				// Marking only when no migration XID exists keeps a rerun from adding a second
				// link for the same source id.
				if (!isMigrated()) {
					connector.markMigrated(migrateTo, migrateFrom.getId());
				}
			}
			return migrateTo;
		} else {
			throw new IllegalStateException("Patient has to be migrated first");
		}
	}
	
	private void copyProperties(){
		migrateTo.set("Remark", migrateFrom.get("Remark"));
		migrateTo.set("Answer", migrateFrom.get("Answer"));
	}
	
	private void createLocalPercentile(){
		PercentileChecklistQuestion localQuestion = null;
		// A null or empty QuestionId skips question migration, which leaves localQuestion null and
		// sends the record to the problem branch below.
		String fromQuestionId = migrateFrom.get("QuestionId");
		if (fromQuestionId != null) {
			if (!fromQuestionId.isEmpty()) {
				PercentileChecklistQuestion fromQuestion =
					PercentileChecklistQuestion.load(fromQuestionId);
				// The loaded question is pointed at the migration connection so that the question
				// migrator reads the source data.
				fromQuestion.setDBConnection(connector.getMigrationConnection());
				PercentileChecklistQuestionMigrator questionMigrator =
					new PercentileChecklistQuestionMigrator();
				questionMigrator.setConnector(connector);
				questionMigrator.setElement(fromQuestion);
				localQuestion = questionMigrator.migrate();
			}
		}
		
		PercentileChecklistForm localForm = null;
		String fromFormId = migrateFrom.get("FormId");
		if (fromFormId != null) {
			if (!fromFormId.isEmpty()) {
				PercentileChecklistForm fromForm =
					PercentileChecklistForm.load(fromFormId);
				fromForm.setDBConnection(connector.getMigrationConnection());
				PercentileChecklistFormMigrator formMigrator =
					new PercentileChecklistFormMigrator();
				formMigrator.setConnector(connector);
				formMigrator.setElement(fromForm);
				localForm = formMigrator.migrate();
			}
		}
		
		// A new record needs both local ids, plus SortOrder and KonsDate taken unchanged from the
		// source.
		if (localQuestion != null && localForm != null) {
			migrateTo = new PercentileChecklistData(getMigratedPatient().getId(),
				localQuestion.getId(), localForm.getId(), migrateFrom.getInt("SortOrder"),
				migrateFrom.get("KonsDate"));
		} else {
			// Info is replaced with a PROBLEM state only while it still reports success, so an
			// earlier non-success state is kept.
			if (info.isSuccess()) {
				info = new MigrationInfo(MigrationInfo.MigrationState.PROBLEM);
			}
			getMigrationInfo().addProblem(migrateFrom);
		}
	}
	
	private Patient getMigratedPatient(){
		return (Patient) connector.findMigrated(migrateFrom.get("PatientId"));
	}
}
