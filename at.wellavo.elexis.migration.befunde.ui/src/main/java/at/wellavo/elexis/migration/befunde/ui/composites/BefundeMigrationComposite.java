/*
 * Shows one patient's measurements (Messwert) as a row with a checkbox, a status icon and a count
 * label, and migrates them on request. setElement loads the patient's measurements through the
 * migration connection, points a shared migrator at the first one and then calls updateContent to
 * redraw. migrate later feeds every measurement through that same migrator, so setElement must run
 * before migrate for anything to happen.
 */
package at.wellavo.elexis.migration.befunde.ui.composites;

import at.wellavo.elexis.migration.befunde.BefundeUtil;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.befunde.Messwert;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BefundeMigrationComposite extends MigrationComposite {

	private Patient patient;
	private List<Messwert> messwerte;

	private Label befundeDescription;
	private Label befundeStatus;
	private Button check;
	private IElexisMigrator<Messwert> migrator;
	
	public BefundeMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);

		// Three columns hold the three controls from createContent, in order: checkbox, status
		// icon, description.
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent(){
		check = new Button(this, SWT.CHECK);
		
		befundeStatus = new Label(this, SWT.NONE);
		befundeDescription = new Label(this, SWT.NONE);
	}
	
	/**
	 * An element that is not a Patient leaves the previous patient, list and migrator untouched,
	 * but the display is still refreshed.
	 */
	public void setElement(Object element){
		if (element instanceof Patient) {
			this.patient = (Patient) element;
			this.messwerte =
				BefundeUtil.getMesswerte(patient, connector.getMigrationConnection());
			if (!messwerte.isEmpty()) {
				// The migrator is created once, from the first measurement seen, and reused for
				// later patients; only its element changes.
				if (migrator == null) {
					migrator =
						MigrationProvider.getMigratorFactory().createElexisMigrator(messwerte.get(0));
					migrator.setConnector(connector);
				}
				// Pointing the migrator at the first measurement makes the isMigrated check in
				// updateContent judge the whole list by that one value.
				migrator.setElement(messwerte.get(0));
			} else {
				// A null migrator tells updateContent to show "no measurements" and makes migrate
				// skip this patient.
				migrator = null;
			}
		}
		
		updateContent();
	}
	
	private void updateContent(){
		if (patient != null) {
			// A tick appears both when there is nothing to migrate and when the first measurement
			// is already migrated.
			if(migrator == null) {
				befundeStatus.setImage(Images.IMG_TICK.getImage());
				befundeDescription.setText("Keine Messwerte");
			} else {
				if (migrator.isMigrated()) {
					befundeStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					befundeStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				befundeDescription.setText("(" + messwerte.size() + ") Messwerte");
			}
		}
		
		layout();
	}
	
	@Override
	public boolean canHandle(Object element){
		return element instanceof Patient;
	}

	@Override
	public void migrate(){
		// Nothing runs unless the box is checked and a patient was set; each measurement is then
		// set on the shared migrator and migrated in turn.
		if(check.getSelection() && patient != null) {
			if(migrator != null && messwerte != null && !messwerte.isEmpty()) {
				for (Messwert messwert : messwerte) {
					migrator.setElement(messwert);
					migrator.migrate();
				}	
			}
		}
	}
	
	@Override
	public void setSelected(boolean selected){
		// The checkbox may already be disposed when the selection changes, so it is checked first.
		if (check != null && !check.isDisposed()) {
			check.setSelection(selected);
		}
	}
}
