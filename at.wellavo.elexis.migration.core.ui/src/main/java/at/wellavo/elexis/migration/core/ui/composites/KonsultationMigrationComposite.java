/*
 * Shows and migrates a patient's consultations, grouped by case. On every call setElement rebuilds
 * konsultationMap from scratch, mapping each case to its consultation list, both fetched through
 * the connector. It then points one shared migrator at the first consultation found. updateContent
 * reports that consultation's migration state and one count line per case. When the check box is
 * ticked, migrate walks every list in the map. The map is the state all three steps share, so
 * setElement must fill it before migrate runs.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Patient;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class KonsultationMigrationComposite extends MigrationComposite {

	private Patient patient;
	/**
	 * Keyed by case. Because it is a HashMap, the order in which cases are iterated is not defined
	 * and can differ from the order the connector returns.
	 */
	private HashMap<Fall, List<Konsultation>> konsultationMap = new HashMap<Fall, List<Konsultation>>();

	private Label konsultationDescription;
	private Label konsultationStatus;
	private Button check;

	private IElexisMigrator<Konsultation> migrator;

	public KonsultationMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent() {
		check = new Button(this, SWT.CHECK);
		konsultationStatus = new Label(this, SWT.NONE);
		konsultationDescription = new Label(this, SWT.NONE);
	}

	@Override
	public void setElement(Object element) {
		// Clearing first keeps the previous patient's cases out of the display and out of
		// migration, even when the new element is not a patient.
		konsultationMap.clear();
		if (element instanceof Patient) {
			patient = (Patient) element;
			List<Fall> faelle = connector.getFaelle(patient);
			for (Fall fall : faelle) {
				List<Konsultation> konsultations = connector.getKonsultationen(fall);
				konsultationMap.put(fall, konsultations);
			}
			if (konsultationMap != null && !konsultationMap.isEmpty()) {
				// A case can have no consultations, so the map can be non-empty while there is
				// nothing to migrate; in that case the migrator is set to null.
				Konsultation firstKons = getFirstKonsultation();
				if (firstKons != null) {
					if (migrator == null) {
						migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(firstKons);
						migrator.setConnector(connector);
					}
					migrator.setElement(firstKons);
				} else {
					migrator = null;
				}

			} else {
				migrator = null;
			}
		}
		updateContent();
	}

	/**
	 * Returns the head of the first non-empty list in map iteration order, or null when every list
	 * is empty or null.
	 */
	private Konsultation getFirstKonsultation() {
		if (konsultationMap != null && !konsultationMap.isEmpty()) {
			Collection<List<Konsultation>> lists = konsultationMap.values();
			for (List<Konsultation> list : lists) {
				if (list != null && !list.isEmpty()) {
					return list.get(0);
				}

			}
		}
		return null;
	}

	private void updateContent() {
		if (patient != null) {
			if (migrator != null) {
				if (migrator.isMigrated()) {
					konsultationStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					konsultationStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				StringBuilder sb = new StringBuilder();
				Set<Fall> faelle = konsultationMap.keySet();
				// Each case gives one line; a case with 4 consultations prints (4) Konsultationen.
				for (Fall fall : faelle) {
					sb.append("Fall ").append(fall.getLabel()).append(" mit ")
							.append("(").append(konsultationMap.get(fall).size()).append(")")	
							.append(" Konsultationen").append(".").append("\n");
				}
				konsultationDescription.setText(sb.toString());
			} else {
				konsultationStatus.setImage(Images.IMG_ACHTUNG.getImage());
				konsultationDescription.setText("Keine Konsultationen");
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
		if (check.getSelection() && patient != null && migrator != null && konsultationMap != null
				&& !konsultationMap.isEmpty()) {
			Set<Fall> faelle = konsultationMap.keySet();
			for (Fall fall : faelle) {
				List<Konsultation> konsultations = konsultationMap.get(fall);
				for (Konsultation konsultation : konsultations) {
					migrator.setElement(konsultation);
					migrator.migrate();
				}
			}
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (check != null && !check.isDisposed())
			check.setSelection(selected);
	}
}
