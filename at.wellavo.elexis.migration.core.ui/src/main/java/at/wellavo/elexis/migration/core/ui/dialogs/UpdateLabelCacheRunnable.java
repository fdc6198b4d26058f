/*
 * Fills a caller-supplied map with each patient's label, so a UI can later look labels up without
 * computing them. The listener is told only after every patient was processed. A stop() call, or a
 * missing cache or patient list, ends the run without notifying it.
 */
package at.wellavo.elexis.migration.core.ui.dialogs;

import ch.elexis.data.Patient;

import java.util.HashMap;
import java.util.List;

public class UpdateLabelCacheRunnable implements Runnable {
	
	private HashMap<Object, String> labelCache;
	private List<Patient> patients;
	private IFinishedListener listener;
	/**
	 * Checked on each loop pass, so stop() ends the run before the next patient is labelled.
	 */
	private boolean stop;
	
	@Override
	public void run(){
		if (labelCache == null || patients == null) {
			return;
		}
		for (Patient patient : patients) {
			if (stop) {
				return;
			}
			labelCache.put(patient, patient.getLabel(false));
		}
		if (listener != null) {
			listener.finished();
		}
	}
	
	public void setFinishedListener(IFinishedListener listener){
		this.listener = listener;
	}
	
	public IFinishedListener getFinishedListener(){
		return listener;
	}
	
	public void stop(){
		this.stop = true;
	}
	
	public void setCache(HashMap<Object, String> labelCache){
		this.labelCache = labelCache;
	}
	
	public void setPatients(List<Patient> patients){
		this.patients = patients;
	}
	
	public interface IFinishedListener {
		public void finished();
	}
}
