/*
 * Holds one send config of a client. The name is fixed by the constructor, and every other
 * attribute is set afterwards through its setter and kept as a raw string. Only name, dir and
 * docAttr can be read back.
 */
package at.wellavo.elexis.medidata.core.model;

/**
 * A send config of a client (CLIENT.n.DIR.k.*): its output folder and the attributes of the
 * documents sent from it.
 */
public class SendConfig {
	
	private final String name;
	/**
	 * Stays null until setDir is called; the config test expects the folder value, such as "send2"
	 * for DIR.2.
	 */
	private String dir;
	private String docAttr;
	private String docPrinted;
	private String distType;
	private String printLanguage;
	private String isPaperInvoice;
	private String trustCenterEAN;
	private String schemaid;
	
	public SendConfig(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public String getDir(){
		return dir;
	}
	
	public void setDir(String dir){
		this.dir = dir;
	}
	
	public String getDocAttr(){
		return docAttr;
	}
	
	public void setDocAttr(String docAttr){
		this.docAttr = docAttr;
	}
	
	public void setDocPrinted(String docPrinted){
		this.docPrinted = docPrinted;
	}
	
	public void setDistType(String distType){
		this.distType = distType;
	}
	
	public void setPrintLanguage(String printLanguage){
		this.printLanguage = printLanguage;
	}
	
	public void setIsPaperInvoice(String isPaperInvoice){
		this.isPaperInvoice = isPaperInvoice;
	}
	
	public void setTrustCenterEAN(String trustCenterEAN){
		this.trustCenterEAN = trustCenterEAN;
	}
	
	public void setSchemaid(String schemaid){
		this.schemaid = schemaid;
	}
}
