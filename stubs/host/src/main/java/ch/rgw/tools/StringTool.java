package ch.rgw.tools;

/**
 * Stand-in for the Elexis host: string helpers.
 */
public class StringTool {
	
	public static boolean isNothing(Object o){
		return o == null || o.toString().trim().isEmpty();
	}
}
