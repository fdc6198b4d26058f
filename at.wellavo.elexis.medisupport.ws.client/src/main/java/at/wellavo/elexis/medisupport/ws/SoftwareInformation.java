package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SoftwareInformation complex type: the software the integrator uses.
 * 
 * <pre>
 * &lt;complexType name="SoftwareInformation">
 *   &lt;sequence>
 *     &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *     &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *   &lt;/sequence>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoftwareInformation", propOrder = {
	"name", "version"
})
public class SoftwareInformation {
	
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "Version")
	protected String version;
	
	public String getName(){
		return name;
	}
	
	public void setName(String value){
		this.name = value;
	}
	
	public String getVersion(){
		return version;
	}
	
	public void setVersion(String value){
		this.version = value;
	}
	
}
