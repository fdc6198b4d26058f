/*
 * Holds the localized UI texts of this plug-in as public static String fields that Eclipse's NLS
 * mechanism fills when the class is first loaded. The static initializer hands the bundle base
 * name and this class to NLS.initializeMessages. That call reads the matching properties file for
 * the current locale and assigns each value to the field whose name equals its key. Callers read
 * the fields directly, for example Messages.Table_Type as a label text, so there is no lookup
 * method. The fields are grouped by the screen or feature that uses them, and the grouping has no
 * effect on loading.
 */
package at.wellavo.elexis.medidata.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for this package.
 * 
 *
 */
public class Messages extends NLS {
	
	/**
	 * Base name of the properties resource, resolved on the class path: it maps to
	 * messages.properties in the at/wellavo/elexis/medidata/ui folder. Locale variants such as
	 * messages_de.properties are picked first when they exist. The trailing marker tells Eclipse's
	 * string externalization check to ignore this literal.
	 */
	private static final String BUNDLE_NAME = "at.wellavo.elexis.medidata.ui.messages"; //$NON-NLS-1$
	
	// General
	public static String Prefs;
	
	// Preferences
	public static String Prefs_Title;
	/**
	 * Each field name must match a key in the properties file exactly, case included. A field
	 * renamed without renaming its key in every properties file loses its text.
	 */
	public static String Prefs_InstallDir;
	public static String Prefs_FileDir;
	public static String Prefs_ConfigFile;
	public static String Prefs_CopyCertificate;
	public static String Prefs_Attributes;
	public static String Prefs_IntermedEAN;
	public static String Prefs_DeliveryMethod;
	public static String Prefs_PrintLanguage;
	public static String Prefs_Browse;
	public static String Prefs_MPCommunicator;
	public static String Prefs_MPCommunicatorInstallDir;
	public static String Prefs_MPCommunicatorDataDir;
	public static String Prefs_Open;
	public static String Prefs_ReadIn;
	public static String Prefs_BPost;
	public static String Prefs_Apost;
	public static String Prefs_German;
	public static String Prefs_French;
	public static String Prefs_Italian;
	public static String Prefs_SelectKeystoreFile;
	public static String Prefs_SelectREFile;
	public static String Prefs_EditTables;
	public static String Prefs_EditFailuresTable;
	public static String Prefs_EditStatusTable;
	public static String Prefs_EditResponseTable;
	public static String Prefs_UploadCSV;
	public static String Prefs_CSVImportFailed;
	public static String Prefs_CSVFileHasNoEntries;
	public static String Prefs_OverrideExisting;
	public static String Prefs_OverrideExistingMsg;
	public static String Prefs_ImportXLS;
	public static String Prefs_XLSImportFailed;
	public static String Prefs_XLSImportFailedMsg;
	public static String Prefs_CertificateMissing;
	public static String Prefs_PrintCenterEAN;
	
	// Dialogues
	public static String Dlg_EditFailuresTitle;
	public static String Dlg_EditFailuresMessage;
	public static String Dlg_EditResponsesTitle;
	public static String Dlg_EditResponsesMessage;
	public static String Dlg_EditStatusTitle;
	public static String Dlg_EditStatusMessage;
	public static String Dlg_EditDeleteEntry;
	public static String Dlg_AddEntryTitle;
	public static String Dlg_AddEntryMessage;
	public static String Dlg_Error;
	public static String Dlg_CertificateImportFailed;
	public static String Dlg_ErrorAskContinue;
	
	// Tables
	public static String Table_InvoiceNo;
	public static String Table_ErrorMsg;
	public static String Table_FileName;
	public static String Table_Done;
	public static String Table_Type;
	public static String Table_Code;
	public static String Table_ShortMsg;
	public static String Table_Message;
	
	// Invoice Outputting
	public static String Outputter_Transfer;
	public static String Outputter_ExportInvoices;
	public static String Outputter_EnterOutputDirectory;
	public static String Outputter_CreateOutputDirectory;
	public static String Outputter_Change;
	public static String Outputter_ErrorInvoice;
	public static String Outputter_ReceiverNoMPParticipant;
	public static String Outputter_TiersConflict;
	public static String Outputter_UnknownConfig;
	public static String Outputter_Error;
	public static String Outputter_ErrorTransmitting;
	public static String Outputter_Clients;
	public static String Outputter_SendConfig;
	public static String Outputter_SendDirectly;
	public static String Outputter_OutputDirectory;
	public static String Outputter_SendCtrlFileExists;
	public static String Outputter_SendInterrupted;
	public static String Outputter_NoSendConfig;
	public static String Outputter_CorruptedConfig;
	public static String Outputter_ClientNotFound;
	public static String Outputter_PluginNeedsConfiguration;
	
	// Invoice details
	public static String InvDetail_Status;
	public static String InvDetail_Rejected;
	public static String InvDetail_Info;
	public static String InvDetail_Info_Advisor;
	public static String InvDetail_Info_InsurancePhone;
	
	// Errors
	public static String Error_NoMPCClient;
	public static String Error_NoMPCClientConfigMissing;

	// Synchronisation
	public static String Sync_ErrorValue;
	public static String Sync_RecordId;
	public static String Sync_ValidValue;
	public static String Sync_Text;
	public static String Sync_Error;
	public static String Sync_Major;
	public static String Sync_Minor;
	public static String Sync_Accepted;
	public static String Sync_NotAccepted;
	public static String Sync_InvoiceNotFound;
	public static String Sync_InvoicePaid;
	public static String Sync_InvoiceRejected;
	
	/**
	 * Sits outside the grouped sections but is filled the same way as every other field, by name
	 * match with its key.
	 */
	public static String OpenFile;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The private constructor blocks instances, since every text is a static field filled once
	 * when the class loads.
	 */
	private Messages() {}
}
