package ch.elexis.data;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a case of a patient.
 */
public class Fall extends PersistentObject {
	
	protected Fall(String id){
		super(id);
	}
	
	public static Fall load(String id){
		return new Fall(id);
	}
	
	@Override
	protected String getTableName(){
		return "faelle";
	}
	
	/**
	 * A new case of the patient, open from today.
	 */
	public Fall(Patient patient, String bezeichnung, String grund){
		super(null);
		create(null, new String[] {
			"PatientID", "Bezeichnung", "Grund", "DatumVon"
		}, patient.getId(), bezeichnung, grund, new TimeTool().toString(TimeTool.DATE_COMPACT));
	}
}
