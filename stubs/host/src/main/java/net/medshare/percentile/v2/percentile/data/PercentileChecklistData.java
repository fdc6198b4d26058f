package net.medshare.percentile.v2.percentile.data;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the percentile plug-in: the answer of a patient to a question of a checklist form.
 */
public class PercentileChecklistData extends PersistentObject {
	
	protected PercentileChecklistData(String id){
		super(id);
	}
	
	public PercentileChecklistData(String patientId, String questionId, String formId,
		int sortOrder, String konsDate){
		super(null);
		create(null, new String[] {
			"PatientId", "QuestionId", "FormId", "SortOrder", "KonsDate"
		}, patientId, questionId, formId, Integer.toString(sortOrder), konsDate);
	}
	
	public static PercentileChecklistData load(String id){
		return new PercentileChecklistData(id);
	}
	
	@Override
	protected String getTableName(){
		return "percentile_checklist_data";
	}
}
