package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WorkingDataBase: the database of the lab site the doctor works with.
 * 
 * <pre>
 * &lt;simpleType name="WorkingDataBase">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="BERN"/>
 *     &lt;enumeration value="FRIBOURG"/>
 *     &lt;enumeration value="LAUSANNE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "WorkingDataBase")
@XmlEnum
public enum WorkingDataBase {
	
	BERN, FRIBOURG, LAUSANNE;
	
	public String value(){
		return name();
	}
	
	public static WorkingDataBase fromValue(String v){
		return valueOf(v);
	}
	
}
