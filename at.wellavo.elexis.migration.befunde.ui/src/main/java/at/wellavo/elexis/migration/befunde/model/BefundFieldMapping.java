/*
 * Maps one local finding field to a remote one and converts it to and from its config text.
 * exportToString writes the local label, the arrow separator and the remote label;
 * createFromString parses that back. Only a valid mapping, with all four parts set, has a
 * non-empty remote label.
 */
package at.wellavo.elexis.migration.befunde.model;

/**
 * Pairs a field of a local finding with a field of a remote finding; the remote side stays null
 * for local fields without a mapping.
 */
public class BefundFieldMapping {
	
	private static final String MAPPING_SEPARATOR = "<->";
	private static final String FIELD_SEPARATOR = ".";
	
	private String localBefund;
	private String localField;
	private String remoteBefund;
	private String remoteField;
	
	/**
	 * @return the mapping of "befund.field&lt;-&gt;befund.field", or null if the string is none
	 */
	public static BefundFieldMapping createFromString(String string){
		// The arrow splits the local side from the remote side. Anything other than exactly two
		// parts gives null; an empty string, for example, splits into one part.
		String[] mappings = string.split(MAPPING_SEPARATOR);
		if (mappings.length == 2) {
			// Limit 2 splits only at the first dot, so a field name may itself contain dots:
			// VS.Temp. becomes VS and Temp.
			String[] local = mappings[0].split("\\.", 2);
			String[] remote = mappings[1].split("\\.", 2);
			if (local.length == 2 && remote.length == 2) {
				BefundFieldMapping mapping = new BefundFieldMapping(local[0], local[1]);
				mapping.setRemoteBefund(remote[0]);
				mapping.setRemoteBefundField(remote[1]);
				return mapping;
			}
		}
		return null;
	}
	
	public BefundFieldMapping(String localBefund, String localField){
		this.localBefund = localBefund;
		this.localField = localField;
	}
	
	public boolean isValidMapping(){
		return localBefund != null && localField != null && remoteBefund != null
			&& remoteField != null;
	}
	
	public String getLocalFieldLabel(){
		return localBefund + FIELD_SEPARATOR + localField;
	}
	
	public String getRemoteFieldLabel(){
		// An incomplete mapping yields an empty remote label instead of text containing null.
		return isValidMapping() ? remoteBefund + FIELD_SEPARATOR + remoteField : "";
	}
	
	public String exportToString(){
		// An incomplete mapping exports as its label plus the separator only. split drops the
		// empty trailing part, so createFromString returns null for it.
		return getLocalFieldLabel() + MAPPING_SEPARATOR + getRemoteFieldLabel();
	}
	
	public String getLocalBefund(){
		return localBefund;
	}
	
	public String getLocalField(){
		return localField;
	}
	
	public String getRemoteBefund(){
		return remoteBefund;
	}
	
	public String getRemoteField(){
		return remoteField;
	}
	
	public void setRemoteBefund(String remoteBefund){
		this.remoteBefund = remoteBefund;
	}
	
	/**
	 * Sets the remote field name, not the remote finding.
	 */
	public void setRemoteBefundField(String remoteField){
		this.remoteField = remoteField;
	}
}
