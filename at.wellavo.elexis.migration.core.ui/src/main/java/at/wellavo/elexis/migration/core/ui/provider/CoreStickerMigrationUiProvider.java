/*
 * Plugs the Sticker selection screen into the migration UI by building a StickerMigrationComposite
 * from the caller's parent widget and connector, and reports a fixed ordering value.
 */
package at.wellavo.elexis.migration.core.ui.provider;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.composites.StickerMigrationComposite;

import org.eclipse.swt.widgets.Composite;

public class CoreStickerMigrationUiProvider implements IMigrationUiProvider {

	@Override
	public MigrationComposite createSelectionUi(Composite parent, ElexisConnector ec){
		return new StickerMigrationComposite(parent, ec);
	}
	
	@Override
	public Integer getDisplayOrder(){
		// 10 lies between Patient's 0 and the 11 shared by Fall and Konsultation.
		return 10;
	}
}
