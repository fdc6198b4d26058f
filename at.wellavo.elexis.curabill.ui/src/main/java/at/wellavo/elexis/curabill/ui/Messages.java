/*
 * Supplies the curabill UI's translatable texts. The static block binds each public static String
 * field to the bundle entry with the same name. The fields are filled once, when the class is
 * first used, and the dialog, preference and outputter code then reads them directly.
 */
package at.wellavo.elexis.curabill.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; the field names below must match its keys for the values
	 * to be filled in.
	 */
	private static final String BUNDLE_NAME = "at.wellavo.elexis.curabill.ui.messages"; //$NON-NLS-1$
	
	public static String InvDetail_Status;
	public static String InvDetail_Notifications;
	
	public static String Prefs_Description;
	public static String Prefs_Contractor;
	public static String Prefs_DeplymentLevel;
	public static String Prefs_SendDir;
	public static String Prefs_ReceiveDir;
	
	public static String Outputter_Description;
	public static String Outputter_StartExporting;
	public static String Outputter_Error;
	public static String Outputter_TransmissionError;
	public static String Outputter_InvoiceOutputDirectory;
	public static String Outputter_NoCredentialsSet;
	public static String Outputter_Sent;
	public static String Outputter_SentOK;
	
	public static String MissingSettingsDlg_Title;
	public static String MissingSettingsDlg_Message;
	public static String MissingSettingsDlg_DefineNow;
	public static String MissingSettingsDlg_Link;
	
	public static String Sync_OrphanFilesTitle;
	public static String Sync_OrphanFilesMessage;
	public static String Sync_Failed;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * Private so that nobody can create an instance; the class only holds static fields.
	 */
	private Messages(){}
}
