/*
 * Plugs the Brief selection screen into the migration UI by building a BriefMigrationComposite
 * from the caller's parent widget and connector, and reports a fixed ordering value.
 */
package at.wellavo.elexis.migration.core.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.composites.BriefMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class CoreBriefMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector ec){
		// Each call creates a fresh composite; the provider itself keeps no state.
		return new BriefMigrationComposite(parent, ec);
	}
	
	@Override
	public Integer getDisplayOrder(){
		return 12;
	}
}
