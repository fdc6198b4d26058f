package at.wellavo.elexis.migration.core.ui;

import at.wellavo.elexis.migration.core.ElexisConnector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * One row in the migration selection. setElement is only called after canHandle returns true, and
 * migrate is only called while the row is visible.
 */
public abstract class MigrationComposite extends Composite {

	protected ElexisConnector connector;

	public MigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, SWT.NONE);
		this.connector = connector;
	}

	public abstract void setElement(Object element);

	/**
	 * 
	 * @param element
	 * @return true: the composite can handle this <br>
	 *         false: the composite can NOT handle this
	 */
	public abstract boolean canHandle(Object element);

	/**
	 * Receives true when the row is shown and false when it is hidden. Implementations may ignore
	 * it.
	 */
	public abstract void setSelected(boolean selected);

	public abstract void migrate();

}
