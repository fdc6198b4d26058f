/*
 * Static lookups that load percentile rows belonging to one patient from a given database
 * connection, plus a holder for the migrator factory. The three query methods each build a Query
 * on one entity type, filter on the patient's id, and run it against the passed connection instead
 * of a default one. The factory is stored statically when the instance binding method is called,
 * so getMigratorFactory returns null until that has happened.
 */
package at.wellavo.elexis.migration.percentile;

import at.wellavo.elexis.migration.core.IElexisMigratorFactory;

import ch.elexis.data.DBConnection;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;

import java.util.List;

import net.medshare.percentile.v2.percentile.data.Percentile;
import net.medshare.percentile.v2.percentile.data.PercentileChecklistData;
import net.medshare.percentile.v2.percentile.data.PercentilePatient;

public class PercentileUtil {
	/**
	 * Static so that code without a reference to the bound instance can still reach the factory
	 * through getMigratorFactory.
	 */
	private static IElexisMigratorFactory migratorFactory;
	
	/**
	 * OSGI-DS binding method.
	 */
	public void setMigratorFactory(IElexisMigratorFactory migratorFactory){
		PercentileUtil.migratorFactory = migratorFactory;
	}
	
	/**
	 * retrieve the {@link IElexisMigratorFactory} to enable migration of sub entries
	 * 
	 * @see AbstractElexisMigrator
	 */
	public static IElexisMigratorFactory getMigratorFactory(){
		return migratorFactory;
	}
	
	/**
	 * Matches on the PATIENT_ID column; the result comes from the supplied connection, for example
	 * the migration source database.
	 */
	public static List<PercentilePatient> getPercentilePatient(Patient patient,
		DBConnection connection){
		Query<PercentilePatient> query = new Query<>(PercentilePatient.class);
		query.add("PATIENT_ID", "=", patient.getId());
		return query.execute(connection);
	}
	
	public static List<Percentile> getPercentile(Patient patient, DBConnection connection){
		Query<Percentile> query = new Query<>(Percentile.class);
		query.add("PATIENT_ID", "=", patient.getId());
		return query.execute(connection);
	}
	
	/**
	 * Checklist data keys the patient under the column PatientId, not PATIENT_ID as the other two
	 * entity types do.
	 */
	public static List<PercentileChecklistData> getPercentileChecklistData(Patient patient,
		DBConnection connection){
		Query<PercentileChecklistData> query = new Query<>(PercentileChecklistData.class);
		query.add("PatientId", "=", patient.getId());
		return query.execute(connection);
	}
}
