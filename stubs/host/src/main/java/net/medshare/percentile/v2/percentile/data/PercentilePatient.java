package net.medshare.percentile.v2.percentile.data;

import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the percentile plug-in: the percentile data of a patient (age correction, the parents' lengths).
 */
public class PercentilePatient extends PersistentObject {
	
	protected PercentilePatient(String id){
		super(id);
	}
	
	public PercentilePatient(Patient patient){
		super(null);
		create(null, new String[] {
			"PATIENT_ID"
		}, patient.getId());
	}
	
	public static PercentilePatient load(String id){
		return new PercentilePatient(id);
	}
	
	@Override
	protected String getTableName(){
		return "percentile_patient";
	}
}
