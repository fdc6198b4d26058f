package at.wellavo.elexis.mepha.orders.core;

import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import at.wellavo.elexis.mepha.orders.core.model.MephaResponse;
import customer.order.request.CustomerOrderRequest;
import customer.order.response.CustomerOrderResponse;
import customer.order.response.ProductOrderLineResponse;

/**
 * Writes the customer order request as XML and reads the Mepha server's customer order response.
 */
public class MephaXMLParser {
	private static final Logger log = LoggerFactory.getLogger(MephaXMLParser.class);
	
	/**
	 * @return the request as XML, or null if it could not be written
	 */
	public String writeCustomerOrderRequestXML(CustomerOrderRequest request){
		try {
			StringWriter xml = new StringWriter();
			createContext(CustomerOrderRequest.class).createMarshaller().marshal(request, xml);
			return xml.toString();
		} catch (JAXBException e) {
			log.error("Error writing the CustomerOrderRequest", e);
			return null;
		}
	}
	
	/**
	 * @return the response read from the stream, or null if it could not be read
	 */
	public MephaResponse readMephaResponse(InputStream in){
		try {
			CustomerOrderResponse response = (CustomerOrderResponse) createContext(
				CustomerOrderResponse.class).createUnmarshaller().unmarshal(in);
			StringBuilder errors = new StringBuilder();
			for (ProductOrderLineResponse line : response.getProductOrderLineResponse()) {
				if (line.getProductError() != null) {
					if (line.getProductOrderLine() != null
						&& line.getProductOrderLine().getPharmaCode() != null) {
						errors.append(line.getProductOrderLine().getPharmaCode().getId())
							.append(": ");
					}
					errors.append(line.getProductError().getMessage()).append("\n");
				}
			}
			String date = response.getDeliveryDate() == null ? ""
					: new SimpleDateFormat("dd.MM.yyyy") //$NON-NLS-1$
						.format(response.getDeliveryDate().toGregorianCalendar().getTime());
			List<Object> lines = new ArrayList<>(response.getProductOrderLineResponse());
			return new MephaResponse(lines, date,
				response.getReferenceNumber() == null ? "" : response.getReferenceNumber(),
				errors.toString().trim());
		} catch (JAXBException | ClassCastException e) {
			log.error("Error reading the Mepha response", e);
			return null;
		}
	}
	
	/**
	 * The JAXB runtime is found through this bundle's class loader (the service file
	 * META-INF/services/javax.xml.bind.JAXBContext), which also loads the package's classes.
	 */
	private JAXBContext createContext(Class<?> root) throws JAXBException{
		return JAXBContext.newInstance(root.getPackage().getName(),
			MephaXMLParser.class.getClassLoader());
	}
}
