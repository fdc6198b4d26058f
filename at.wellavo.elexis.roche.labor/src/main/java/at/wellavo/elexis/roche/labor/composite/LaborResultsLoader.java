/*
 * Builds, as a background Eclipse job, the row list that LaborResultsComposite displays. It takes
 * the patient's results grouped by group and item, from a static cache unless refreshResults
 * forces a fresh read, then emits each group, in name order, as a group row followed by its
 * sorted, date-filtered item rows. Depending on a mandant preference, alternate rows are marked
 * within each group or across the whole list. The rows go to composite.updateTable only if the job
 * was not cancelled and its patient is still the composite's patient.
 */
package at.wellavo.elexis.roche.labor.composite;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LaborResultsLoader extends Job {
	
	private LaborResultsComposite composite;
	
	private ArrayList<LaborItemElement> loadedList;
	private boolean doReset = false;
	private boolean refreshResults;
	
	private Patient patient;
	
	// grouped lab results per patient
	private static HashMap<Patient, HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>>> cache = new HashMap<>();
	
	public LaborResultsLoader(Patient patient, boolean refreshResults,
		LaborResultsComposite laborResultsComposite){
		super("Labor Roche loading ...");
		this.patient = patient;
		this.refreshResults = refreshResults;
		this.composite = laborResultsComposite;
	}
	
	/**
	 * A collapsed group yields no items; an item is dropped when it is empty or not visible after
	 * date filtering. When striping per group, every odd index is marked and the count restarts in
	 * each group, so items 1 and 3 are marked in every group.
	 */
	private ArrayList<LaborItemElement> getItemsOfGroup(LaborItemElement groupElement,
		HashMap<String, HashMap<String, List<LabResult>>> itemMap){
		ArrayList<LaborItemElement> groupItems = new ArrayList<>();
		
		if (!groupElement.isCollapsedGroup()) {
			for (String item : itemMap.keySet()) {
				LaborItemElement element = new LaborItemElement(groupElement, item, itemMap.get(item));
				
				if (composite.getDateSelection() != null) {
					element.filterDates(composite.getDateSelection());
				}
				if (!element.isEmpty() && element.isVisible()) {
					groupItems.add(element);
				}
			}
			Collections.sort(groupItems, new GroupItemComperator());
			
			if (!CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_ALTERNATE_IGNOREGROUPS,
				false)) {
				for (int i = 0; i < groupItems.size(); i++) {
					if ((i % 2) == 1) {
						groupItems.get(i).setMarkBackground(true);
					}
				}
			}
		}
		return groupItems;
	}
	
	private static synchronized void invalidateCache(){
		cache.clear();
	}
	
	/**
	 * Synchronized with invalidateCache, because a cancelled loader may still be running when the
	 * next one starts and both use the static map.
	 */
	private static synchronized HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>> getCached(
		Patient patient){
		HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>> ret = cache.get(patient);
		if (ret == null) {
			ret = LabResult.getGrouped(patient);
			cache.put(patient, ret);
		}
		return ret;
	}
	
	
	@Override
	protected IStatus run(IProgressMonitor monitor){
		monitor.beginTask("Labor Roche loading ...", 3);
		if (refreshResults) {
			invalidateCache();
		}
		HashMap<String, HashMap<String, HashMap<String, List<LabResult>>>> groupedResults = getCached(
			patient);
		if (monitor.isCanceled())
			return Status.CANCEL_STATUS;
		monitor.worked(1);
		
		ArrayList<LaborItemElement> rows = new ArrayList<>();
		ArrayList<String> groupList = new ArrayList<>(groupedResults.keySet());
		Collections.sort(groupList);
		
		if (monitor.isCanceled())
			return Status.CANCEL_STATUS;
		monitor.worked(1);
		
		for (String group : groupList) {
			LaborItemElement groupElement = new LaborItemElement(group);
			groupElement.setCollapsedGroup(composite.getBodyDataProvider().isCollapsedGroup(
				groupElement));
			ArrayList<LaborItemElement> groupItems = getItemsOfGroup(groupElement,
				groupedResults.get(group));
			// A collapsed group keeps its header row so that it can be expanded again; an expanded
			// group with no visible items is left out entirely.
			if (groupElement.isCollapsedGroup() || !groupItems.isEmpty()) {
				rows.add(groupElement);
				rows.addAll(groupItems);
			}
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
		}
		monitor.worked(1);
		
		// Here striping spans the whole list and counts group rows too, so rows 1, 3 and 5 are
		// marked whatever their group.
		if (CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_ALTERNATE_IGNOREGROUPS, false)) {
			for (int i = 0; i < rows.size(); i++) {
				if ((i % 2) == 1) {
					rows.get(i).setMarkBackground(true);
				}
			}
		}
		
		// Rows loaded for a patient who is no longer selected are thrown away.
		if (isActivePatient(composite.getPatient()) && !monitor.isCanceled()) {
			composite.updateTable(rows);
		}
		
		monitor.done();
		return Status.OK_STATUS;
	}
	
	private boolean isActivePatient(Patient patient){
		if (patient != null && patient.equals(this.patient)) {
			return true;
		}
		return false;
	}
	
	public List<? extends LaborItemElement> getLoadedList(){
		return loadedList;
	}
	
	public boolean isReset(){
		return doReset;
	}
}
