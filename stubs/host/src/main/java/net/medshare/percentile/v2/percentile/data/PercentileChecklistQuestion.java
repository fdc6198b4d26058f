package net.medshare.percentile.v2.percentile.data;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the percentile plug-in: a question of the checklist.
 */
public class PercentileChecklistQuestion extends PersistentObject {
	
	protected PercentileChecklistQuestion(String id){
		super(id);
	}
	
	public static PercentileChecklistQuestion load(String id){
		return new PercentileChecklistQuestion(id);
	}
	
	@Override
	protected String getTableName(){
		return "percentile_checklist_question";
	}
}
