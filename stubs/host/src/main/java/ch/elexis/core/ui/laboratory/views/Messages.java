package ch.elexis.core.ui.laboratory.views;

/**
 * Stand-in for the Elexis host: texts of the laboratory views.
 */
public class Messages {
	public static String LaborView_Open = "\u00d6ffnen";
	public static String LaborView_pathologic = "Pathologisch";
	public static String LaborView_nonPathologic = "Nicht pathologisch";
}
