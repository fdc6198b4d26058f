/*
 * Plugs the Fall selection screen into the migration UI by building a FallMigrationComposite from
 * the caller's parent widget and connector, and reports a fixed ordering value.
 */
package at.wellavo.elexis.migration.core.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.composites.FallMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class CoreFallMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector ec){
		return new FallMigrationComposite(parent, ec);
	}
	
	@Override
	public Integer getDisplayOrder(){
		// This value ties with the Konsultation provider's, which also returns 11.
		return 11;
	}
}
