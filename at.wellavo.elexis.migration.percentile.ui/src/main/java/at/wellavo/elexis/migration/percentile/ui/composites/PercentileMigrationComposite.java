/*
 * Shows, in one row of a migration UI, whether a selected patient's percentile records on the
 * migration connection were migrated, and migrates them when the row's check box is ticked.
 * setElement loads two lists, patient data and percentile values, through PercentileUtil and
 * creates or reuses one migrator per non-empty list. updateContent then picks a tick or warning
 * icon from the migrators' isMigrated results. migrate walks both lists with the same migrators,
 * so setElement must have received a Patient first or nothing is migrated.
 */
package at.wellavo.elexis.migration.percentile.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.percentile.PercentileUtil;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;

import java.util.List;

import net.medshare.percentile.v2.percentile.data.Percentile;
import net.medshare.percentile.v2.percentile.data.PercentilePatient;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PercentileMigrationComposite extends MigrationComposite {
	
	private Patient patient;
	private List<PercentilePatient> patientData;
	private List<Percentile> percentileData;
	
	private Label percentileDescription;
	private Label percentileStatus;
	private Button check;
	
	private IElexisMigrator<PercentilePatient> patientDataMigrator;
	private IElexisMigrator<Percentile> percentileMigrator;
	
	public PercentileMigrationComposite(Composite parent, ElexisConnector connector){
		super(parent, connector);
		// Three columns put the check box, status icon and description side by side in creation
		// order.
		setLayout(new GridLayout(3, false));
		
		createContent();
	}
	
	private void createContent(){
		check = new Button(this, SWT.CHECK);
		percentileStatus = new Label(this, SWT.NONE);
		percentileDescription = new Label(this, SWT.NONE);
	}
	
	@Override
	public void setElement(Object element){
		if (element instanceof Patient) {
			patient = (Patient) element;
			patientData = PercentileUtil.getPercentilePatient(patient,
				connector.getMigrationConnection());
			if (!patientData.isEmpty()) {
				// A migrator is built once from the first record and then reused, also for later
				// patients, while the list stays non-empty.
				if (patientDataMigrator == null) {
					patientDataMigrator =
						MigrationProvider.getMigratorFactory()
							.createElexisMigrator(patientData.get(0));
					patientDataMigrator.setConnector(connector);
				}
				patientDataMigrator.setElement(patientData.get(0));
			} else {
				// Dropping the migrator when no records exist makes updateContent and migrate skip
				// this kind of data.
				patientDataMigrator = null;
			}
			percentileData = PercentileUtil.getPercentile(patient,
				connector.getMigrationConnection());
			if (!percentileData.isEmpty()) {
				if (percentileMigrator == null) {
					percentileMigrator = MigrationProvider.getMigratorFactory()
						.createElexisMigrator(percentileData.get(0));
					percentileMigrator.setConnector(connector);
				}
				percentileMigrator.setElement(percentileData.get(0));
			} else {
				percentileMigrator = null;
			}
		}
		// A non-Patient element still refreshes the row, which then shows the previous patient's
		// state.
		updateContent();
	}

	private void updateContent(){
		if (patient != null) {
			// Both null means neither list had records, so a tick is shown with the no-data text.
			if (patientDataMigrator == null && percentileMigrator == null) {
				percentileStatus.setImage(Images.IMG_TICK.getImage());
				percentileDescription.setText("Keine Percentile Daten");
			} else {
				// The tick shows only if each present migrator reports its current record as migrated.
				if (patientDataMigrator != null && patientDataMigrator.isMigrated()
					&& (percentileMigrator == null || percentileMigrator.isMigrated())) {
					percentileStatus.setImage(Images.IMG_TICK.getImage());
				} else if( percentileMigrator != null && percentileMigrator.isMigrated() && patientDataMigrator == null) {
					percentileStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					percentileStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}

				// For example, two patient records and none of the other kind give "(2) Patienten
				// Daten & (0) Percentile Daten".
				percentileDescription.setText("(" + (patientData != null ? patientData.size() : 0)
					+ ") Patienten Daten & ("
					+ (percentileData != null ? percentileData.size() : 0) + ") Percentile Daten");
			}
		}
		
		layout();
	}
	
	@Override
	public boolean canHandle(Object element){
		return (element instanceof Patient);
	}
	
	@Override
	public void migrate(){
		// Nothing is migrated unless the row's check box is selected.
		if (check.getSelection()) {
			if (patient != null) {
				if(patientDataMigrator != null && patientData != null && !patientData.isEmpty()){
					for(PercentilePatient percentilePatient : patientData){
						// The one migrator is repointed at each record in turn and stays on the
						// last one afterwards.
						patientDataMigrator.setElement(percentilePatient);
						patientDataMigrator.migrate();
					}
				}
				if(percentileMigrator != null && percentileData != null && !percentileData.isEmpty()){
					for(Percentile percentile : percentileData){
						percentileMigrator.setElement(percentile);
						percentileMigrator.migrate();
					}
				}
			}
		}
	}
	
	@Override
	public void setSelected(boolean selected){
		// Guards against a selection change arriving after the widget was disposed.
		if (check != null && !check.isDisposed()) {
			check.setSelection(selected);
		}
	}
	
}
