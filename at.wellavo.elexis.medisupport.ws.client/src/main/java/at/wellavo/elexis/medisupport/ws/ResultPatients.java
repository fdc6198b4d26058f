package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultPatients complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResultPatients">
 *   &lt;complexContent>
 *     &lt;extension base="{https://www.medisupport.ch/}ResultOfCodeMessage">
 *       &lt;sequence>
 *         &lt;element name="Patients" type="{https://www.medisupport.ch/}ArrayOfPatient" minOccurs="0"/>
 *         &lt;element name="NeedSetInformation" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultPatients", propOrder = { "patients", "needSetInformation" })
public class ResultPatients
	extends ResultOfCodeMessage
{
	
	// Patients is optional and is null when absent, so callers must check it before iterating. The
	// elements inherited from ResultOfCodeMessage are written before the ones listed in this
	// propOrder.
	@XmlElement(name = "Patients")
	protected ArrayOfPatient patients;
	// This is a primitive boolean, so a missing element reads as false and cannot be told apart
	// from an explicit false.
	@XmlElement(name = "NeedSetInformation")
	protected boolean needSetInformation;
	
	/**
	 * Gets the value of the patients property.
	 * 
	 * @return possible object is {@link ArrayOfPatient }
	 * 
	 */
	public ArrayOfPatient getPatients(){
		return patients;
	}
	
	/**
	 * Sets the value of the patients property.
	 * 
	 * @param value
	 *            allowed object is {@link ArrayOfPatient }
	 * 
	 */
	public void setPatients(ArrayOfPatient value){
		this.patients = value;
	}
	
	/**
	 * Gets the value of the needSetInformation property.
	 * 
	 */
	public boolean isNeedSetInformation(){
		return needSetInformation;
	}
	
	/**
	 * Sets the value of the needSetInformation property.
	 * 
	 */
	public void setNeedSetInformation(boolean value){
		this.needSetInformation = value;
	}
	
}
