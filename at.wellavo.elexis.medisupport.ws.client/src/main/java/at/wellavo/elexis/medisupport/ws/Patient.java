package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Patient complex type: a patient known to the lab, as found by GetPatientsObj,
 * with the fields of {@link PatientInformation}; IdFromCyberLab is the lab's id of the patient.
 * 
 * <pre>
 * &lt;complexType name="Patient">
 *   &lt;complexContent>
 *     &lt;extension base="{https://www.medisupport.ch/}PatientInformation"/>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Patient")
public class Patient
	extends PatientInformation
{
	
}
