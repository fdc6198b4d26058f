/*
 * Shows and migrates the stickers of one patient and attaches each migrated sticker to the
 * patient's migrated counterpart. setElement reads the stickers from the patient and prepares one
 * migrator from the first sticker. updateContent shows the state of that first sticker and a
 * count. migrate looks up the migrated patient, then migrates each sticker and adds it to that
 * patient. If the patient has no migrated counterpart yet, the stickers are still migrated but
 * attached to no patient.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.model.IPersistentObject;
import ch.elexis.core.model.ISticker;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class StickerMigrationComposite extends MigrationComposite {

	private Patient patient;
	private List<ISticker> stickers;

	private Label stickerDescription;
	private Label stickerStatus;
	private Button check;

	private IElexisMigrator<ISticker> migrator;

	public StickerMigrationComposite(Composite parent, ElexisConnector connector) {
		super(parent, connector);
		setLayout(new GridLayout(3, false));
		createContent();
	}

	private void createContent() {
		check = new Button(this, SWT.CHECK);
		stickerStatus = new Label(this, SWT.NONE);
		stickerDescription = new Label(this, SWT.NONE);
	}
	
	@Override
	public void setElement(Object element){
		if (element instanceof Patient) {
			patient = (Patient) element;
			stickers = patient.getStickers();
			if (stickers != null && !stickers.isEmpty()) {
				if (migrator == null) {
					// Built once from the first sticker and reused across patients.
					migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(stickers.get(0));
					migrator.setConnector(connector);
				}
				migrator.setElement(stickers.get(0));
				
			} else {
				migrator = null;
			}
		}
		updateContent();
	}

	private void updateContent() {
		if (patient != null) {
			if (migrator == null) {
				// No stickers means there is nothing to migrate, shown as a tick with Keine
				// Sticker.
				stickerStatus.setImage(Images.IMG_TICK.getImage());
				stickerDescription.setText("Keine Sticker");
			} else {
				if (migrator.isMigrated()) {
					stickerStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					stickerStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				// Five stickers read (5) Sticker.
				stickerDescription.setText("(" + stickers.size() + ") Sticker");
			}
		}
		layout();
	}

	@Override
	public boolean canHandle(Object element) {
		return (element instanceof Patient);
	}
	
	private Patient getMigratedPatient(){
		// Looks up the migrated record by the source patient's id through the provider's connector
		// and reloads it as a Patient; returns null when no record exists.
		IPersistentObject existingObject = MigrationProvider.getElexisConnector().findMigrated(patient.getId());
		if (existingObject != null) {
			return Patient.load(existingObject.getId());
		}
		return null;
	}

	@Override
	public void migrate() {
		if (check.getSelection() && patient != null && migrator != null && stickers != null && !stickers.isEmpty()) {
			// Looked up once before the loop, so every sticker goes to the same patient.
			Patient migratedPatient = getMigratedPatient();
			for (ISticker sticker : stickers) {
				migrator.setElement(sticker);
				ISticker migratedSticker = migrator.migrate();
				if (migratedPatient != null) {
					migratedPatient.addSticker(migratedSticker);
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
