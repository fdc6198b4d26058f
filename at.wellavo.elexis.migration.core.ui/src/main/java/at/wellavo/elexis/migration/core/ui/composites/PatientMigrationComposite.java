/*
 * Shows the patient being migrated, lets the user pick a local patient as its match, and migrates
 * that patient. setElement creates one migrator on first use and points it at the patient. The
 * Auswahl button opens a contact selector and passes the chosen patient to the migrator as the
 * local match. updateContent shows the migration state and the current local match. This composite
 * has no check box, so migrate runs whenever a patient is set.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.ui.dialogs.KontaktSelektor;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PatientMigrationComposite extends MigrationComposite {

	private Patient patient;

	private Label patientDescription;
	private Label patientStatus;
	private Button mapPatient;

	private IElexisMigrator<Patient> migrator;

	public PatientMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent() {
		patientStatus = new Label(this, SWT.NONE);
		patientDescription = new Label(this, SWT.NONE);
		mapPatient = new Button(this, SWT.PUSH);
		mapPatient.setText("Auswahl");
		mapPatient.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (patient != null) {
					KontaktSelektor selector = new KontaktSelektor(getShell(), Patient.class, "Lokaler Patient",
							"Lokalen Patienten auswählen", Patient.DEFAULT_SORT);
					if (selector.open() == Dialog.OK) {
						Patient selectedPatient = (Patient) selector.getSelection();
						// Picking the same patient again changes nothing, so the stored local
						// match stays as it was.
						if (selectedPatient != null && !selectedPatient.equals(patient)) {
							migrator.setLocalMatch(selectedPatient);
						}
						updateContent();
					}
				}
			}
		});
	}

	@Override
	public void setElement(Object element) {
		if (migrator == null) {
			// Created from the first element passed, before the Patient check, and kept for all
			// later calls.
			migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(element);
			migrator.setConnector(connector);
		}
		if (element instanceof Patient) {
			patient = (Patient) element;
			migrator.setElement(patient);
		}
		updateContent();
	}

	private void updateContent() {
		if (patient != null) {
			if (migrator.isMigrated()) {
				patientStatus.setImage(Images.IMG_TICK.getImage());
			} else {
				patientStatus.setImage(Images.IMG_ACHTUNG.getImage());
			}
			StringBuilder sb = new StringBuilder();
			// The text is the patient label followed by lokal and the match's label, or by lokal
			// nicht gefunden. when the migrator has no match.
			sb.append(patient.getLabel());
			Patient localMatch = migrator.getLocalMatch();
			if (localMatch != null) {
				sb.append(" lokal " + localMatch.getLabel());
			} else {
				sb.append(" lokal nicht gefunden.");
			}
			patientDescription.setText(sb.toString());
		}
		layout();
	}

	@Override
	public boolean canHandle(Object element) {
		return (element instanceof Patient);
	}

	@Override
	public void migrate() {
		// Migration depends only on a patient having been set, because setSelected ignores the
		// selection.
		if (patient != null) {
			migrator.migrate();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// the patient is always migrated, regardless of selection
	}

}
