/**
 * The types of the Medisupport web service; its elements are qualified with its namespace.
 */
@XmlSchema(namespace = "https://www.medisupport.ch/", elementFormDefault = XmlNsForm.QUALIFIED)
package at.wellavo.elexis.medisupport.ws;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
