package ch.elexis.core.model;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: an object that spans a period of time, e.g. an appointment.
 */
public interface IPeriod {
	
	String getId();
	
	TimeTool getStartTime();
	
	TimeTool getEndTime();
}
