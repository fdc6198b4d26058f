/*
 * Round-trips the Mepha XML parser. A request with one product order line is written and checked
 * by XPath, then a hand-written response is read back. The read covers the reformatted delivery
 * date, the reference number, the joined error messages and the raw error key of the rejected
 * line. A document with an unknown root element must give null.
 */
package at.wellavo.elexis.mepha.orders.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

import at.wellavo.elexis.mepha.orders.core.model.MephaResponse;
import customer.order.request.CustomerOrderRequest;
import customer.order.request.OrderLines;
import customer.order.request.PharmaCode;
import customer.order.request.ProductOrderLine;
import customer.order.response.ProductOrderLineResponse;

public class MephaXMLParserTest {
	
	@Test
	public void writesRequestAndReadsResponse() throws Exception{
		CustomerOrderRequest request = new CustomerOrderRequest();
		request.setOrderLines(new OrderLines());
		ProductOrderLine line = new ProductOrderLine();
		line.setOrderQuantity(BigInteger.valueOf(4));
		PharmaCode code = new PharmaCode();
		code.setId("1111111");
		line.setPharmaCode(code);
		// Product lines and label lines share one list, so the product line is added through that
		// shared list.
		request.getOrderLines().getProductOrderLineOrProductLabelOrderLine().add(line);
		MephaXMLParser parser = new MephaXMLParser();
		String xml = parser.writeCustomerOrderRequestXML(request);
		XPath xpath = XPathFactory.newInstance().newXPath();
		// One concat of the pharma code attribute and the quantity element checks where both
		// values end up in the written XML with a single evaluation.
		assertEquals("1111111 4", xpath.evaluate(
			"concat(//orderLines/productOrderLine/pharmaCode/@id, ' ', //productOrderLine/orderQuantity)",
			new InputSource(new StringReader(xml))));
		
		String answer = "<customerOrderResponse><deliveryDate>2024-03-05</deliveryDate>"
			+ "<referenceNumber>R1</referenceNumber><productOrderLineResponse lineAccepted=\"false\">"
			+ "<productOrderLine><pharmaCode id=\"9\"/></productOrderLine><productError>"
			+ "<messageKey>K</messageKey><message>Unbekannt</message></productError>"
			+ "</productOrderLineResponse></customerOrderResponse>";
		MephaResponse response = parser.readMephaResponse(
			new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
		// The ISO date of the answer comes back in day.month.year form.
		assertEquals("05.03.2024", response.getDate());
		assertEquals("R1", response.getRefNumber());
		// Each error reads as the line's pharma code, a colon and the message.
		assertEquals("9: Unbekannt", response.getErrorMessages());
		assertEquals("K", ((ProductOrderLineResponse) response.getProductOrderLines().get(0))
			.getProductError().getMessageKey());
		// A root other than the customer order response gives null rather than an exception.
		assertNull(parser.readMephaResponse(new ByteArrayInputStream("<x/>".getBytes())));
	}
}
