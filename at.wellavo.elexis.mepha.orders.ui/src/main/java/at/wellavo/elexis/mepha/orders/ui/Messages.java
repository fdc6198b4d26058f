/*
 * Defines the localized UI strings for the ordering plug-in. Eclipse NLS fills each public static
 * String field from a properties bundle when the class loads. Code elsewhere reads the fields
 * directly, for dialog titles, table headers, availability and backlog labels, and error texts.
 */
package at.wellavo.elexis.mepha.orders.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the bundle: messages.properties and its locale variants in this package. Each
	 * field name below must match a key in it. NLS puts a "missing message" placeholder into any
	 * field that has no key.
	 */
	public static final String BUNDLE_NAME = "at.wellavo.elexis.mepha.orders.ui.messages";
	
		public static String Prefs_Description;
		public static String Prefs_URL;
		public static String Prefs_UserId;
		public static String Prefs_Password;
		public static String Prefs_Supplier;
		
		public static String Mepha_Dlg_OrderResponseTitle;
		public static String Mepha_Dlg_OrderResponseMsg;
		public static String Mepha_Dlg_OrderResponseSubject;
		
		public static String Mepha_HeaderAccepted;
		public static String Mepha_HeaderQuantity;
		public static String Mepha_HeaderArtikle;
		public static String Mepha_HeaderAvailable;
		public static String Mepha_HeaderDelivering;
		public static String Mepha_HeaderSum;
		
		public static String Mepha_AvailableYES;
		public static String Mepha_AvailableNO;
		public static String Mepha_AvailableLATER;
		public static String Mepha_AvailableUNKNOWN;
		
		public static String Mepha_Backlog;
		public static String Mepha_BacklogInternalTransfer;
		public static String Mepha_BacklogExternalDelivery;
		public static String Mepha_BacklogExternalPurchase;
		public static String Mepha_BacklogQuantity;
		
		public static String Mepha_ProductReplaced;
		public static String Mepha_Error;

		public static String Mepha_Y;
		public static String Mepha_N;
		
		public static String Mepha_Error_XmlEmpty;
		public static String Mepha_Error_ReadingResponse;
		public static String Mepha_Error_InstallAllTrustSSLCommunication;
		public static String Mepha_Error_Communication;
		
		public static String Mepha_Warn_NoMephaSupplier;

		static {
			// Runs once, when the class is first used, so every field is filled before any code
			// can read it.
			NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		}
		
		/**
		 * Only static fields are used, so no instance is ever needed.
		 */
		private Messages(){
			// prevent instantiation
		}
}
