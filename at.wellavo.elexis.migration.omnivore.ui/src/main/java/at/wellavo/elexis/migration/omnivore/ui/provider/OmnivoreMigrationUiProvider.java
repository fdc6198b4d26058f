/*
 * Supplies the Omnivore document row to the migration UI: each createSelectionUi call builds a new
 * OmnivoreMigrationComposite on the given parent and connector, and getDisplayOrder always returns
 * 100.
 */
package at.wellavo.elexis.migration.omnivore.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.omnivore.ui.composites.OmnivoreMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class OmnivoreMigrationUiProvider implements IMigrationUiProvider {
	
	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector connector){
		return new OmnivoreMigrationComposite(parent, connector);
	}
	
	@Override
	public Integer getDisplayOrder(){
		return 100;
	}
	
}
