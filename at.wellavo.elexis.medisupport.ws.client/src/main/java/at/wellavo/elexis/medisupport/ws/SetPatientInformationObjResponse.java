/*
 * JAXB root for the SetPatientInformationObjResponse element; it holds one ResultInformation,
 * which JAXB fills directly through the field.
 */
package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the response element SetPatientInformationObjResponse.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"setPatientInformationObjResult"
})
@XmlRootElement(name = "SetPatientInformationObjResponse")
public class SetPatientInformationObjResponse {
	
	// The name is given explicitly because FIELD access would otherwise use the lower-case field
	// name.
	@XmlElement(name = "SetPatientInformationObjResult")
	protected ResultInformation setPatientInformationObjResult;
	
}
