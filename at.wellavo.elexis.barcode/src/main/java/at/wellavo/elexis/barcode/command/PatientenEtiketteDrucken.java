/*
 * Prints a patient label as a PDF. It takes the patient from the current selection, or else from
 * the globally selected patient. It asks for the label size in a dialog and builds a one-element
 * XML document with the size, a patient barcode and the patient label. That document is rendered
 * through DOMToPdf with an XSLT template from this bundle and written to a temporary PDF, which is
 * opened with the system's default program. A missing patient or a cancelled dialog ends the
 * command without output, and I/O or parser errors are shown through the status manager.
 */
package at.wellavo.elexis.barcode.command;

import at.wellavo.elexis.barcode.Activator;
import at.wellavo.elexis.barcode.command.dialog.PatientenEtiketteDimensions;
import at.wellavo.elexis.barcode.fop.DOMToPdf;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Patient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PatientenEtiketteDrucken extends AbstractHandler {
	
	
	private static String TEMPLATE = "rsc/xslt/PatientenEtikette.xsl";
	/**
	 * Reassigned at the start of every execution, so it only ever holds the patient of the latest
	 * run.
	 */
	private Patient pat = null;
	
	public Object execute(ExecutionEvent event) throws ExecutionException{
		
		ISelection current = HandlerUtil.getCurrentSelection(event);
		// Any selection that is not a StructuredSelection, including null, is treated as no
		// selection.
		StructuredSelection selection =
			current instanceof StructuredSelection ? (StructuredSelection) current : null;
		
		// Only the first selected element is checked. If it is not a Patient, the globally
		// selected patient is used, even when a patient appears later in the selection.
		if (selection != null && selection.getFirstElement() instanceof Patient) {
			pat = ((Patient) selection.getFirstElement());
		} else {
			pat = ElexisEventDispatcher.getSelectedPatient();
		}
		if (pat == null)
			return null;
		
		PatientenEtiketteDimensions ped = new PatientenEtiketteDimensions(PlatformUI.getWorkbench().getDisplay().getActiveShell());
		
		int returnVal = ped.open();
		// Only CANCEL aborts; any other return code goes on to printing.
		if(returnVal == Dialog.CANCEL){
			return null;
		}
		System.out.println(returnVal);
		
		// Both values are treated as millimetres. For example, a length of 89 and a height of 36
		// become the attributes "89mm" and "36mm".
		int length = ped.getLength();
		int height = ped.getHeight();
		
		try {
			Document config = generateConfiguration(length, height, pat);
			
			Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
			URL xslt = bundle.getEntry(TEMPLATE);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			DOMToPdf dtp = DOMToPdf.getInstance();
			// The try-with-resources closes the template stream even when the transformation
			// fails.
			try (InputStream in = xslt.openStream()) {
				dtp.transform(config, in, out);
			}
			File temp = File.createTempFile("PE_", ".pdf");
			try (FileOutputStream fos = new FileOutputStream(temp)) {
				fos.write(out.toByteArray());
			}
			out.close();
			Program.launch(temp.getAbsolutePath());
		} catch (IOException e) {
			Status status = new Status(Status.ERROR, Activator.PLUGIN_ID, "Transformationsfehler bei Erstellung Patientenetikette", e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		} catch (ParserConfigurationException e) {
			Status status = new Status(Status.ERROR, Activator.PLUGIN_ID, "Fehler bei Parser Konfiguration bei Erstellung Patientenetikette", e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		return null;
	}
	
	/**
	 * Returns a new document whose only element is "Etikette"; the XSLT reads all of its input
	 * from that element's attributes.
	 */
	private Document generateConfiguration(int length, int height, Patient pat) throws ParserConfigurationException{
		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		Element etikette = doc.createElement("Etikette");
		// The dialog's length becomes the page width and its height the page height.
		etikette.setAttribute("pagewidth", length + "mm");
		etikette.setAttribute("pageheight", height + "mm");
		// The barcode is derived from the patient as a contact, through the same BarcodeCreator
		// method the daily list uses.
		etikette.setAttribute("barcodeKennung", BarcodeCreator.createInternalCode128fromKontakt(pat));
		etikette.setAttribute("label", pat.getLabel());
		doc.appendChild(etikette);
		return doc;
	}

}
