package ch.elexis.agenda.externalaccess;

import ch.elexis.agenda.data.Termin;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: the day and area (Bereich) the agenda shows. Here these are the
 * ones of the appointment selected in the view "Auswahl", else today and the first area of the
 * setting agenda/bereiche.
 */
public class AgendaStatus {
	
	public static TimeTool getSelectedDate(){
		Termin termin = ElexisEventDispatcher.getSelected(Termin.class);
		return termin != null ? new TimeTool(termin.get("Tag")) : new TimeTool();
	}
	
	public static String getSelectedBereich(){
		Termin termin = ElexisEventDispatcher.getSelected(Termin.class);
		return termin != null ? termin.get("BeiWem")
				: CoreHub.globalCfg.get("agenda/bereiche", "Praxis").split(",")[0];
	}
}
