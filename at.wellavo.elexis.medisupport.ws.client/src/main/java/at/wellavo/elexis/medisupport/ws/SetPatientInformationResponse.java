package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the response element SetPatientInformationResponse: an error number, 0 if
 * none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"error"
})
@XmlRootElement(name = "SetPatientInformationResponse")
public class SetPatientInformationResponse {
	
	protected int error;
	
}
