package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for IntegratorInformation complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="IntegratorInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtensionData" type="{http://tempuri.org/}ExtensionDataObject" minOccurs="0"/>
 *         &lt;element name="Login" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IsDebug" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="SoftwareUsed" type="{http://tempuri.org/}SoftwareInformation" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegratorInformation", propOrder = {
	"extensionData", "login", "code", "isDebug", "softwareUsed"
})
public class IntegratorInformation {

	// These elements are capitalised on the wire, so every field names its element explicitly.
	@XmlElement(name = "ExtensionData")
	protected ExtensionDataObject extensionData;
	@XmlElement(name = "Login")
	protected String login;
	// This Code element belongs to the integrator. DoctorInformation has its own Code element.
	@XmlElement(name = "Code")
	protected String code;
	// This is a primitive, so IsDebug is always sent and is false unless set. An absent element
	// also reads as false. The accessor names isIsDebug and setIsDebug follow the field name.
	@XmlElement(name = "IsDebug")
	protected boolean isDebug;
	// This nested object is optional and is left out of the XML when null.
	@XmlElement(name = "SoftwareUsed")
	protected SoftwareInformation softwareUsed;

	/**
	 * Gets the value of the extensionData property.
	 *
	 * @return possible object is {@link ExtensionDataObject }
	 *
	 */
	public ExtensionDataObject getExtensionData(){
		return extensionData;
	}

	/**
	 * Sets the value of the extensionData property.
	 *
	 * @param value allowed object is {@link ExtensionDataObject }
	 *
	 */
	public void setExtensionData(ExtensionDataObject value){
		this.extensionData = value;
	}

	/**
	 * Gets the value of the login property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLogin(){
		return login;
	}

	/**
	 * Sets the value of the login property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLogin(String value){
		this.login = value;
	}

	/**
	 * Gets the value of the code property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCode(){
		return code;
	}

	/**
	 * Sets the value of the code property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setCode(String value){
		this.code = value;
	}

	/**
	 * Gets the value of the isDebug property.
	 *
	 */
	public boolean isIsDebug(){
		return isDebug;
	}

	/**
	 * Sets the value of the isDebug property.
	 *
	 */
	public void setIsDebug(boolean value){
		this.isDebug = value;
	}

	/**
	 * Gets the value of the softwareUsed property.
	 *
	 * @return possible object is {@link SoftwareInformation }
	 *
	 */
	public SoftwareInformation getSoftwareUsed(){
		return softwareUsed;
	}

	/**
	 * Sets the value of the softwareUsed property.
	 *
	 * @param value allowed object is {@link SoftwareInformation }
	 *
	 */
	public void setSoftwareUsed(SoftwareInformation value){
		this.softwareUsed = value;
	}

}
