package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ResultInformation complex type: the result of SetPatientInformationObj, a
 * return code and its messages.
 * 
 * <pre>
 * &lt;complexType name="ResultInformation">
 *   &lt;complexContent>
 *     &lt;extension base="{https://www.medisupport.ch/}ResultOfCodeMessage"/>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResultInformation")
public class ResultInformation
	extends ResultOfCodeMessage
{
	
}
