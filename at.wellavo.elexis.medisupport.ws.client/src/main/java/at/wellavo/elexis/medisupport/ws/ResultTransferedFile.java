package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultTransferedFile complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResultTransferedFile">
 *   &lt;complexContent>
 *     &lt;extension base="{https://www.medisupport.ch/}ResultOfCodeMessage">
 *       &lt;sequence>
 *         &lt;element name="FileContent" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="RemainingFiles" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultTransferedFile", propOrder = { "fileContent", "remainingFiles" })
public class ResultTransferedFile
	extends ResultOfCodeMessage
{
	
	// The byte array is marshalled as base64Binary text.
	@XmlElement(name = "FileContent")
	protected byte[] fileContent;
	// This is a primitive int, so a missing RemainingFiles element reads as 0.
	@XmlElement(name = "RemainingFiles")
	protected int remainingFiles;
	
	/**
	 * Gets the value of the fileContent property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getFileContent(){
		// The stored array itself is returned, so changes made by the caller show up in this
		// object. It is null when FileContent was absent.
		return fileContent;
	}
	
	/**
	 * Sets the value of the fileContent property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setFileContent(byte[] value){
		this.fileContent = value;
	}
	
	/**
	 * Gets the value of the remainingFiles property.
	 * 
	 */
	public int getRemainingFiles(){
		return remainingFiles;
	}
	
	/**
	 * Sets the value of the remainingFiles property.
	 * 
	 */
	public void setRemainingFiles(int value){
		this.remainingFiles = value;
	}
	
}
