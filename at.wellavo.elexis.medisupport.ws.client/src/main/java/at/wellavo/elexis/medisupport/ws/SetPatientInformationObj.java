package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the request element SetPatientInformationObj: integrator, doctor and patient,
 * each optional, in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"integrator", "doctor", "patient"
})
@XmlRootElement(name = "SetPatientInformationObj")
public class SetPatientInformationObj {
	
	protected IntegratorInformation integrator;
	protected DoctorInformation doctor;
	protected PatientInformation patient;
	
}
