/*
 * Prints a barcode sheet for a Leistungsblock. It takes the selection from the active page and
 * picks a block. It builds an XML input document dated with the current time and renders it
 * through DOMToPdf with an XSLT template from this bundle. The result is written to a temporary
 * PDF that is opened with the system's default program. I/O failures are shown to the user through
 * the status manager, not thrown.
 */
package at.wellavo.elexis.barcode.command;

import at.wellavo.elexis.barcode.Activator;
import at.wellavo.elexis.barcode.fop.DOMToPdf;

import ch.elexis.data.Leistungsblock;
import ch.rgw.tools.TimeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.Bundle;

public class LeistungsblockBarcodeDrucken extends AbstractHandler {
	
	
	/**
	 * Path relative to the bundle root, resolved at run time through Bundle.getEntry.
	 */
	private static String TEMPLATE = "rsc/xslt/LeistungsblockBarcode.xsl";
	
	
	public Object execute(ExecutionEvent event) throws ExecutionException{
		
        
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        ISelection selection = window.getActivePage().getSelection();
        
        LeistungsblockBarcodeDruckenXMLInput lbi = null;
        Leistungsblock lb = null;
        if(selection != null & selection instanceof IStructuredSelection){
	        IStructuredSelection strucSelection = (IStructuredSelection) selection;
	        if(strucSelection != null){
		        // If several Leistungsblock objects are selected, the loop keeps overwriting lb,
		        // so the last one in iteration order is printed.
		        Iterator<Object> iterator = strucSelection.iterator();
				// If several Leistungsblock objects are selected, the last one wins. Other
				// selected objects are ignored, and without one nothing is printed.
				while (iterator.hasNext()) {
					Object element = iterator.next();
					if(element instanceof Leistungsblock){
						lb = (Leistungsblock) element;
					}
				}
	        }
        }
		// No block in the selection means nothing is printed and no message is shown.
		if (lb == null)
			return null;
        
		// A fresh TimeTool gives the current time, which becomes the print date on the sheet.
		lbi = new LeistungsblockBarcodeDruckenXMLInput(new TimeTool(), lb);
		
		try {
			Bundle bundle = Platform.getBundle(Activator.PLUGIN_ID);
			URL xslt = bundle.getEntry(TEMPLATE);
			
			// The PDF is first rendered fully into memory and only then copied to disk.
			ByteArrayOutputStream out = new ByteArrayOutputStream(); 
			DOMToPdf dtp = DOMToPdf.getInstance();
			// The try-with-resources closes the template stream even when the transformation
			// fails.
			try (InputStream in = xslt.openStream()) {
				dtp.transform(lbi.getDocument(), in, out);
			}
			// The "LB_" prefix and ".pdf" suffix let the operating system pick a PDF viewer in
			// Program.launch.
			File temp = File.createTempFile("LB_", ".pdf");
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
