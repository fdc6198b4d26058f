/*
 * Shows a three-column row for the selected patient: a check box, a status icon and the count of
 * Omnivore documents read over the migration connection. When the box is ticked, the row migrates
 * those documents. setElement loads the document list and prepares a migrator, updateContent puts
 * the result into the labels, and migrate walks the same list with that migrator. The patient,
 * document list and migrator fields carry state between these calls, so migrate always acts on the
 * last patient given to setElement.
 */
package at.wellavo.elexis.migration.omnivore.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;
import at.wellavo.elexis.migration.omnivore.DocHandleUtil;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;
import ch.elexis.omnivore.data.DocHandle;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class OmnivoreMigrationComposite extends MigrationComposite {
	
	private Patient patient;
	private List<DocHandle> docHandles;
	
	private Label omnivoreDescription;
	private Label omnivoreStatus;
	private Button check;
	
	/**
	 * Built once from a document and then reused for later patients; it is reset to null when a
	 * patient has no documents, so the next patient with documents gets a new one.
	 */
	private IElexisMigrator<DocHandle> migrator;
	
	public OmnivoreMigrationComposite(Composite parent, ElexisConnector connector){
		super(parent, connector);
		
		this.setLayout(new GridLayout(3, false));
		createContent();
	}
	
	private void createContent(){
		
		check = new Button(this, SWT.CHECK);
		omnivoreStatus = new Label(this, SWT.NONE);
		omnivoreDescription = new Label(this, SWT.NONE);
	}
	
	@Override
	public void setElement(Object element){
		if (element instanceof Patient) {
			patient = (Patient) element;
			
			docHandles = DocHandleUtil.getDocHandles(patient,
				connector.getMigrationConnection());
			
			if (!docHandles.isEmpty()) {
				if (migrator == null) {
					migrator =
						MigrationProvider.getMigratorFactory()
							.createElexisMigrator(docHandles.get(0));
					migrator.setConnector(connector);
				}
				migrator.setElement(docHandles.get(0)); // first document decides the shown status
			} else {
				migrator = null;
			}
		}
		
		// Runs even for elements that are not patients, so the labels keep showing the previous
		// patient while the layout is refreshed.
		updateContent();
	}
	
	private void updateContent(){
		if (patient != null) {
			
			// A null migrator here means the current patient has no documents, which counts as
			// nothing left to do and shows a tick.
			if (migrator == null) {
				omnivoreStatus.setImage(Images.IMG_TICK.getImage());
				omnivoreDescription.setText("Keine Omnivore-Dokumente");
				
			} else {
				if (migrator.isMigrated()) {
					omnivoreStatus.setImage(Images.IMG_TICK.getImage());
				} else {
					omnivoreStatus.setImage(Images.IMG_ACHTUNG.getImage());
				}
				omnivoreDescription.setText("(" + docHandles.size() + ") Omnivore-Dokumente");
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
		// Does nothing unless the box is ticked and setElement has seen a patient with at least
		// one document.
		if (check.getSelection() && patient != null && migrator != null) {
			if (docHandles != null && !docHandles.isEmpty()) {
				for (DocHandle docHandle : docHandles) {
					// Pointing the shared migrator at each document before migrate makes
					// getMigrationInfo describe that document. A failed document opens its own
					// error dialog, showing only the first listed problem, and the loop then goes
					// on to the next one.
					migrator.setElement(docHandle);
					migrator.migrate();
					if (!migrator.getMigrationInfo().isSuccess()) {
						MessageDialog.openError(getShell(), "Fehler",
							"Fehler beim Import des Dokuments. [" + migrator.getMigrationInfo()
								.getProblems().get(0) + "]");
					}
				}
			}
		}
	}
	
	@Override
	public void setSelected(boolean selected){
		// Skips the call when the check box has not been built yet or has already been disposed.
		if (check != null && !check.isDisposed()) {
			check.setSelection(selected);
		}
	}
	
}
