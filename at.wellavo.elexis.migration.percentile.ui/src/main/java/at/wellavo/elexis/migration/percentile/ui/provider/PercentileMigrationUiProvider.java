/*
 * Plugs the percentile row into the migration UI: each createSelectionUi call builds a new
 * composite bound to the given parent and connector, and getDisplayOrder returns 100 to place it
 * among providers.
 */
package at.wellavo.elexis.migration.percentile.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.percentile.ui.composites.PercentileMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class PercentileMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector connector){
		return new PercentileMigrationComposite(parent, connector);
	}
	
	@Override
	public Integer getDisplayOrder(){
		return 100;
	}
	
}
