package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DoctorInformation complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="DoctorInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtensionData" type="{http://tempuri.org/}ExtensionDataObject" minOccurs="0"/>
 *         &lt;element name="LoginCyberLab" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Code" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DataBase" type="{http://tempuri.org/}WorkingDataBase"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoctorInformation", propOrder = {
	"extensionData", "loginCyberLab", "code", "password", "language", "dataBase"
})
public class DoctorInformation {

	// Explicit names are needed because these elements start with a capital letter and the fields
	// do not. Under field access the element name otherwise comes from the field name. propOrder
	// lists field names, not element names, and fixes the output order.
	@XmlElement(name = "ExtensionData")
	protected ExtensionDataObject extensionData;
	@XmlElement(name = "LoginCyberLab")
	protected String loginCyberLab;
	@XmlElement(name = "Code")
	protected String code;
	// Like the other optional strings, a null password is left out of the XML rather than sent as
	// an empty element.
	@XmlElement(name = "Password")
	protected String password;
	@XmlElement(name = "Language")
	protected String language;
	// This is the only required element in this type. The enum is written as its text form. A null
	// value leaves out an element the schema requires.
	@XmlElement(name = "DataBase", required = true)
	@XmlSchemaType(name = "string")
	protected WorkingDataBase dataBase;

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
	 * Gets the value of the loginCyberLab property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLoginCyberLab(){
		return loginCyberLab;
	}

	/**
	 * Sets the value of the loginCyberLab property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLoginCyberLab(String value){
		this.loginCyberLab = value;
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
	 * Gets the value of the password property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPassword(){
		return password;
	}

	/**
	 * Sets the value of the password property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPassword(String value){
		this.password = value;
	}

	/**
	 * Gets the value of the language property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLanguage(){
		return language;
	}

	/**
	 * Sets the value of the language property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLanguage(String value){
		this.language = value;
	}

	/**
	 * Gets the value of the dataBase property.
	 *
	 * @return possible object is {@link WorkingDataBase }
	 *
	 */
	public WorkingDataBase getDataBase(){
		return dataBase;
	}

	/**
	 * Sets the value of the dataBase property.
	 *
	 * @param value allowed object is {@link WorkingDataBase }
	 *
	 */
	public void setDataBase(WorkingDataBase value){
		this.dataBase = value;
	}

}
