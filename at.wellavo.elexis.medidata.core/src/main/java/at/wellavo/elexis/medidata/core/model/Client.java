/*
 * Holds one client from the communicator's configuration: its EAN, its folder paths and its send
 * configs by number. All fields are set in the constructor and stay fixed; only the map of send
 * configs grows, through addSendConfig. The TreeMap keeps its keys ascending, so iteration runs 1,
 * 2 and so on, and adding a number a second time replaces the earlier config.
 */
package at.wellavo.elexis.medidata.core.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * A client of the medidata communicator as configured in its config file (CLIENT.n.*): its
 * folders and its send configs, numbered from 1.
 */
public class Client {
	
	private final int num;
	private final String ean;
	private final String sendDir;
	private final String receiveDir;
	private final String receiveTestDir;
	private final String errorDir;
	private final String docstatDir;
	private final String partnerFile;
	private final String outputDir;
	/**
	 * getSendConfigMap returns this map itself, so changes made by a caller change the client.
	 */
	private final Map<Integer, SendConfig> sendConfigMap = new TreeMap<>();
	
	public Client(int num, String ean, String sendDir, String receiveDir, String receiveTestDir,
		String errorDir, String docstatDir, String partnerFile, String outputDir){
		this.num = num;
		this.ean = ean;
		this.sendDir = sendDir;
		this.receiveDir = receiveDir;
		this.receiveTestDir = receiveTestDir;
		this.errorDir = errorDir;
		this.docstatDir = docstatDir;
		this.partnerFile = partnerFile;
		this.outputDir = outputDir;
	}
	
	public void addSendConfig(int no, SendConfig sendConfig){
		sendConfigMap.put(no, sendConfig);
	}
	
	public Map<Integer, SendConfig> getSendConfigMap(){
		return sendConfigMap;
	}
	
	public String getSendDir(){
		return sendDir;
	}
	
	public String getReceiveDir(){
		return receiveDir;
	}
	
	public String getErrorDir(){
		return errorDir;
	}
	
	public String getDocstatDir(){
		return docstatDir;
	}
	
	public String getPartnerFile(){
		return partnerFile;
	}
}
