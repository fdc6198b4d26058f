/*
 * Preference page for migrating master data: service blocks (Leistungsblock), own articles
 * (Eigenartikel) and the standard consultation mandant. init takes the connector and migrator
 * factory from MigrationProvider, and createContents uses both, so init must run first.
 * createContents builds rows of label, status and button, then starts two background loads that
 * fill the block and article lists. When a load finds a non-empty list, it goes back to the UI
 * thread with asyncExec to enable its button, label it with the count, and show a tick or warning
 * icon. Pressing a button migrates every loaded element one after another on the UI thread.
 */
package at.wellavo.elexis.migration.core.ui.preferences;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorFactory;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.core.model.ICodeElement;
import ch.elexis.core.ui.dialogs.KontaktSelektor;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Kontakt;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Mandant;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DataMigrationPreferences extends PreferencePage implements IWorkbenchPreferencePage {
	private Composite parentComposite;
	
	private Label blocksStatus;
	private Button blocksBtn;
	private Label articelsStatus;
	private Button articelsBtn;
	private Label stdMandantStatus;
	private Button stdMandantBtn;
	
	/**
	 * Two threads, one for each background load started in createContents.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Assigned on a pool thread and then read on the UI thread in the asyncExec bodies and button
	 * listeners.
	 */
	private List<Leistungsblock> leistungsbloecke;
	private List<Eigenartikel> eigenartikel;
	private ElexisConnector connector;
	private IElexisMigratorFactory migratorFactory;
	
	public void init(IWorkbench workbench){
		setTitle("Stammdaten");
		
		// Kept for the life of the page; a later release in MigrationProvider does not replace
		// this reference.
		connector = MigrationProvider.getElexisConnector();
		migratorFactory = MigrationProvider.getMigratorFactory();
	}
	
	@Override
	protected Control createContents(Composite parent){
		parentComposite = new Composite(parent, SWT.NONE);
		// Three columns make each row a name label, a status label and an action button.
		parentComposite.setLayout(new GridLayout(3, false));
		
		Label lbl;
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Leistungsblöcke: ");
		blocksStatus = new Label(parentComposite, SWT.NONE);
		// The status column takes the spare width and keeps its icon or text at the right edge.
		blocksStatus.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		
		blocksBtn = new Button(parentComposite, SWT.PUSH);
		// The button has no text and stays disabled until the block load finds at least one block.
		blocksBtn.setEnabled(false);
		blocksBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				if (leistungsbloecke != null && !leistungsbloecke.isEmpty()) {
					// One migrator is created from the first block and reused for all blocks; only
					// the element changes on each pass.
					IElexisMigrator<Leistungsblock> migrator =
						migratorFactory.createElexisMigrator(leistungsbloecke.get(0));
					migrator.setConnector(connector);
					for (Leistungsblock leistungsblock : leistungsbloecke) {
						migrator.setElement(leistungsblock);
						migrator.migrate();
						// Each failed block opens its own modal warning, so the loop waits at
						// every failure until the dialog is closed.
						if (!migrator.getMigrationInfo().isSuccess()) {
							List<Object> problems = migrator.getMigrationInfo().getProblems();
							StringBuilder sb = new StringBuilder();
							sb.append("Problem beim Importieren von [").append(leistungsblock.getName())
								.append("]\n");
							for (Object problem : problems) {
								// Every problem reported for a block is cast to ICodeElement for
								// its text; any other type would throw ClassCastException here.
								sb.append("Leistung [").append(((ICodeElement) problem).getText())
									.append("] konnte nicht migriert werden\n");
							}
							MessageDialog.openWarning(getShell(), "Warnung", sb.toString());
						}
					}
				}
			}
		});
		
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Eigenartikel: ");
		articelsStatus = new Label(parentComposite, SWT.NONE);
		articelsStatus.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		articelsBtn = new Button(parentComposite, SWT.PUSH);
		articelsBtn.setEnabled(false);
		articelsBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				if (eigenartikel != null && !eigenartikel.isEmpty()) {
					IElexisMigrator<Eigenartikel> migrator =
						migratorFactory.createElexisMigrator(eigenartikel.get(0));
					migrator.setConnector(connector);
					for (Eigenartikel artikel : eigenartikel) {
						migrator.setElement(artikel);
						migrator.migrate();
						if (!migrator.getMigrationInfo().isSuccess()) {
							StringBuilder sb = new StringBuilder();
							// Article warnings name only the article, not the problems that the
							// migration info reports.
							sb.append("Problem beim Importieren von [").append(artikel.getText()).append("]\n");
							MessageDialog.openWarning(getShell(), "Warnung", sb.toString());
						}
					}
				}
			}
		});
		
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Std. Konsultations Mandant: ");
		stdMandantStatus = new Label(parentComposite, SWT.NONE);
		stdMandantStatus.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		// Read at once on the UI thread; when no mandant is set, the status label stays empty.
		Mandant stdMandant = connector.getStdKonsultationMandant();
		if (stdMandant != null) {
			stdMandantStatus.setText(stdMandant.getLabel(false));
		}
		stdMandantBtn = new Button(parentComposite, SWT.PUSH);
		// Unlike the other two buttons, this one does not wait for a background load.
		stdMandantBtn.setEnabled(true);
		stdMandantBtn.setText("Auswahl");
		stdMandantBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				KontaktSelektor selector = new KontaktSelektor(getShell(), Mandant.class,
					"Mandant Auswahl", "Standard Konsultations Mandanten auswählen.",
					Kontakt.DEFAULT_SORT);
				if (selector.open() == MessageDialog.OK) {
					// The selector was opened for Mandant.class, which this cast relies on.
					Mandant selectedMandant = (Mandant) selector.getSelection();
					if (selectedMandant != null) {
						stdMandantStatus.setText(selectedMandant.getLabel(false));
						stdMandantStatus.getParent().layout();
						// The choice is saved through the connector at once, so it does not depend
						// on OK or Cancel of this page.
						connector.setStdKonsultationMandant(selectedMandant);
					}
				}
			}
		});
		
		// Loads off the UI thread, started once the buttons are built.
		executor.execute(new Runnable() {
			@Override
			public void run(){
				// Runs on a pool thread. A null or empty list leaves the button disabled and
				// without text.
				leistungsbloecke = connector.getLeistungsbloecke();
				if (leistungsbloecke != null && !leistungsbloecke.isEmpty()) {
					// The page may have been closed before the load finishes, so a disposed button
					// is not touched.
					if (blocksBtn != null && !blocksBtn.isDisposed()) {
						blocksBtn.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run(){
								// For example, 12 loaded blocks give the text "12 migrieren".
								blocksBtn.setText(leistungsbloecke.size() + " migrieren");
								blocksBtn.setEnabled(true);
								blocksBtn.getParent().layout();
								
								// The status icon is judged from the first block only: a tick if
								// that block already counts as migrated, otherwise a warning.
								IElexisMigrator<Leistungsblock> migrator =
									migratorFactory.createElexisMigrator(leistungsbloecke.get(0));
								
								// Element and connector are set before isMigrated is asked.
								migrator.setElement(leistungsbloecke.get(0));
								migrator.setConnector(connector);
														
								if (migrator.isMigrated()) {
									blocksStatus.setImage(Images.IMG_TICK.getImage());
								} else {
									blocksStatus.setImage(Images.IMG_ACHTUNG.getImage());
								}
								blocksStatus.getParent().layout();
							}
						});
					}
				}
			}
		});
		
		executor.execute(new Runnable() {
			@Override
			public void run(){
				// Same flow as the block load, for own articles and their button and status label.
				eigenartikel = connector.getEigenartikel();
				if (eigenartikel != null && !eigenartikel.isEmpty()) {
					if (articelsBtn != null && !articelsBtn.isDisposed()) {
						articelsBtn.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run(){
								articelsBtn.setText(eigenartikel.size() + " migrieren");
								articelsBtn.setEnabled(true);
								articelsBtn.getParent().layout();
								
								IElexisMigrator<Eigenartikel> migrator =
									migratorFactory.createElexisMigrator(eigenartikel.get(0));
								
								migrator.setElement(eigenartikel.get(0));
								migrator.setConnector(connector);
								
								// As for blocks, only the first article decides between the tick
								// and the warning icon.
								if (migrator.isMigrated()) {
									articelsStatus.setImage(Images.IMG_TICK.getImage());
								} else {
									articelsStatus.setImage(Images.IMG_ACHTUNG.getImage());
								}
								articelsStatus.getParent().layout();
							}
						});
					}
				}
			}
		});
		// The threads end once both loads are done.
		executor.shutdown();
		
		// The loads may still be running when the page is returned; their results arrive later
		// through asyncExec.
		return parentComposite;
	}
	
}
