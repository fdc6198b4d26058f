package at.wellavo.elexis.migration.core.internal;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.ICodeElement;
import ch.elexis.core.model.IPersistentObject;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.PersistentObject;

import java.util.ArrayList;
import java.util.List;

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
		List<ICodeElement> elements = new ArrayList<ICodeElement>();
		for (ICodeElement element : migrateFrom.getElements()) {
			IPersistentObject local = connector.findMigrated(element.getId());
			if (local == null) {
				local = (IPersistentObject) PersistentObject.load(element.getClass(),
					element.getId());
			}
			if (local instanceof ICodeElement && ((PersistentObject) local).exists()) {
				elements.add((ICodeElement) local);
			} else {
				info.addProblem(element);
			}
		}
		ret.setElements(elements);
		return ret;
	}
}
