package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for patient complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="patient">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="doctorId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="labId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="lastName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="firstName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="sex" type="{http://tempuri.org/}PatientSex" nillable="true"/>
 *         &lt;element name="birthDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" nillable="true"/>
 *         &lt;element name="addressLine1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addressLine2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addressZipCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addressCity" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="addressCountry" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patient", propOrder = {
	"doctorId", "labId", "lastName", "firstName", "sex", "birthDate", "addressLine1", "addressLine2",
	"addressZipCode", "addressCity", "addressCountry"
})
public class Patient2 {

	// The class is named Patient2, but it binds to the schema type named patient, because the
	// XmlType name decides the XML type and the class name does not. Field names are element
	// names. The two id strings are optional and are omitted when null.
	protected String doctorId;
	protected String labId;
	protected String lastName;
	protected String firstName;
	// This element is both required and nillable, so a null sex is still written, as an element
	// marked xsi:nil, and is not left out. Readers must expect null here even though the element
	// is always present. The enum is written as its text form.
	@XmlElement(required = true, nillable = true)
	@XmlSchemaType(name = "string")
	protected PatientSex sex;
	// The same rule applies to birthDate: null becomes an xsi:nil element, and a nil element reads
	// back as null. A non-null value is written in xsd:dateTime form.
	@XmlElement(required = true, nillable = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar birthDate;
	// The address fields are optional strings. Null leaves the element out, and an empty string
	// writes an empty one. Nothing here checks the zip code or country format, or that the lines
	// are filled in order.
	protected String addressLine1;
	protected String addressLine2;
	protected String addressZipCode;
	protected String addressCity;
	protected String addressCountry;

	/**
	 * Gets the value of the doctorId property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDoctorId(){
		return doctorId;
	}

	/**
	 * Sets the value of the doctorId property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDoctorId(String value){
		this.doctorId = value;
	}

	/**
	 * Gets the value of the labId property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLabId(){
		return labId;
	}

	/**
	 * Sets the value of the labId property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLabId(String value){
		this.labId = value;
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
	 * @param value allowed object is {@link String }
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
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setFirstName(String value){
		this.firstName = value;
	}

	/**
	 * Gets the value of the sex property.
	 *
	 * @return possible object is {@link PatientSex }
	 *
	 */
	public PatientSex getSex(){
		return sex;
	}

	/**
	 * Sets the value of the sex property.
	 *
	 * @param value allowed object is {@link PatientSex }
	 *
	 */
	public void setSex(PatientSex value){
		this.sex = value;
	}

	/**
	 * Gets the value of the birthDate property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 *
	 */
	public XMLGregorianCalendar getBirthDate(){
		// This returns the stored calendar object itself, so a caller's changes to it alter this
		// patient.
		return birthDate;
	}

	/**
	 * Sets the value of the birthDate property.
	 *
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 *
	 */
	public void setBirthDate(XMLGregorianCalendar value){
		this.birthDate = value;
	}

	/**
	 * Gets the value of the addressLine1 property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddressLine1(){
		return addressLine1;
	}

	/**
	 * Sets the value of the addressLine1 property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setAddressLine1(String value){
		this.addressLine1 = value;
	}

	/**
	 * Gets the value of the addressLine2 property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddressLine2(){
		return addressLine2;
	}

	/**
	 * Sets the value of the addressLine2 property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setAddressLine2(String value){
		this.addressLine2 = value;
	}

	/**
	 * Gets the value of the addressZipCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddressZipCode(){
		return addressZipCode;
	}

	/**
	 * Sets the value of the addressZipCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setAddressZipCode(String value){
		this.addressZipCode = value;
	}

	/**
	 * Gets the value of the addressCity property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddressCity(){
		return addressCity;
	}

	/**
	 * Sets the value of the addressCity property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setAddressCity(String value){
		this.addressCity = value;
	}

	/**
	 * Gets the value of the addressCountry property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddressCountry(){
		return addressCountry;
	}

	/**
	 * Sets the value of the addressCountry property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setAddressCountry(String value){
		this.addressCountry = value;
	}

}
