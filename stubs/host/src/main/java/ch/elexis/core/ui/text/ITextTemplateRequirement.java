package ch.elexis.core.ui.text;

/**
 * Stand-in for the Elexis host: the text templates a plug-in needs, declared at the extension
 * point ch.elexis.core.ui.TextTemplateRequirement; the user creates them under File >
 * Textvorlagen.
 */
public interface ITextTemplateRequirement {
	
	/** @return the names of the templates */
	String[] getNamesOfRequiredTextTemplate();
	
	/** @return a description for each name, at the same index */
	String[] getDescriptionsOfRequiredTextTemplate();
}
