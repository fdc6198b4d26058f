package at.wellavo.elexis.medisupport.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ArrayOfPatient complex type.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfPatient">
 *   &lt;sequence>
 *     &lt;element name="Patient" type="{https://www.medisupport.ch/}Patient" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPatient", propOrder = {
	"patient"
})
public class ArrayOfPatient {
	
	@XmlElement(name = "Patient", nillable = true)
	protected List<Patient> patient;
	
	/**
	 * Gets the value of the patient property, the live list.
	 */
	public List<Patient> getPatient(){
		if (patient == null) {
			patient = new ArrayList<Patient>();
		}
		return this.patient;
	}
	
}
