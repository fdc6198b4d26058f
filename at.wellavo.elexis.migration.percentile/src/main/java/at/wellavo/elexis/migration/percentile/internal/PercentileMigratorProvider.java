/*
 * Tells the migration framework which elements this module migrates and creates a migrator for
 * them. canHandle accepts percentile patient and percentile records. For the same two types,
 * getMigrator returns a new migrator loaded with the element.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import net.medshare.percentile.v2.percentile.data.Percentile;
import net.medshare.percentile.v2.percentile.data.PercentilePatient;

public class PercentileMigratorProvider implements IElexisMigratorProvider{
	
	@Override
	public boolean canHandle(Object element){
		// Other types, checklist entities among them, give false here.
		if (element instanceof PercentilePatient) {
			return true;
		} else if (element instanceof Percentile) {
			return true;
		}
		return false;
	}
	
	@Override
	public IElexisMigrator<?> getMigrator(Object element){
		if (element instanceof PercentilePatient) {
			PercentilePatientMigrator ret = new PercentilePatientMigrator();
			ret.setElement((PercentilePatient) element);
			return ret;
		} else if (element instanceof Percentile) {
			PercentileMigrator ret = new PercentileMigrator();
			ret.setElement((Percentile) element);
			return ret;
		}
		// For any element that canHandle rejects, this returns null, so callers should check
		// canHandle first.
		return null;
	}
	
}
