/*
 * Lets the migration core pick a migrator for an element: only Termin instances are accepted, each
 * request gets a new TerminMigrator bound to that appointment, and anything else gets null.
 */
package at.wellavo.elexis.migration.agenda.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import ch.elexis.agenda.data.Termin;

public class AgendaMigratorProvider implements IElexisMigratorProvider {

	@Override
	public boolean canHandle(Object element){
		return (element instanceof Termin);
	}
	
	@Override
	public IElexisMigrator<?> getMigrator(Object element){
		if (element instanceof Termin) {
			TerminMigrator ret = new TerminMigrator();
			ret.setElement((Termin) element);
			return ret;
		}
		return null;
	}

}
