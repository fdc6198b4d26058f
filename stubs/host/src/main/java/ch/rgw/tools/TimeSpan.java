package ch.rgw.tools;

/**
 * Stand-in for the Elexis host: the time from one moment until another.
 */
public class TimeSpan {
	public TimeTool from;
	public TimeTool until;
	
	public TimeSpan(TimeTool from, TimeTool until){
		this.from = from;
		this.until = until;
	}
}
