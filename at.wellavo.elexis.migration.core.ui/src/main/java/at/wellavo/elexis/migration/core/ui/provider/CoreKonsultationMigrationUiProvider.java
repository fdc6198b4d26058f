/*
 * Plugs the Konsultation selection screen into the migration UI by building a
 * KonsultationMigrationComposite from the caller's parent widget and connector, and reports a
 * fixed ordering value.
 */
package at.wellavo.elexis.migration.core.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.composites.KonsultationMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class CoreKonsultationMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector ec){
		return new KonsultationMigrationComposite(parent, ec);
	}
	
	@Override
	public Integer getDisplayOrder(){
		// This value ties with the Fall provider's 11, so the two cannot be told apart by ordering
		// value alone.
		return 11;
	}
}
