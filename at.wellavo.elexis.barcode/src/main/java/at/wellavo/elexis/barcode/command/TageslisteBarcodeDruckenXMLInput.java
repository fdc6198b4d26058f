/*
 * Builds the DOM document for the daily appointment list. The constructor creates a root "Termine"
 * element with a formatted date. Each addTermin call then appends one "Termin" element with
 * startzeit and dauer attributes and a "Patient" child holding the label and barcode as text
 * elements. The TimeTool overload formats its values and delegates to the String overload. Both
 * overloads write into the doc and termine fields set by the constructor, so they depend on it
 * having succeeded.
 */
package at.wellavo.elexis.barcode.command;

import at.wellavo.elexis.barcode.Activator;

import ch.rgw.tools.TimeTool;

import java.io.StringWriter;
import java.util.Calendar;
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

public class TageslisteBarcodeDruckenXMLInput {
	
	/**
	 * root and termine both end up referencing the same root element.
	 */
	Element root;
	Document doc;
	Element termine;
	
	public TageslisteBarcodeDruckenXMLInput(TimeTool date){
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			docBuilder = dbfac.newDocumentBuilder();
			doc = docBuilder.newDocument();
			/* erstelle Root-Element "Termine" */
			termine = doc.createElement("Termine");

			Locale l = Locale.getDefault();
			// The date string follows the pattern "<long weekday>, <day>. <long month> <year>",
			// with the names taken in the JVM's default locale.
			String datum = date.getDisplayName(TimeTool.DAY_OF_WEEK, TimeTool.LONG, l) +", "
					+ date.get(Calendar.DAY_OF_MONTH) + ". "
					+ date.getDisplayName(Calendar.MONTH, TimeTool.LONG, l) +" "
					+date.get(Calendar.YEAR);
			termine.setAttribute("datum", datum);
			
			doc.appendChild(termine);
			root = termine;
			
		} catch (ParserConfigurationException e) {
			Status status = new Status(Status.ERROR, Activator.PLUGIN_ID, "Error on Tagesliste XML input creation.", e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		
	}
	
	public void addTermin(TimeTool startTime, int durationInMinutes, String label,
			String barcode){
		
		// The start time gets the suffix " Uhr", and the duration is passed on as its decimal
		// string; for example, 30 minutes becomes "30".
		String startZeit = startTime.toString(TimeTool.TIME_SMALL) + " Uhr";
		addTermin(startZeit,
			String.valueOf(durationInMinutes), label, barcode);
	}
	
	public void addTermin(String startzeit, String dauer, String patientLabel,
			String patientBarcodeKennung){
		
		// Appointments appear in the document in the order addTermin is called; nothing here sorts
		// them.
		Element termin = doc.createElement("Termin");
		termin.setAttribute("startzeit", startzeit);
		termin.setAttribute("dauer", dauer);
		
		Element patient = doc.createElement("Patient");
		
		Element patLabel = doc.createElement("patientLabel");
		// Label and barcode are stored as text content, so markup characters in them are escaped
		// when the document is serialized.
		patLabel.setTextContent(patientLabel);
		
		Element patBarcodeKennung = doc.createElement("patientBarcodeKennung");
		patBarcodeKennung.setTextContent(patientBarcodeKennung);
		
		patient.appendChild(patLabel);
		patient.appendChild(patBarcodeKennung);
		termin.appendChild(patient);
		termine.appendChild(termin);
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
			Status status = new Status(Status.ERROR, Activator.PLUGIN_ID, "Error on XML output transformation.", e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		return null;
	}

}
