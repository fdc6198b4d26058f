/**
 * The JAXB classes of the Mepha customer order response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package customer.order.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
