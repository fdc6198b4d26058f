package net.medshare.percentile.v2.percentile.data;

import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the percentile plug-in: a checklist form.
 */
public class PercentileChecklistForm extends PersistentObject {
	
	protected PercentileChecklistForm(String id){
		super(id);
	}
	
	public static PercentileChecklistForm load(String id){
		return new PercentileChecklistForm(id);
	}
	
	@Override
	protected String getTableName(){
		return "percentile_checklist_form";
	}
}
