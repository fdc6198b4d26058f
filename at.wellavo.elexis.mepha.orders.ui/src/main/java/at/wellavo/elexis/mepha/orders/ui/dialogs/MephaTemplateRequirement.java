/*
 * Declares that the plug-in needs a text template named by TT_MEPHA_RESPONSE. It also defines the
 * placeholders OrderResponseDialog replaces inside that template.
 */
package at.wellavo.elexis.mepha.orders.ui.dialogs;

import ch.elexis.core.ui.text.ITextTemplateRequirement;

public class MephaTemplateRequirement implements ITextTemplateRequirement {

	public static final String TT_MEPHA_RESPONSE = "MephaAntwort"; //$NON-NLS-1$
	public static final String TT_MEPHA_RESPONSE_DESC = "Vorlage zur Ausgabe von Mepha Bestellantworten"; //$NON-NLS-1$
	
	public static final String PLACEHOLDER_ORDER = "[Bestellung]"; //$NON-NLS-1$
	public static final String PLACEHOLDER_REF_NR = "[MephaRefNr]"; //$NON-NLS-1$
	public static final String PLACEHOLDER_DELIVERYDATE = "[MephaLieferdatum]"; //$NON-NLS-1$
	public static final String PLACEHOLDER_ERRORS = "[MephaErrors]"; //$NON-NLS-1$
	
	@Override
	public String[] getNamesOfRequiredTextTemplate(){
		// This array and the one from getDescriptionsOfRequiredTextTemplate pair up by index:
		// entry 0 of each describes the same template.
		return new String[] {
			TT_MEPHA_RESPONSE
		};
	}
	
	@Override
	public String[] getDescriptionsOfRequiredTextTemplate(){
		return new String[] {
			TT_MEPHA_RESPONSE_DESC
		};
	}
}
