package ch.elexis.TarmedRechnung;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.interfaces.IRnOutputter;
import ch.elexis.data.Mandant;
import ch.elexis.data.Rechnung;

/**
 * Stand-in for the Elexis host: writes an invoice as a plain XML document, a request whose
 * payload (type invoice, reminder or credit) holds the invoice and its biller.
 */
public abstract class XMLExporter implements IRnOutputter {
	private static Logger log = LoggerFactory.getLogger(XMLExporter.class);
	
	protected Namespace nsinvoice =
		Namespace.getNamespace("invoice", "http://www.forum-datenaustausch.ch/invoice");
	
	/**
	 * Writes the invoice to the file.
	 * 
	 * @param doVerify
	 *            refuse an invoice without an amount or mandator
	 * @return the document written, or null if it failed; the invoice then has status
	 *         {@link Rechnung#FEHLERHAFT}
	 */
	public Document doExport(Rechnung rn, String path, TYPE type, boolean doVerify){
		Mandant mandant = rn.getMandant();
		if (doVerify && (rn.get("Betrag").isEmpty() || !mandant.exists())) {
			log.error("Rechnung " + rn.getNr() + " ist unvollständig");
			rn.setStatus(Rechnung.FEHLERHAFT);
			return null;
		}
		String payloadType = type == TYPE.STORNO ? "credit"
				: rn.getStatus() == Rechnung.MAHNUNG ? "reminder" : "invoice";
		Element payload = new Element("payload", nsinvoice).setAttribute("type", payloadType);
		payload.addContent(new Element("invoice", nsinvoice).setAttribute("request_id", rn.getId())
			.setAttribute("number", rn.getNr()).setAttribute("date", rn.get("RnDatum"))
			.setAttribute("amount", rn.get("Betrag")));
		payload.addContent(new Element("biller", nsinvoice)
			.setAttribute("id", mandant.getRechnungssteller().getId())
			.setAttribute("name", mandant.getRechnungssteller().getLabel(true)));
		Document doc = new Document(new Element("request", nsinvoice).addContent(payload));
		try (OutputStream out = new FileOutputStream(path)) {
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
			return doc;
		} catch (IOException e) {
			log.error("Rechnung " + rn.getNr() + " nicht geschrieben", e);
			rn.setStatus(Rechnung.FEHLERHAFT);
			return null;
		}
	}
}
