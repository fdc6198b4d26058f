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
 *         &lt;element name="GetPatientsResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="isInMemory" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="results" type="{http://tempuri.org/}ArrayOfPatient1" minOccurs="0"/>
 *         &lt;element name="error" type="{http://www.w3.org/2001/XMLSchema}int"/>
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
	"getPatientsResult", "isInMemory", "results", "error"
})
@XmlRootElement(name = "GetPatientsResponse")
public class GetPatientsResponse {

	// The capitalised element name differs from the field name, so it is given explicitly.
	@XmlElement(name = "GetPatientsResult")
	protected String getPatientsResult;
	// This is a primitive, so it is always written, and an absent element reads as false. An
	// explicit false and a missing element cannot be told apart. The accessor name isIsInMemory
	// follows the field name.
	protected boolean isInMemory;
	// This is null when the element is absent. When it is present, its patient list is never null.
	protected ArrayOfPatient1 results;
	// This defaults to 0 when the element is absent. The shown code gives no meaning to any value.
	protected int error;

	/**
	 * Gets the value of the getPatientsResult property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getGetPatientsResult(){
		return getPatientsResult;
	}

	/**
	 * Sets the value of the getPatientsResult property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setGetPatientsResult(String value){
		this.getPatientsResult = value;
	}

	/**
	 * Gets the value of the isInMemory property.
	 *
	 */
	public boolean isIsInMemory(){
		return isInMemory;
	}

	/**
	 * Sets the value of the isInMemory property.
	 *
	 */
	public void setIsInMemory(boolean value){
		this.isInMemory = value;
	}

	/**
	 * Gets the value of the results property.
	 *
	 * @return possible object is {@link ArrayOfPatient1 }
	 *
	 */
	public ArrayOfPatient1 getResults(){
		return results;
	}

	/**
	 * Sets the value of the results property.
	 *
	 * @param value allowed object is {@link ArrayOfPatient1 }
	 *
	 */
	public void setResults(ArrayOfPatient1 value){
		this.results = value;
	}

	/**
	 * Gets the value of the error property.
	 *
	 */
	public int getError(){
		return error;
	}

	/**
	 * Sets the value of the error property.
	 *
	 */
	public void setError(int value){
		this.error = value;
	}

}
