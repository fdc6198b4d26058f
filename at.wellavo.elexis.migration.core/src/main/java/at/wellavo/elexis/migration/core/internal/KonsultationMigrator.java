package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Mandant;

/**
 * Migrates the consultation's case too, if that is not migrated yet. The local consultation gets
 * the standard consultation mandator, or else the logged-in one.
 */
public class KonsultationMigrator extends PersistentObjectMigrator<Konsultation> {
	
	@Override
	protected Konsultation createLocal(){
		Fall remoteFall = Fall.load(migrateFrom.get("FallID"));
		remoteFall.setDBConnection(connector.getMigrationConnection());
		FallMigrator fallMigrator = new FallMigrator();
		fallMigrator.setConnector(connector);
		fallMigrator.setElement(remoteFall);
		Konsultation ret = new Konsultation(fallMigrator.migrate());
		Mandant mandant = connector.getStdKonsultationMandant();
		if (mandant != null) {
			ret.set("MandantID", mandant.getId());
		}
		copyFields(ret, "Datum", "Eintrag");
		return ret;
	}
}
