/*
 * Prints the agenda's day list with a barcode for each patient appointment. It loads the
 * plannables for the date and area currently selected in the agenda. Each Termin with a contact is
 * added to a TageslisteBarcodeDruckenXMLInput, together with a barcode built from that contact. If
 * none qualify, an information dialog is shown and nothing is printed. Otherwise the document is
 * rendered through DOMToPdf with this bundle's XSLT into a temporary PDF, which is opened with the
 * system's default program.
 */
package at.wellavo.elexis.barcode.command;

import at.wellavo.elexis.barcode.Activator;
import at.wellavo.elexis.barcode.fop.DOMToPdf;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;

import ch.elexis.agenda.data.IPlannable;
import ch.elexis.agenda.data.Termin;
import ch.elexis.agenda.externalaccess.AgendaStatus;
import ch.elexis.agenda.util.Plannables;
import ch.elexis.data.Kontakt;
import ch.rgw.tools.TimeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.Bundle;

public class TageslisteBarcodeDrucken extends AbstractHandler {
	
	
	private static String TEMPLATE = "rsc/xslt/TagesagendaBarcode.xsl";
    

	@SuppressWarnings("deprecation")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException{
		
        /*
         * Aktuelles Datum und Bereich von der Agenda holen
         */
        TimeTool tageslisteDatum = AgendaStatus.getSelectedDate();
        // Date and area both come from the agenda's current state, not from the command event.
        String bereich = AgendaStatus.getSelectedBereich();
        
        // The list can hold plannables other than Termin objects; the loop below filters them out.
        List<IPlannable> liste = Plannables.loadTermine(bereich, tageslisteDatum);
        
        TageslisteBarcodeDruckenXMLInput txi = new TageslisteBarcodeDruckenXMLInput(tageslisteDatum);
        
        // Counts only the entries actually added, which decides whether any PDF is produced.
        int personenTermine = 0;
		for (IPlannable iPlannable : liste) {
			if(iPlannable instanceof Termin){
				Termin t = (Termin) iPlannable;
				Kontakt k = t.getKontakt();
				// Appointments without a contact are neither listed nor counted. For example,
				// three Termine of which one has no contact give two entries and a count of 2.
				if(k != null){
					personenTermine++;
					String barcode = BarcodeCreator.createInternalCode128fromKontakt(k);
					// The TimeTool and int overload formats the start time and duration before
					// storing them.
					txi.addTermin(t.getStartTime(), t.getDurationInMinutes(), k.getLabel(), barcode);
				}
			}
		}
		// Without any listed appointment, the user gets a dialog and no PDF is produced.
		if(personenTermine == 0){
			MessageDialog md = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Leere Agenda", null, "Es sind keine Termine auf Ihrer heutigen Agenda.", MessageDialog.INFORMATION, new String[] { "OK" }, 0);
			md.open();
			return null;
		}
		try {
			Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
			URL xslt = bundle.getEntry(TEMPLATE);
			
			ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			DOMToPdf dtp = DOMToPdf.getInstance();
			// The try-with-resources closes the template stream even when the transformation
			// fails.
			try (InputStream in = xslt.openStream()) {
				dtp.transform(txi.getDocument(), in, out);
			}
			File temp = File.createTempFile("TA_", ".pdf");
			try (FileOutputStream fos = new FileOutputStream(temp)) {
				fos.write(out.toByteArray());
			}
			out.close();
			Program.launch(temp.getAbsolutePath());
		} catch (IOException e) {
			Status status = new Status(Status.ERROR, Activator.PLUGIN_ID, "Transformationsfehler bei Erstellung Tagesagenda", e);
			StatusManager.getManager().handle(status, StatusManager.SHOW);
		}
		
		return null;
	}

}
