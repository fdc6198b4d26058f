package net.medshare.percentile.v2.percentile.data;

import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the percentile plug-in: a measurement of a child (length, weight, head, BMI ...).
 */
public class Percentile extends PersistentObject {
	
	protected Percentile(String id){
		super(id);
	}
	
	public Percentile(Patient patient){
		super(null);
		create(null, new String[] {
			"PATIENT_ID"
		}, patient.getId());
	}
	
	public static Percentile load(String id){
		return new Percentile(id);
	}
	
	@Override
	protected String getTableName(){
		return "percentile";
	}
}
