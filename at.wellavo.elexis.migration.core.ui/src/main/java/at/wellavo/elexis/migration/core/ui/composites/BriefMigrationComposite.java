/*
 * Shows and migrates the letters of one patient. setElement loads the patient's letters through
 * the connector and prepares one migrator from the first letter. updateContent then sets a status
 * icon and a count label. When the check box is ticked, migrate runs that same migrator over every
 * letter. The migrator is state kept across calls: it is set to null when a patient has no
 * letters, so the next patient with letters builds a new one.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Brief;
import ch.elexis.data.Patient;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BriefMigrationComposite extends MigrationComposite {

	private Patient patient;
	private List<Brief> briefe;

	private Label briefeDescription;
	private Label briefeStatus;
	private Button check;

	private IElexisMigrator<Brief> migrator;

	public BriefMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent() {
		check = new Button(this, SWT.CHECK);
		briefeStatus = new Label(this, SWT.NONE);
		briefeDescription = new Label(this, SWT.NONE);
	}
	
	@Override
	public void setElement(Object element){
		if (element instanceof Patient) {
			patient = (Patient) element;
			briefe = connector.getBriefe(patient);
			if (briefe != null && !briefe.isEmpty()) {
				// The migrator is built once from the first letter and reused for later patients;
				// only its element is replaced.
				if (migrator == null) {
					migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(briefe.get(0));
					migrator.setConnector(connector);
				}
				// Pointing the migrator at the first letter means isMigrated in updateContent
				// reports on that letter alone.
				migrator.setElement(briefe.get(0));
				
			} else {
				migrator = null;
			}
		}
		updateContent();
	}

	private void updateContent() {
		if (patient != null) {
			if (migrator == null) {
				// A null migrator here means the patient has no letters, which is shown as nothing
				// left to do.
				briefeStatus.setImage(Images.IMG_TICK.getImage());
				briefeDescription.setText("Keine Briefe");
			} else {
				if (migrator.isMigrated()) {
					briefeStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					briefeStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				// For three letters the label reads (3) Briefe.
				briefeDescription.setText("(" + briefe.size() + ") Briefe");
			}
		}
		layout();
	}

	@Override
	public boolean canHandle(Object element) {
		return (element instanceof Patient);
	}

	@Override
	public void migrate() {
		if (check.getSelection() && patient != null && migrator != null && briefe != null && !briefe.isEmpty()) {
			for (Brief brief : briefe) {
				migrator.setElement(brief);
				migrator.migrate();
			}
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (check != null && !check.isDisposed())
			check.setSelection(selected);
	}

}
