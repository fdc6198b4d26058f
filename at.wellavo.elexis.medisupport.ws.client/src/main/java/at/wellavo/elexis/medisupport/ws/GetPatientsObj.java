package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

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
 *         &lt;element name="integrator" type="{http://tempuri.org/}IntegratorInformation" minOccurs="0"/>
 *         &lt;element name="doctor" type="{http://tempuri.org/}DoctorInformation" minOccurs="0"/>
 *         &lt;element name="patient" type="{http://tempuri.org/}PatientInformation" minOccurs="0"/>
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
	"integrator", "doctor", "patient"
})
@XmlRootElement(name = "GetPatientsObj")
public class GetPatientsObj {

	// This groups the same kind of data as GetPatients into three nested objects. Each one is
	// optional and is left out of the XML when null.
	protected IntegratorInformation integrator;
	protected DoctorInformation doctor;
	// These fields keep their lower-case names as element names, unlike the capitalised elements
	// inside the nested types.
	protected PatientInformation patient;

	/**
	 * Gets the value of the integrator property.
	 *
	 * @return possible object is {@link IntegratorInformation }
	 *
	 */
	public IntegratorInformation getIntegrator(){
		return integrator;
	}

	/**
	 * Sets the value of the integrator property.
	 *
	 * @param value allowed object is {@link IntegratorInformation }
	 *
	 */
	public void setIntegrator(IntegratorInformation value){
		this.integrator = value;
	}

	/**
	 * Gets the value of the doctor property.
	 *
	 * @return possible object is {@link DoctorInformation }
	 *
	 */
	public DoctorInformation getDoctor(){
		return doctor;
	}

	/**
	 * Sets the value of the doctor property.
	 *
	 * @param value allowed object is {@link DoctorInformation }
	 *
	 */
	public void setDoctor(DoctorInformation value){
		this.doctor = value;
	}

	/**
	 * Gets the value of the patient property.
	 *
	 * @return possible object is {@link PatientInformation }
	 *
	 */
	public PatientInformation getPatient(){
		return patient;
	}

	/**
	 * Sets the value of the patient property.
	 *
	 * @param value allowed object is {@link PatientInformation }
	 *
	 */
	public void setPatient(PatientInformation value){
		this.patient = value;
	}

}
