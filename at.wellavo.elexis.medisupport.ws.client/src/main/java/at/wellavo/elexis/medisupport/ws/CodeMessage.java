package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CodeMessage.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class. <p>
 *
 * <pre>
 * &lt;simpleType name="CodeMessage">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SUCCESSFUL"/>
 *     &lt;enumeration value="PARAMETER_NOT_VALID"/>
 *     &lt;enumeration value="REQUIRED_PARAMETERS_EMPTY"/>
 *     &lt;enumeration value="PASSWORD_MISMATCH"/>
 *     &lt;enumeration value="USER_NOT_AUTHORIZED"/>
 *     &lt;enumeration value="INTERNAL_ERROR"/>
 *     &lt;enumeration value="NO_DATA_AVAILABLE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 *
 */
@XmlType(name = "CodeMessage")
@XmlEnum
public enum CodeMessage {

	/**
	 * There is no XmlEnumValue, so each constant's name is its XML text. Spelling must match the
	 * schema enumeration exactly.
	 */
	SUCCESSFUL, PARAMETER_NOT_VALID, REQUIRED_PARAMETERS_EMPTY, PASSWORD_MISMATCH, USER_NOT_AUTHORIZED,
	INTERNAL_ERROR, NO_DATA_AVAILABLE;

	public String value(){
		return name();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for text that matches no constant and
	 * NullPointerException for null.
	 */
	public static CodeMessage fromValue(String v){
		return valueOf(v);
	}

}
