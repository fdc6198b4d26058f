/**
 * The JAXB classes of the Mepha customer order request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package customer.order.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
