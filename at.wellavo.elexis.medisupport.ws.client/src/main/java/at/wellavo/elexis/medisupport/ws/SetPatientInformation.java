/*
 * JAXB binding of the flat SetPatientInformation request. With FIELD access and no accessors, JAXB
 * reads and writes the protected fields directly and emits them as elements in propOrder sequence.
 */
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
 * Java class for the request element SetPatientInformation, the flat form of
 * SetPatientInformationObj: every field its own element, named as the field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"doctorCode", "password", "doctorPatientId", "labPatientId", "patientLastName",
	"patientFirstName", "patientBirthDate", "patientSex", "patientInsuranceCardNumber",
	"patientInsurance", "patientInsuranceNumber", "language", "loginIntegrator", "codeIntegrator",
	"softwareName", "softwareVersion"
})
@XmlRootElement(name = "SetPatientInformation")
public class SetPatientInformation {
	
	// The field names are also the element names, since no @XmlElement renames them.
	protected String doctorCode;
	protected String password;
	protected String doctorPatientId;
	protected String labPatientId;
	protected String patientLastName;
	protected String patientFirstName;
	// Marked required and written as an xs:dateTime.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar patientBirthDate;
	// Required; the PatientSex enum is written as its string value.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected PatientSex patientSex;
	protected String patientInsuranceCardNumber;
	protected String patientInsurance;
	protected String patientInsuranceNumber;
	protected String language;
	protected String loginIntegrator;
	protected String codeIntegrator;
	protected String softwareName;
	protected String softwareVersion;
	
}
