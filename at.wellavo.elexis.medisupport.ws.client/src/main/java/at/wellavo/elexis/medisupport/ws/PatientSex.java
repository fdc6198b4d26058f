package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PatientSex.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="PatientSex">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="M"/>
 *     &lt;enumeration value="F"/>
 *     &lt;enumeration value="I"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PatientSex")
@XmlEnum
public enum PatientSex {

    M,
    F,
    I;

    /**
     * The constant names double as the XML values, so renaming a constant changes what is sent and
     * accepted on the wire.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. It throws IllegalArgumentException for anything but exactly "M",
     * "F" or "I", and NullPointerException on null.
     */
    public static PatientSex fromValue(String v) {
        return valueOf(v);
    }

}
