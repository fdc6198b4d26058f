/*
 * Shows and migrates the cases of one patient. setElement fetches the cases through the connector
 * and prepares one migrator from the first case. updateContent shows a status icon for that first
 * case and one text line per case with its consultation count. When the check box is ticked,
 * migrate reuses the migrator for every case. A patient without cases sets the migrator to null,
 * so the next patient with cases creates a new one.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Fall;
import ch.elexis.data.Patient;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class FallMigrationComposite extends MigrationComposite {

	private Patient patient;
	private List<Fall> faelle;

	private Label faelleDescription;
	private Label faelleStatus;
	private Button check;

	private IElexisMigrator<Fall> migrator;

	public FallMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent() {
		check = new Button(this, SWT.CHECK);
		faelleStatus = new Label(this, SWT.NONE);
		faelleDescription = new Label(this, SWT.NONE);
	}
	
	@Override
	public void setElement(Object element){
		if (element instanceof Patient) {
			patient = (Patient) element;
			faelle = connector.getFaelle(patient);
			if (faelle != null && !faelle.isEmpty()) {
				if (migrator == null) {
					// Created only once; later patients reuse it and only replace its element.
					migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(faelle.get(0));
					migrator.setConnector(connector);
				}
				migrator.setElement(faelle.get(0));
				
			} else {
				migrator = null;
			}
		}
		updateContent();
	}

	private void updateContent() {
		if (patient != null) {
			if (migrator != null) {
				// The status comes from the first case only, since that is the element set on the
				// migrator.
				if (migrator.isMigrated()) {
					faelleStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					faelleStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				StringBuilder sb = new StringBuilder();
				// Two cases with 2 and 0 consultations give two lines, such as "Fall A mit (2)
				// Konsultationen." followed by one with (0); the false argument is passed straight
				// to getBehandlungen.
				for (Fall fall : faelle) {
					sb.append("Fall ").append(fall.getLabel()).append(" mit ").append("(")
							.append(fall.getBehandlungen(false).length).append(")").append(" Konsultationen")
							.append(".").append("\n");
				}
				faelleDescription.setText(sb.toString());
			} else {
				faelleStatus.setImage(Images.IMG_ACHTUNG.getImage());
				faelleDescription.setText("Keine Konsultationen");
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
		if (check.getSelection() && patient != null && migrator != null && faelle != null && !faelle.isEmpty()) {
			for (Fall fall : faelle) {
				migrator.setElement(fall);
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
