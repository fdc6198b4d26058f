package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultOfCodeMessage complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResultOfCodeMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExceptionCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ExceptionMessage" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ReturnCode" type="{https://www.medisupport.ch/}CodeMessage"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultOfCodeMessage", propOrder = { "exceptionCode", "exceptionMessage", "message", "returnCode" })
@XmlSeeAlso({
	// These subclasses are listed so the JAXB context knows them even where only this base type is
	// referenced. Another result type extending this class would need adding here as well.
	ResultInformation.class,
	ResultTransferedFile.class,
	ResultPatients.class
})
public class ResultOfCodeMessage {
	
	// The exception and message fields are optional and stay null when the element is absent from
	// the response.
	@XmlElement(name = "ExceptionCode")
	protected String exceptionCode;
	@XmlElement(name = "ExceptionMessage")
	protected String exceptionMessage;
	@XmlElement(name = "Message")
	protected String message;
	// ReturnCode is the only required element and is bound as a schema string, so the CodeMessage
	// constants are the literal text exchanged.
	@XmlElement(name = "ReturnCode", required = true)
	@XmlSchemaType(name = "string")
	protected CodeMessage returnCode;
	
	/**
	 * Gets the value of the exceptionCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExceptionCode(){
		return exceptionCode;
	}
	
	/**
	 * Sets the value of the exceptionCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExceptionCode(String value){
		this.exceptionCode = value;
	}
	
	/**
	 * Gets the value of the exceptionMessage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExceptionMessage(){
		return exceptionMessage;
	}
	
	/**
	 * Sets the value of the exceptionMessage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExceptionMessage(String value){
		this.exceptionMessage = value;
	}
	
	/**
	 * Gets the value of the message property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessage(){
		return message;
	}
	
	/**
	 * Sets the value of the message property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMessage(String value){
		this.message = value;
	}
	
	/**
	 * Gets the value of the returnCode property.
	 * 
	 * @return possible object is {@link CodeMessage }
	 * 
	 */
	public CodeMessage getReturnCode(){
		return returnCode;
	}
	
	/**
	 * Sets the value of the returnCode property.
	 * 
	 * @param value
	 *            allowed object is {@link CodeMessage }
	 * 
	 */
	public void setReturnCode(CodeMessage value){
		this.returnCode = value;
	}
	
}
