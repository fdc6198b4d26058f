/*
 * Preference page with one status row that shows whether MigrationProvider can supply a database
 * connector. Each time the page becomes visible it asks for a connector again. It shows a tick
 * when that works and a warning icon when an IllegalStateException is thrown. This relies on
 * createContents having created the label before the first time the page is shown.
 */
package at.wellavo.elexis.migration.core.ui.preferences;

import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.ui.icons.Images;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MigrationPreferences extends PreferencePage implements IWorkbenchPreferencePage {

	private Composite parentComposite;
	private Label connectionLabel;

	public void init(IWorkbench workbench) {
		setTitle("Migration");
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Checking on every show means changes saved on the connection page appear when the user
		// comes back here.
		if (visible) {
			updateLabels();
		}
	}

	private void updateLabels() {
		try {
			// The returned connector is not used; the call only tests whether an
			// IllegalStateException is thrown.
			MigrationProvider.getElexisConnector();
			connectionLabel.setImage(Images.IMG_TICK.getImage());
		} catch (IllegalStateException ise) {
			connectionLabel.setImage(Images.IMG_ACHTUNG.getImage());
		}

		// The image changes the label's size, so the composite is laid out again.
		parentComposite.layout();
	}

	@Override
	protected Control createContents(Composite parent) {
		parentComposite = new Composite(parent, SWT.NONE);
		parentComposite.setLayout(new GridLayout(2, false));

		Label lbl;
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Datenbank: ");
		// The label has no image until the page is first made visible.
		connectionLabel = new Label(parentComposite, SWT.NONE);

		return parentComposite;
	}
}
