/*
 * Plug-in contract that builds a migration composite under a parent and reports its display order.
 */
package at.wellavo.elexis.migration.core.ui;

import at.wellavo.elexis.migration.core.ElexisConnector;

import org.eclipse.swt.widgets.Composite;

public interface IMigrationUiProvider {

	MigrationComposite createSelectionUi(Composite parent, ElexisConnector elexisConnector);

	Integer getDisplayOrder();

}
