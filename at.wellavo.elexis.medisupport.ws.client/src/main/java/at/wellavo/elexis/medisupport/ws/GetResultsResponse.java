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
 *         &lt;element name="GetResultsResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="somethingWaiting" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="results" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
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
	"getResultsResult", "somethingWaiting", "results"
})
@XmlRootElement(name = "GetResultsResponse")
public class GetResultsResponse {

	@XmlElement(name = "GetResultsResult")
	protected String getResultsResult;
	// This is a primitive, so an absent element reads as false and the element is always written
	// on output.
	protected boolean somethingWaiting;
	// This maps to xsd:base64Binary. JAXB decodes the text to raw bytes when reading and encodes
	// them when writing. The value is null when the element is absent.
	protected byte[] results;

	/**
	 * Gets the value of the getResultsResult property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getGetResultsResult(){
		return getResultsResult;
	}

	/**
	 * Sets the value of the getResultsResult property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setGetResultsResult(String value){
		this.getResultsResult = value;
	}

	/**
	 * Gets the value of the somethingWaiting property.
	 *
	 */
	public boolean isSomethingWaiting(){
		return somethingWaiting;
	}

	/**
	 * Sets the value of the somethingWaiting property.
	 *
	 */
	public void setSomethingWaiting(boolean value){
		this.somethingWaiting = value;
	}

	/**
	 * Gets the value of the results property.
	 *
	 * @return possible object is byte[]
	 */
	public byte[] getResults(){
		// This returns the array itself, so a caller's changes to it alter this object.
		return results;
	}

	/**
	 * Sets the value of the results property.
	 *
	 * @param value allowed object is byte[]
	 */
	public void setResults(byte[] value){
		this.results = value;
	}

}
