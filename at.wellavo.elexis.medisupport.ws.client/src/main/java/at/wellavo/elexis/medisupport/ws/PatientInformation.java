package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for PatientInformation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PatientInformation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtensionData" type="{http://schemas.datacontract.org/2004/07/System.Runtime.Serialization}ExtensionDataObject" minOccurs="0"/>
 *         &lt;element name="IdFromDoctor" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IdFromCyberLab" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FirstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="BirthDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="Sex" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InsuranceCardNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Insurance" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InsuranceNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PatientInformation", propOrder = { "extensionData", "idFromDoctor", "idFromCyberLab", "lastName",
		"firstName", "birthDate", "sex", "insuranceCardNumber", "insurance", "insuranceNumber" })
public class PatientInformation {
	
	// With FIELD access JAXB reads and writes these fields directly and ignores the accessors
	// below. Every mapped field must be named in the @XmlType propOrder list, so renaming or
	// adding a field without updating that list makes JAXB context creation fail. The XML element
	// names are capitalized while the field names are not, so the name attribute alone fixes what
	// goes on the wire.
	@XmlElement(name = "ExtensionData")
	protected ExtensionDataObject extensionData;
	@XmlElement(name = "IdFromDoctor")
	protected String idFromDoctor;
	@XmlElement(name = "IdFromCyberLab")
	protected String idFromCyberLab;
	@XmlElement(name = "LastName")
	protected String lastName;
	@XmlElement(name = "FirstName")
	protected String firstName;
	// BirthDate is the only element marked required, matching the schema, where it alone lacks
	// minOccurs="0". Every other element may be absent, in which case its field stays null after
	// unmarshalling.
	@XmlElement(name = "BirthDate", required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar birthDate;
	@XmlElement(name = "Sex")
	protected String sex;
	@XmlElement(name = "InsuranceCardNumber")
	protected String insuranceCardNumber;
	@XmlElement(name = "Insurance")
	protected String insurance;
	@XmlElement(name = "InsuranceNumber")
	protected String insuranceNumber;
	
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
	 * @param value
	 *            allowed object is {@link ExtensionDataObject }
	 * 
	 */
	public void setExtensionData(ExtensionDataObject value){
		// The extension data object is kept as given and never inspected by this class.
		this.extensionData = value;
	}
	
	/**
	 * Gets the value of the idFromDoctor property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdFromDoctor(){
		return idFromDoctor;
	}
	
	/**
	 * Sets the value of the idFromDoctor property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdFromDoctor(String value){
		this.idFromDoctor = value;
	}
	
	/**
	 * Gets the value of the idFromCyberLab property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIdFromCyberLab(){
		return idFromCyberLab;
	}
	
	/**
	 * Sets the value of the idFromCyberLab property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIdFromCyberLab(String value){
		this.idFromCyberLab = value;
	}
	
	/**
	 * Gets the value of the lastName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastName(){
		return lastName;
	}
	
	/**
	 * Sets the value of the lastName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastName(String value){
		this.lastName = value;
	}
	
	/**
	 * Gets the value of the firstName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstName(){
		return firstName;
	}
	
	/**
	 * Sets the value of the firstName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstName(String value){
		this.firstName = value;
	}
	
	/**
	 * Gets the value of the birthDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getBirthDate(){
		return birthDate;
	}
	
	/**
	 * Sets the value of the birthDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setBirthDate(XMLGregorianCalendar value){
		// Null is accepted here, and nothing in this class enforces the required flag on
		// BirthDate.
		this.birthDate = value;
	}
	
	/**
	 * Gets the value of the sex property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSex(){
		return sex;
	}
	
	/**
	 * Sets the value of the sex property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSex(String value){
		// Sex is a plain String here, unlike the PatientSex enum taken by the flat operations, so
		// any value is stored and sent unchecked rather than being limited to M, F or I.
		this.sex = value;
	}
	
	/**
	 * Gets the value of the insuranceCardNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInsuranceCardNumber(){
		return insuranceCardNumber;
	}
	
	/**
	 * Sets the value of the insuranceCardNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInsuranceCardNumber(String value){
		this.insuranceCardNumber = value;
	}
	
	/**
	 * Gets the value of the insurance property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInsurance(){
		return insurance;
	}
	
	/**
	 * Sets the value of the insurance property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInsurance(String value){
		this.insurance = value;
	}
	
	/**
	 * Gets the value of the insuranceNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInsuranceNumber(){
		return insuranceNumber;
	}
	
	/**
	 * Sets the value of the insuranceNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInsuranceNumber(String value){
		this.insuranceNumber = value;
	}
	
}
