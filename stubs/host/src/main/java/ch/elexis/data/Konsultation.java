package ch.elexis.data;

import ch.elexis.core.data.activator.CoreHub;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a consultation (Behandlung) of a case.
 */
public class Konsultation extends PersistentObject {
	
	protected Konsultation(String id){
		super(id);
	}
	
	/**
	 * A new consultation of the case, today, for the logged-in mandator.
	 */
	public Konsultation(Fall fall){
		super(null);
		create(null, new String[] {
			"FallID", "MandantID", "Datum"
		}, fall.getId(), CoreHub.actMandant.getId(), new TimeTool().toString(TimeTool.DATE_COMPACT));
	}
	
	public static Konsultation load(String id){
		return new Konsultation(id);
	}
	
	@Override
	protected String getTableName(){
		return "behandlungen";
	}
}
