/*
 * Provides migrators for Omnivore document handles. Only DocHandle elements are accepted, and each
 * getMigrator call builds a new DocHandleMigrator bound to that element.
 */
package at.wellavo.elexis.migration.omnivore.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import ch.elexis.omnivore.data.DocHandle;

public class OmnivoreMigratorProvider implements IElexisMigratorProvider {

	@Override
	public boolean canHandle(Object element){
		if(element instanceof DocHandle) {
			return true;
		}
		return false;
	}

	@Override
	public IElexisMigrator<?> getMigrator(Object element){
		if(element instanceof DocHandle) {
			DocHandleMigrator ret = new DocHandleMigrator();
			ret.setElement((DocHandle) element);
			return ret;
		}
		// Any other element gets null, matching canHandle returning false.
		return null;
	}

}
