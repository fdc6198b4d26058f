/*
 * Builds the DOM document that the Leistungsblock XSLT turns into a barcode sheet. The constructor
 * creates a root "Leistungsblock" element holding a formatted print date, the block label and a
 * block barcode. It then adds one "Leistung" child per element of the block, each with its text
 * and its own barcode. getDocument is what the print command passes on to DOMToPdf, and
 * outputElement serializes the same document to an indented string. If the XML parser cannot be
 * configured, the error is shown and doc stays null.
 */
package at.wellavo.elexis.barcode.command;

import at.wellavo.elexis.barcode.Activator;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;

import ch.elexis.core.model.ICodeElement;
import ch.elexis.data.Leistungsblock;
import ch.rgw.tools.TimeTool;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class creates the XML input for an print out of the
 * given Leistungsblock and the an internal Code128 barcode.<br>
 * 
 * Do not mix this class or its input with ean13 or code128 (get-kuerzel) codes.
 * This is a custom format. 
 * 
 * @see BarcodeCreator
 * 
 */
public class LeistungsblockBarcodeDruckenXMLInput {
	
	/**
	 * root and leistungsblock both end up referencing the same root element.
	 */
	Element root;
	Document doc;
	Element leistungsblock;
	
	public LeistungsblockBarcodeDruckenXMLInput(TimeTool date, Leistungsblock lb){
		
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			doc = docBuilder.newDocument();
			/* erstelle Root-Element "Leistungsblock" */
			leistungsblock = doc.createElement("Leistungsblock");
			
			Locale l = Locale.getDefault();
			// The date string follows the pattern "<long weekday>, <day>. <long month> <year>",
			// with the names taken in the JVM's default locale.
			String datum = date.getDisplayName(TimeTool.DAY_OF_WEEK, TimeTool.LONG, l) +", "
					+ date.get(Calendar.DAY_OF_MONTH) + ". "
					+ date.getDisplayName(Calendar.MONTH, TimeTool.LONG, l) +" "
					+date.get(Calendar.YEAR);
			leistungsblock.setAttribute("druckdatum", datum);
			leistungsblock.setAttribute("blockname", lb.getLabel());
			
			// The element is attached as the document root before the children are added, so
			// addLeistungen appends into the live document.
			doc.appendChild(leistungsblock);
			root = leistungsblock;
			// Must run after doc and leistungsblock are assigned, because it creates its elements
			// from doc and appends them to leistungsblock.
			addLeistungen(lb);
			
		} catch (ParserConfigurationException e) {
			Status status =
				new Status(Status.ERROR, Activator.PLUGIN_ID, "Error on Tagesliste XML input creation.",
					e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		
	}
	
	private void addLeistungen(Leistungsblock lb){
		// The barcode for the whole block goes on the root element, separate from the per-entry
		// barcodes.
		leistungsblock.setAttribute("barcode", BarcodeCreator.createInternalCode128FromLeistungsblock(lb));
		List<ICodeElement> elements = lb.getElements();
		Iterator<ICodeElement> elementIterator = elements.iterator();
		
		while (elementIterator.hasNext()) {
			Element leistung = doc.createElement("Leistung");
			ICodeElement iCodeElement =  elementIterator.next();
			// The key is the element's fully qualified class name, then "::", then its ID. For
			// example, class a.b.C with ID "x1" gives "a.b.C::x1", which BarcodeCreator then
			// encodes.
			String storeToString = iCodeElement.getClass().getName() + "::" + iCodeElement.getId();
			String code128String = BarcodeCreator.createInternalCode128fromVerrechenbarObjectString(storeToString);
			leistung.setAttribute("bezeichnung", iCodeElement.getText());
			leistung.setAttribute("barcode", code128String);
			// Children are appended in the iteration order of getElements, so the printed order
			// follows the block's element order.
			leistungsblock.appendChild(leistung);
		}
		
	}
	
	public Element getRootElement(){
		return root;
	}
	
	public Document getDocument(){
		return doc;
	}
	
	/**
	 * Output XML formatted String of created document.
	 */
	public String outputElement(){
		// Returns null instead of throwing when serialization fails, after showing the error.
		try {
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans;
			trans = transfac.newTransformer();
			// The output leaves out the XML declaration and is indented, giving a readable
			// fragment rather than a standalone file header.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			return sw.toString();
		} catch (TransformerException e) {
			Status status =
				new Status(Status.ERROR, Activator.PLUGIN_ID, "Error on XML output transformation.",
					e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		return null;
	}
	
}
