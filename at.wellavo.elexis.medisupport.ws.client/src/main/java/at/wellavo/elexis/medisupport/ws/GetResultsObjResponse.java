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
 *         &lt;element name="GetResultsObjResult" type="{http://tempuri.org/}ResultTransferedFile" minOccurs="0"/>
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
	"getResultsObjResult"
})
@XmlRootElement(name = "GetResultsObjResponse")
public class GetResultsObjResponse {

	// The element is named GetResultsObjResult while the field starts lower case, so the name is
	// given explicitly. The value is null when the element was absent.
	@XmlElement(name = "GetResultsObjResult")
	protected ResultTransferedFile getResultsObjResult;

	/**
	 * Gets the value of the getResultsObjResult property.
	 *
	 * @return possible object is {@link ResultTransferedFile }
	 *
	 */
	public ResultTransferedFile getGetResultsObjResult(){
		return getResultsObjResult;
	}

	/**
	 * Sets the value of the getResultsObjResult property.
	 *
	 * @param value allowed object is {@link ResultTransferedFile }
	 *
	 */
	public void setGetResultsObjResult(ResultTransferedFile value){
		this.getResultsObjResult = value;
	}

}
