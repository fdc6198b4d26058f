/*
 * Holds the localized user interface strings. The static initializer calls NLS.initializeMessages,
 * which fills each public static String field from the properties bundle named by BUNDLE_NAME,
 * matching property keys to field names. The page, action and listener classes read these fields
 * directly. A private constructor keeps the class from being instantiated.
 */
package at.wellavo.elexis.arkray.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle in this package; locale-specific variants are resolved
	 * from it by NLS.
	 */
	private static final String BUNDLE_NAME = "at.wellavo.elexis.arkray.ui.messages"; //$NON-NLS-1$

	public static String Spotchem_Settings;
	public static String Spotchem_Title;
	public static String Spotchem_ConnectionName;
	public static String Settings_AutoStart;
	public static String Settings_UseSpotchemTime;
	public static String Settings_AutoCreateLabItem;
	public static String Settings_SelectInterface;
	
	public static String EthernetSettings;
	public static String EthernetSettings_Port;
	
	public static String SerialSettings;
	public static String SerialSettings_Port;
	public static String SerialSettings_Speed;
	public static String SerialSettings_DataBits;
	public static String SerialSettings_Parity;
	public static String SerialSettings_StopBits;
	public static String SerialSettings_TimeoutSec;
	
	/**
	 * The field name is the lookup key, so this spelling must match the key in the properties file
	 * exactly; renaming either side alone leaves the field unfilled.
	 */
	public static String SerialSettigns_COMPorts;
	
	public static String SerialSettings_NoCOMPortAvailable;

	public static String Server_TooltipReadFromSpotchem;

	public static String Error_Port;

	/**
	 * Used as a MessageFormat pattern, with the port number as argument {0}.
	 */
	public static String Error_CouldNotOpenPort;
	public static String Error_Spotchem;
	public static String Error_DataTransferDisconnected;
	public static String Error_NoAnswer;
	public static String Error_CouldNotOpenSerialConnection;
	
	public static String Error_ResolvingLabItem;
	public static String Error_ResolvingLabItemMsg1;
	public static String Error_ResolvingLabItemMsgForPatient;
	public static String Error_ResolvingLabItemMsg2;
	
	public static String Error_ResultNotFound;
	public static String Error_ResultNotFoundMsg1;
	public static String Error_ResultNotFoundMsg2;
	
	public static String Error_MappingFileNotFound;
	public static String Error_MappingFileNotFoundMsg;
	
	public static String Error_MappingFileNotLoadable;
	public static String Error_MappingFileNotLoadableMsg;
	
	
	public static String Dlg_NoPatientAssigned;
	public static String Dlg_NoPatientAssignedMsg;
	public static String Dlg_PatientNotExisting;
	public static String Dlg_PatientNotExistingResult;
	public static String Dlg_PatientNotExistingForPatient;
	public static String Dlg_PatientNotExistingDiscarded;
	

	static {
		// Runs on the first access to the class, so every field is filled before any caller reads
		// it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
