package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="GetPatientsObjResult" type="{http://tempuri.org/}ResultPatients" minOccurs="0"/>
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
	"getPatientsObjResult"
})
@XmlRootElement(name = "GetPatientsObjResponse")
public class GetPatientsObjResponse {

	// The element is named GetPatientsObjResult while the field starts lower case, so the name is
	// given explicitly. The doubled "Get" in the accessor names comes from the field name. The
	// value is null when the element was absent.
	@XmlElement(name = "GetPatientsObjResult")
	protected ResultPatients getPatientsObjResult;

	/**
	 * Gets the value of the getPatientsObjResult property.
	 *
	 * @return possible object is {@link ResultPatients }
	 *
	 */
	public ResultPatients getGetPatientsObjResult(){
		return getPatientsObjResult;
	}

	/**
	 * Sets the value of the getPatientsObjResult property.
	 *
	 * @param value allowed object is {@link ResultPatients }
	 *
	 */
	public void setGetPatientsObjResult(ResultPatients value){
		this.getPatientsObjResult = value;
	}

}
