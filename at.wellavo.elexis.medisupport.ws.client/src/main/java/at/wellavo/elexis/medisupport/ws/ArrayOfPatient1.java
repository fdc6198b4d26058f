package at.wellavo.elexis.medisupport.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ArrayOfPatient1 complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfPatient1">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="patient" type="{http://tempuri.org/}patient" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPatient1", propOrder = {
	"patient"
})
public class ArrayOfPatient1 {

	// Nillable means a null entry in this list is written as a patient element marked xsi:nil
	// instead of being dropped, and such an element reads back as a null entry.
	@XmlElement(nillable = true)
	protected List<Patient2> patient;

	/**
	 * Gets the value of the patient property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the patient property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getPatient().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Patient2 }
	 *
	 *
	 */
	public List<Patient2> getPatient(){
		// The list is created on first access, so this getter never returns null. An empty list
		// writes no patient elements at all.
		if (patient == null) {
			patient = new ArrayList<Patient2>();
		}
		// The live field is returned so callers add entries to it directly, which is why there is
		// no setter.
		return this.patient;
	}

}
