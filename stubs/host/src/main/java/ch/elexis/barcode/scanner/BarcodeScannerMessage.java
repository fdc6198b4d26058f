package ch.elexis.barcode.scanner;

/**
 * Stand-in for the Elexis host: the text a barcode scanner read. The scanner fires it as the
 * object of an ElexisEvent of type EVENT_UPDATE; here the command "Barcode scannen" stands in for
 * the scanner device.
 */
public class BarcodeScannerMessage {
	private final String chunk;
	
	public BarcodeScannerMessage(String chunk){
		this.chunk = chunk;
	}
	
	public String getChunk(){
		return chunk;
	}
}
