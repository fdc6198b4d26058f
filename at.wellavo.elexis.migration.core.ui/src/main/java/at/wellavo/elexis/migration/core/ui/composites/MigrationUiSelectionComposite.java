/*
 * Holds one MigrationComposite per registered UI provider and drives them together. createContents
 * builds the children once from the registry. setElement lets each child decide through canHandle
 * whether to show itself; children that cannot handle the element, or that throw, are hidden and
 * excluded from layout. migrateSelection then runs migrate on each visible child inside a progress
 * dialog. setElement must therefore run before migrateSelection, because visibility decides which
 * children are migrated.
 */
package at.wellavo.elexis.migration.core.ui.composites;

import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;
import at.wellavo.elexis.migration.core.ui.MigrationComposite;
import at.wellavo.elexis.migration.core.ui.connector.ElexisUiProviderRegistry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrationUiSelectionComposite extends Composite {
	private static Logger logger = LoggerFactory.getLogger(MigrationUiSelectionComposite.class);
	private ElexisConnector connector;
	private List<MigrationComposite> migrationComposites;

	public MigrationUiSelectionComposite(Composite parent, ElexisConnector connector) {
		super(parent, SWT.NONE);
		this.connector = connector;
		setLayout(new GridLayout());
		createContents();
	}

	private void createContents() {
		if (migrationComposites == null) {
			migrationComposites = new ArrayList<MigrationComposite>();
			List<IMigrationUiProvider> providers = ElexisUiProviderRegistry.getProviders();
			for (IMigrationUiProvider iMigrationUiProvider : providers) {
				MigrationComposite composite = iMigrationUiProvider.createSelectionUi(this, connector);
				// Every child gets a GridData here; setElement casts getLayoutData to GridData and
				// relies on that.
				composite.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
				migrationComposites.add(composite);
			}
		}
	}

	public void setElement(Object element) {
		for (MigrationComposite migrationComposite : migrationComposites) {
			try {
				if (migrationComposite.canHandle(element)) {
					migrationComposite.setElement(element);
					migrationComposite.setVisible(true);
					// A shown composite starts ticked, so everything it can handle is migrated
					// unless the user unticks it.
					migrationComposite.setSelected(true);
					((GridData) migrationComposite.getLayoutData()).exclude = false;
				} else {
					migrationComposite.setVisible(false);
					migrationComposite.setSelected(false);
					((GridData) migrationComposite.getLayoutData()).exclude = true;
				}
			} catch (Exception e) {
				// A child that fails is hidden and unticked instead of stopping the others.
				logger.error("Error setting element on migration composites.", e);
				migrationComposite.setVisible(false);
				migrationComposite.setSelected(false);
				((GridData) migrationComposite.getLayoutData()).exclude = true;
			}
		}
		layout();
	}

	/**
	 * @return false if a migrator failed, so the data may be only partly migrated
	 */
	public boolean migrateSelection() {
		ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());

		try {
			// fork is false, so the runnable runs on the UI thread, which SWT requires for widget
			// access such as reading check boxes in migrate; cancelling is allowed.
			progress.run(false, true, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Daten Migration ...", migrationComposites.size());
					for (MigrationComposite migrationComposite : migrationComposites) {
						// Cancel is checked only between composites, so a composite that has
						// started migrating finishes.
						if (monitor.isCanceled()) {
							break;
						}
						if (migrationComposite.isVisible()) {
							migrationComposite.migrate();
							// Hidden composites get no progress tick, so the monitor can finish
							// short of its total.
							monitor.worked(1);
						}
					}
					monitor.done();
				}
			});
		} catch (InvocationTargetException e1) {
			logger.warn("Exception during acquire lock.", e1);
			MessageDialog.openError(getShell(), "Fehler",
				"Fehler bei der Migration. Die Daten wurden möglicherweise nur teilweise migriert.");
			// An exception from any child's migrate arrives here wrapped, and this is the only
			// path that returns false.
			return false;
		} catch (InterruptedException e1) {
			logger.warn("Exception during acquire lock.", e1);
		}
		return true;
	}
}
