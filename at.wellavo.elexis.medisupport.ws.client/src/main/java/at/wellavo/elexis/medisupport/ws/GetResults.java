package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="doctorCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="eraseIfGetResultsOK" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="loginIntegrator" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="codeIntegrator" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="softwareName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="softwareVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
	"doctorCode", "password", "eraseIfGetResultsOK", "loginIntegrator", "codeIntegrator", "softwareName",
	"softwareVersion"
})
@XmlRootElement(name = "GetResults")
public class GetResults {

	// The field names are the element names here, as in GetPatients. Output order follows
	// propOrder, so a new field must be added there as well.
	protected String doctorCode;
	protected String password;
	// This is a primitive, so the element is always written and is false unless set. There is no
	// way to leave it out of the request. A false value here and a missing element read back the
	// same.
	protected boolean eraseIfGetResultsOK;
	// These four fields match the integrator and software fields of GetPatients and are sent in
	// the same way.
	protected String loginIntegrator;
	protected String codeIntegrator;
	protected String softwareName;
	protected String softwareVersion;

	/**
	 * Gets the value of the doctorCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getDoctorCode(){
		return doctorCode;
	}

	/**
	 * Sets the value of the doctorCode property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setDoctorCode(String value){
		this.doctorCode = value;
	}

	/**
	 * Gets the value of the password property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getPassword(){
		return password;
	}

	/**
	 * Sets the value of the password property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setPassword(String value){
		this.password = value;
	}

	/**
	 * Gets the value of the eraseIfGetResultsOK property.
	 *
	 */
	public boolean isEraseIfGetResultsOK(){
		return eraseIfGetResultsOK;
	}

	/**
	 * Sets the value of the eraseIfGetResultsOK property.
	 *
	 */
	public void setEraseIfGetResultsOK(boolean value){
		// This stores the value as given. No other field in this class depends on it.
		this.eraseIfGetResultsOK = value;
	}

	/**
	 * Gets the value of the loginIntegrator property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLoginIntegrator(){
		return loginIntegrator;
	}

	/**
	 * Sets the value of the loginIntegrator property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setLoginIntegrator(String value){
		this.loginIntegrator = value;
	}

	/**
	 * Gets the value of the codeIntegrator property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getCodeIntegrator(){
		return codeIntegrator;
	}

	/**
	 * Sets the value of the codeIntegrator property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setCodeIntegrator(String value){
		this.codeIntegrator = value;
	}

	/**
	 * Gets the value of the softwareName property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSoftwareName(){
		return softwareName;
	}

	/**
	 * Sets the value of the softwareName property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSoftwareName(String value){
		this.softwareName = value;
	}

	/**
	 * Gets the value of the softwareVersion property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getSoftwareVersion(){
		return softwareVersion;
	}

	/**
	 * Sets the value of the softwareVersion property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setSoftwareVersion(String value){
		this.softwareVersion = value;
	}

}
