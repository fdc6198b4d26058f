package at.wellavo.elexis.migration.core.internal;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.ICodeElement;
import ch.elexis.core.model.IPersistentObject;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.PersistentObject;

/**
 * Every run sets the local block's elements anew: each element is the local object migrated from
 * the source element, or else the local one with the same id. The others are problems.
 */
public class LeistungsblockMigrator extends PersistentObjectMigrator<Leistungsblock> {
	
	@Override
	protected Leistungsblock createLocal(){
		return new Leistungsblock(migrateFrom.getName(), CoreHub.actMandant);
	}
	
	@Override
	public Leistungsblock migrate(){
		Leistungsblock ret = super.migrate();
		ret.set("Leistungen", "");
		for (ICodeElement element : migrateFrom.getElements()) {
			IPersistentObject local = connector.findMigrated(element.getId());
			if (local == null) {
				local = (IPersistentObject) PersistentObject.load(element.getClass(),
					element.getId());
			}
			if (local instanceof ICodeElement && ((PersistentObject) local).exists()) {
				ret.addElement((ICodeElement) local);
			} else {
				info.addProblem(element);
			}
		}
		return ret;
	}
}
