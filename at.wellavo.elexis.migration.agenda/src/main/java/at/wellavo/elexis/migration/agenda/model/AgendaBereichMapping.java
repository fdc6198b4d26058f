/*
 * Pairs a local agenda area with a remote one and converts it to and from the "local<->remote"
 * text stored in the mandant config. A mapping is valid only with both areas set and the local one
 * listed in the local config, which is checked through AgendaUtil on each call.
 */
package at.wellavo.elexis.migration.agenda.model;

import at.wellavo.elexis.migration.agenda.AgendaUtil;

public class AgendaBereichMapping {
	
	private static final String MAPPING_SEPARATOR =
		"<->";
	
	private String localBereich;
	private String remoteBereich;
	
	public static AgendaBereichMapping createFromString(String string){
		AgendaBereichMapping mapping = new AgendaBereichMapping();
		// E.g. "A<->X" gives local A and remote X; any other number of parts leaves both null, so
		// null is returned.
		String[] mappings = string.split(MAPPING_SEPARATOR);
		if (mappings.length == 2) {
			mapping.localBereich = mappings[0];
			mapping.remoteBereich = mappings[1];
		}
		return mapping.isValidMapping() ? mapping : null;
	}
	
	private AgendaBereichMapping(){
		
	}
	
	/**
	 * Leaves the remote area null, so such a mapping is invalid until setRemoteBereich is called.
	 */
	public AgendaBereichMapping(String localBereich){
		this.localBereich = localBereich;
	}
	
	/**
	 * Queries the local database on every call and throws IllegalStateException when no local
	 * connection is available.
	 */
	public boolean isValidMapping(){
		boolean fieldsOk = localBereich != null && remoteBereich != null;
		if(fieldsOk){
			return AgendaUtil.isExistingBereich(localBereich, null);
		}
		return false;
	}
	
	public String getLocalBereichLabel(){
		return localBereich;
	}
	
	public String getRemoteBereichLabel(){
		return remoteBereich;
	}
	
	public boolean isLocalMatching(String bereich){
		if (localBereich != null) {
			return localBereich.equals(bereich);
		}
		return false;
	}
	
	public boolean isRemoteMatching(String bereich){
		if (remoteBereich != null) {
			return remoteBereich.equals(bereich);
		}
		return false;
	}
	
	public String exportToString(){
		StringBuilder sb = new StringBuilder();
		if (isValidMapping()) {
			sb.append(localBereich).append(MAPPING_SEPARATOR).append(remoteBereich);
		}
		return sb.toString();
	}
	
	public void setRemoteBereich(String remoteBereich){
		this.remoteBereich = remoteBereich;
	}

	public String getRemoteBereich(){
		return remoteBereich;
	}

	public String getLocalBereich(){
		return localBereich;
	}
	
}
