/*
 * Holds the localized texts of the lab plug-in. When the class loads, NLS fills each public static
 * String from the entry of the same name in the messages bundle of this package.
 */
package at.wellavo.elexis.roche.labor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "at.wellavo.elexis.roche.labor.messages"; //$NON-NLS-1$
	
	public static String LaborItemElementColumnPropertyAccessor_columnCode;
	public static String LaborItemElementColumnPropertyAccessor_columnDescription;
	public static String LaborItemElementColumnPropertyAccessor_columnUnit;
	public static String LaborItemElementColumnPropertyAccessor_columnReference;
	
	public static String LaborResultsToolComposite_from;
	public static String LaborResultsToolComposite_to;
	
	public static String LaborViewPart_actionImport;
	public static String LaborViewPart_message;
	public static String LaborViewPart_shellTitle;
	public static String LaborViewPart_title;
	
	public static String ExtendedLaborMappingComposite_columnCharge;
	
	public static String RochePreferencePage_description;
	public static String RochePreferencePage_billAddCons;
	public static String RochePreferencePage_showColumnCode;
	public static String RochePreferencePage_showColumnDescription;
	public static String RochePreferencePage_showMaxColumns;
	public static String RochePreferencePage_rowColor;
	
	static {
		// Runs once when the class is first used, before any field can be read.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * Never instantiated; only the static fields are used.
	 */
	private Messages(){}
}
