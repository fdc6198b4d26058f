package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="doctorCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="doctorPatientId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientLastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientFirstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientBirthDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="patientSex" type="{http://tempuri.org/}PatientSex"/>
 *         &lt;element name="patientInsuranceCardNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientInsurance" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientInsuranceNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="language" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="loginIntegrator" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codeIntegrator" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="softwareName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="softwareVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"doctorCode", "password", "doctorPatientId", "patientLastName", "patientFirstName", "patientBirthDate",
	"patientSex", "patientInsuranceCardNumber", "patientInsurance", "patientInsuranceNumber", "language",
	"loginIntegrator", "codeIntegrator", "softwareName", "softwareVersion"
})
@XmlRootElement(name = "GetPatients")
public class GetPatients {

	// No field here has an explicit element name, so each field's own name is its element name.
	// Renaming a field changes the XML, and propOrder must be changed with it. Under field access,
	// getter and setter names play no part in binding.
	protected String doctorCode;
	// Every String field in this class is optional. A null value leaves its element out of the
	// request, while an empty string still writes an empty element.
	protected String password;
	protected String doctorPatientId;
	protected String patientLastName;
	protected String patientFirstName;
	// The schema requires this element, and it is written in xsd:dateTime form. A null value
	// leaves out an element the schema requires.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar patientBirthDate;
	// This element is required as well. The enum goes out as its text value.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected PatientSex patientSex;
	protected String patientInsuranceCardNumber;
	protected String patientInsurance;
	protected String patientInsuranceNumber;
	// This is free text, and nothing on this side checks its format.
	protected String language;
	// The integrator login and code, software name and version are repeated in every request.
	// GetResults carries the same four fields.
	protected String loginIntegrator;
	protected String codeIntegrator;
	protected String softwareName;
	protected String softwareVersion;

	/**
	 * Gets the value of the doctorCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDoctorCode(){
		return doctorCode;
	}

	/**
	 * Sets the value of the doctorCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDoctorCode(String value){
		this.doctorCode = value;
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
	 * Gets the value of the doctorPatientId property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDoctorPatientId(){
		return doctorPatientId;
	}

	/**
	 * Sets the value of the doctorPatientId property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDoctorPatientId(String value){
		this.doctorPatientId = value;
	}

	/**
	 * Gets the value of the patientLastName property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPatientLastName(){
		return patientLastName;
	}

	/**
	 * Sets the value of the patientLastName property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPatientLastName(String value){
		this.patientLastName = value;
	}

	/**
	 * Gets the value of the patientFirstName property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPatientFirstName(){
		return patientFirstName;
	}

	/**
	 * Sets the value of the patientFirstName property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPatientFirstName(String value){
		this.patientFirstName = value;
	}

	/**
	 * Gets the value of the patientBirthDate property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 *
	 */
	public XMLGregorianCalendar getPatientBirthDate(){
		// This returns the stored calendar object itself, not a copy.
		return patientBirthDate;
	}

	/**
	 * Sets the value of the patientBirthDate property.
	 *
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 *
	 */
	public void setPatientBirthDate(XMLGregorianCalendar value){
		// The calendar object is kept as given, so later changes to it by the caller show up in
		// the next request built from this object.
		this.patientBirthDate = value;
	}

	/**
	 * Gets the value of the patientSex property.
	 *
	 * @return possible object is {@link PatientSex }
	 *
	 */
	public PatientSex getPatientSex(){
		return patientSex;
	}

	/**
	 * Sets the value of the patientSex property.
	 *
	 * @param value allowed object is {@link PatientSex }
	 *
	 */
	public void setPatientSex(PatientSex value){
		// This stores the value as given. A null value leaves the required patientSex element out
		// of the request.
		this.patientSex = value;
	}

	/**
	 * Gets the value of the patientInsuranceCardNumber property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPatientInsuranceCardNumber(){
		return patientInsuranceCardNumber;
	}

	/**
	 * Sets the value of the patientInsuranceCardNumber property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPatientInsuranceCardNumber(String value){
		this.patientInsuranceCardNumber = value;
	}

	/**
	 * Gets the value of the patientInsurance property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPatientInsurance(){
		return patientInsurance;
	}

	/**
	 * Sets the value of the patientInsurance property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPatientInsurance(String value){
		this.patientInsurance = value;
	}

	/**
	 * Gets the value of the patientInsuranceNumber property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPatientInsuranceNumber(){
		return patientInsuranceNumber;
	}

	/**
	 * Sets the value of the patientInsuranceNumber property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPatientInsuranceNumber(String value){
		this.patientInsuranceNumber = value;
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
	 * Gets the value of the loginIntegrator property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLoginIntegrator(){
		return loginIntegrator;
	}

	/**
	 * Sets the value of the loginIntegrator property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLoginIntegrator(String value){
		this.loginIntegrator = value;
	}

	/**
	 * Gets the value of the codeIntegrator property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCodeIntegrator(){
		return codeIntegrator;
	}

	/**
	 * Sets the value of the codeIntegrator property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setCodeIntegrator(String value){
		this.codeIntegrator = value;
	}

	/**
	 * Gets the value of the softwareName property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSoftwareName(){
		return softwareName;
	}

	/**
	 * Sets the value of the softwareName property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSoftwareName(String value){
		this.softwareName = value;
	}

	/**
	 * Gets the value of the softwareVersion property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSoftwareVersion(){
		return softwareVersion;
	}

	/**
	 * Sets the value of the softwareVersion property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSoftwareVersion(String value){
		this.softwareVersion = value;
	}

}
