/*
 * Migration step for checklist questions, called from checklist-data migration: isMigrated returns
 * false and getLocalMatch and migrate return null.
 */
package at.wellavo.elexis.migration.percentile.internal;

import at.wellavo.elexis.migration.core.AbstractElexisMigrator;

import net.medshare.percentile.v2.percentile.data.PercentileChecklistQuestion;

public class PercentileChecklistQuestionMigrator extends
	AbstractElexisMigrator<PercentileChecklistQuestion>{
	
	@Override
	public boolean isMigrated(){
		return false;
	}
	
	@Override
	public PercentileChecklistQuestion getLocalMatch(){
		return null;
	}
	
	@Override
	public PercentileChecklistQuestion migrate(){
		return null;
	}
}
