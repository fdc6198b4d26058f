/*
 * Picks the offered reference data update sets whose importer is present, enabled and behind the
 * offered version. It can let the user narrow that choice in a dialog, then downloads and imports
 * each chosen set. performUpdates drives the flow: filterApplicableUpdates builds the list, a
 * dialog on the UI thread edits it in place, and updateDataSet fetches each file through
 * RdusHelper and passes it to the importer. The persistent object cache is cleared around each
 * import.
 */
package at.wellavo.elexis.rdus.client.helper;

import at.wellavo.elexis.rdus.client.Messages;
import at.wellavo.elexis.rdus.model.RdusHelper;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSet;
import at.wellavo.elexis.rdus.model.ReferenceDataUpdateSets;

import ch.elexis.core.data.extension.ReferenceDataImporterExtensionPoint;
import ch.elexis.core.data.interfaces.events.MessageEvent;
import ch.elexis.core.interfaces.AbstractReferenceDataImporter;
import ch.elexis.core.jdt.NonNull;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.data.PersistentObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.statushandlers.StatusManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdusUpdateHelper {
	
	private static Logger log = LoggerFactory.getLogger(RdusUpdateHelper.class);
	
	/**
	 * This method should not be called from UI threads, as it performs long-running calls, e.g.
	 * file downloads. If promptFilter is set, the user is prompted to select which updates to
	 * apply.
	 * 
	 * @param updateSets
	 */
	public static void performUpdates(ReferenceDataUpdateSets updateSets,
		@NonNull IProgressMonitor monitor, boolean promptFilter){
		// A new list, so the dialog's retainAll and clear below change only this selection and
		// never updateSets itself.
		final EList<ReferenceDataUpdateSet> updates =
			RdusUpdateHelper.filterApplicableUpdates(updateSets);
		// With promptFilter set and updates present, the dialog decides. With no updates, the user
		// is told everything is up to date, whatever promptFilter is. With promptFilter false and
		// updates present, all of them are applied without asking.
		if (promptFilter && updates.size() > 0) {
			// ask user to filter update sets
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run(){
					// Labels each row with set id and version; a set at version 5 shows as its id
					// followed by ", version 5".
					LabelProvider lp = new LabelProvider() {
						@Override
						public String getText(Object element){
							ReferenceDataUpdateSet rdus = (ReferenceDataUpdateSet) element;
							return rdus.getSetId() + ", version " + rdus.getVersion(); //$NON-NLS-1$
						}
					};
					ListSelectionDialog lsd = new ListSelectionDialog(UiDesk.getTopShell(), updates,
						ArrayContentProvider.getInstance(), lp,
						Messages.RdusUpdateHelper_select_updates_to_apply);
					// Every applicable update starts checked, so OK without changes applies all of
					// them.
					lsd.setInitialElementSelections(updates);
					int retVal = lsd.open();
					if (retVal == ListSelectionDialog.OK) {
						// Keeps only the checked entries; unchecked ones drop out of the list that
						// the loop below imports.
						updates.retainAll(Arrays.asList(lsd.getResult()));
					} else {
						// Any result other than OK, such as closing the dialog, empties the list,
						// so nothing is imported.
						updates.clear(); // we cancel an update
					}
				}
			});
		} else if (updates.isEmpty()) {
			// Sent through syncExec because this method runs outside the UI thread.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run(){
					MessageEvent.fireInformation(Messages.RdusUpdateHelper_upToDateTitle,
						Messages.RdusUpdateHelper_upToDateMsg);
				}
			});
		}
		// download and import every update in set
		for (ReferenceDataUpdateSet rdus : updates) {
			// Same lookup as in filterApplicableUpdates, which only kept sets that had a non-null
			// importer.
			AbstractReferenceDataImporter rdai =
				ReferenceDataImporterExtensionPoint.getReferenceDataImporterByReferenceDataId(
					rdus.getSetId());
			RdusUpdateHelper.updateDataSet(rdus, rdai, monitor);
		}
	}
	
	/**
	 * Keeps a set only if an enabled importer exists for its id and that importer's current
	 * version is lower than the set's. For example, an importer at 3 keeps a set at 4 but skips
	 * one at 3. Sets without an importer are skipped without a log entry.
	 */
	public static EList<ReferenceDataUpdateSet> filterApplicableUpdates(
		ReferenceDataUpdateSets updateSets){
		EList<ReferenceDataUpdateSet> ret = new BasicEList<ReferenceDataUpdateSet>();
		for (ReferenceDataUpdateSet rdus : updateSets.getReferenceDataUpdateSet()) {
			
			AbstractReferenceDataImporter rdai =
				ReferenceDataImporterExtensionPoint.getReferenceDataImporterByReferenceDataId(
					rdus.getSetId());
			
			if (rdai != null && rdai.isEnabled() && rdus.getVersion() > rdai.getCurrentVersion()) {
				
				ret.add(rdus);
			}
		}
		return ret;
	}
	
	private static void updateDataSet(ReferenceDataUpdateSet rdus,
		AbstractReferenceDataImporter rdai, IProgressMonitor monitor){
		String info = "Updating " + rdus.getSetId() + " " + rdai.getCurrentVersion() + "->"
			+ rdus.getVersion(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		log.info(info);
		monitor.subTask(info);
		// The stream is closed after the import. An IOException while obtaining or closing it is
		// logged, and the loop in performUpdates goes on with the next set.
		try (InputStream stream = RdusHelper.provideUpdateFile(rdus, monitor)){
			if (stream == null) {
				log.error("InputStream is null");
			} else {
				// Clearing the cache before and after the import makes later loads read from the
				// database instead of using entries cached before the import changed the data.
				PersistentObject.clearCache();
				// perform the import
				IStatus importStatus =
					rdai.performImport(SubMonitor.convert(monitor, 1), stream, rdus.getVersion());
				// A failed import status is shown to the user, but the remaining sets are still
				// imported.
				if (!importStatus.isOK()) {
					StatusManager.getManager().handle(importStatus, StatusManager.SHOW);
				}
				PersistentObject.clearCache();
				log.info("Update done");
			}
		} catch (IOException e) {
			log.error("Error updating data-set " + rdus.getSetId(), e);
		}
	}
}
