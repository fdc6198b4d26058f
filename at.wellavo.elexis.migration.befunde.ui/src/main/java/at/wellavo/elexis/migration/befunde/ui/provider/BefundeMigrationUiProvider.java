/*
 * Plugs the Befunde migration into the migration UI by creating a BefundeMigrationComposite for
 * the given parent and connector.
 */
package at.wellavo.elexis.migration.befunde.ui.provider;

import at.wellavo.elexis.migration.befunde.ui.composites.BefundeMigrationComposite;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class BefundeMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent,
			ElexisConnector connector){
		return new BefundeMigrationComposite(parent, connector);
	}
	
	@Override
	public Integer getDisplayOrder(){
		// A fixed order value of 100.
		return 100;
	}
	
}
