/*
 * Plugs the Patient selection screen into the migration UI by building a PatientMigrationComposite
 * from the caller's parent widget and connector, and reports a fixed ordering value.
 */
package at.wellavo.elexis.migration.core.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.composites.PatientMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class CorePatientMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector ec){
		return new PatientMigrationComposite(parent, ec);
	}
	
	@Override
	public Integer getDisplayOrder(){
		// 0 is the smallest ordering value among these providers; the others use 10 to 12.
		return 0;
	}
}
