/*
 * Supplies the migrator for old findings: a Messwert gets a new MesswertMigrator that already
 * holds it, while any other object is not handled and gets null.
 */
package at.wellavo.elexis.migration.befunde.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import ch.elexis.befunde.Messwert;

public class BefundeMigratorProvider implements IElexisMigratorProvider {
	
	@Override
	public boolean canHandle(Object element){
		return element instanceof Messwert;
	}
	
	@Override
	public IElexisMigrator<?> getMigrator(Object element){
		if (element instanceof Messwert) {
			MesswertMigrator ret = new MesswertMigrator();
			ret.setElement((Messwert) element);
			return ret;
		}
		return null;
	}
}
