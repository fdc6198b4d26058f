/*
 * Renders the XML documents the barcode print commands build, through their XSL stylesheets with
 * DOMToPdf, into memory. It then loads the PDF with PDFBox and checks its text, page size or page
 * count. Text is compared with all white space removed, so the expected strings run names, dates
 * and barcode texts together. One test checks that the Leistungsblock command returns null when
 * the selection holds no Leistungsblock.
 */
package at.wellavo.elexis.barcode.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.barcode.fop.DOMToPdf;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;

import ch.elexis.agenda.data.IPlannable;
import ch.elexis.agenda.data.Termin;
import ch.elexis.agenda.externalaccess.AgendaStatus;
import ch.elexis.agenda.util.Plannables;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Patient;
import ch.rgw.tools.TimeTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * the print commands' XML through their XSL and FOP; the PDFs hold the names and the
 * barcodes' texts.
 */
public class BarcodePdfTest {
	
	/**
	 * The stylesheet is read from /rsc/xslt on the classpath and closed after the transform. The
	 * returned PDDocument belongs to the caller, and each test closes it.
	 */
	private static PDDocument render(Document doc, String xsl) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = BarcodePdfTest.class.getResourceAsStream("/rsc/xslt/" + xsl)) {
			DOMToPdf.getInstance().transform(doc, in, out);
		}
		return PDDocument.load(out.toByteArray());
	}
	
	private static String text(PDDocument pdf) throws Exception{
		// lines and table cells come apart by white space
		return new PDFTextStripper().getText(pdf).replaceAll("\\s", "");
	}
	
	@Test
	public void leistungsblockBarcodes() throws Exception{
		Eigenartikel beratung = new Eigenartikel("Beratung", "B1");
		Eigenartikel labor = new Eigenartikel("Labor", "L1");
		Leistungsblock lb = new Leistungsblock("Vorsorge", CoreHub.actMandant);
		lb.addElement(beratung);
		lb.addElement(labor);
		LeistungsblockBarcodeDruckenXMLInput lbi =
			new LeistungsblockBarcodeDruckenXMLInput(new TimeTool(), lb);
		try (PDDocument pdf = render(lbi.getDocument(), "LeistungsblockBarcode.xsl")) {
			String text = text(pdf);
			// The block's name follows the word Leistungsblock. Each element's name is directly
			// followed by its own barcode text, so a code printed beside the wrong element fails.
			assertTrue(text, text.contains("LeistungsblockVorsorge"));
			assertTrue(text.contains(BarcodeCreator.createInternalCode128FromLeistungsblock(lb)));
			assertTrue(text.contains("Beratung" + BarcodeCreator
				.createInternalCode128fromVerrechenbarObjectString(Eigenartikel.class.getName()
					+ "::" + beratung.getId())));
			assertTrue(text.contains("Labor" + BarcodeCreator
				.createInternalCode128fromVerrechenbarObjectString(Eigenartikel.class.getName()
					+ "::" + labor.getId())));
		}
	}
	
	@Test
	public void leistungsblockCommandWithoutLeistungsblockPrintsNothing() throws Exception{
		Patient pat = new Patient("Ohne", "Block", "01.01.1970", "m");
		// Every method of this proxy answers with a selection holding only the patient, and every
		// method of the window proxy answers with this page.
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(
			IWorkbenchPage.class.getClassLoader(), new Class<?>[] {
				IWorkbenchPage.class
			}, (proxy, method, args) -> new StructuredSelection(pat));
		IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(
			IWorkbenchWindow.class.getClassLoader(), new Class<?>[] {
				IWorkbenchWindow.class
			}, (proxy, method, args) -> page);
		// The command gets nothing but this window to find its selection, and that selection's
		// single patient is no Leistungsblock.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window);
		assertNull(new LeistungsblockBarcodeDrucken()
			.execute(new ExecutionEvent(null, Collections.emptyMap(), null, context)));
	}
	
	@Test
	public void patientenEtikette() throws Exception{
		Patient pat = new Patient("Etikett", "Eva", "11.12.1960", "w");
		// generateConfiguration is private, so it is reached by reflection. 62 and 29 are the
		// label's width and height in millimetres, as the page size checks below show.
		Method generate = PatientenEtiketteDrucken.class.getDeclaredMethod("generateConfiguration",
			int.class, int.class, Patient.class);
		generate.setAccessible(true);
		Document doc = (Document) generate.invoke(new PatientenEtiketteDrucken(), 62, 29, pat);
		try (PDDocument pdf = render(doc, "PatientenEtikette.xsl")) {
			assertEquals(1, pdf.getNumberOfPages());
			PDRectangle size = pdf.getPage(0).getMediaBox();
			// Millimetres to PDF points: 62 / 25.4 * 72 ≈ 175.7 and 29 / 25.4 * 72 ≈ 82.2, each
			// allowed to differ by half a point.
			assertEquals(62 / 25.4 * 72, size.getWidth(), 0.5);
			assertEquals(29 / 25.4 * 72, size.getHeight(), 0.5);
			String text = text(pdf);
			assertTrue(text, text.startsWith("EtikettEva,11.12.1960"
				+ BarcodeCreator.createInternalCode128fromKontakt(pat)));
		}
	}
	
	@Test
	public void tagesagenda() throws Exception{
		// A fresh area name keeps appointments left by earlier runs out of the list.
		String bereich = "Test " + UUID.randomUUID();
		String tag = new TimeTool().toString(TimeTool.DATE_COMPACT);
		Patient anna = new Patient("Agenda", "Anna", "01.01.1950", "w");
		Patient bert = new Patient("Agenda", "Bert", "02.02.1952", "m");
		// Times are minutes after midnight: 600 to 630 is 10:00 for 30 minutes, and 510 to 525 is
		// 08:30 for 15 minutes. Bert's appointment is made before Anna's, and the reserved slot
		// gets no contact, so the loop skips it.
		new Termin(bereich, tag, 600, 630, "Normal", "-").setKontakt(bert);
		Termin first = new Termin(bereich, tag, 510, 525, "Normal", "-");
		first.setKontakt(anna);
		new Termin(bereich, tag, 720, 780, "Reserviert", "-");
		// The test relies on this selection for AgendaStatus to report this appointment's day and
		// area.
		ElexisEventDispatcher.fireSelectionEvent(first);
		
		// as TageslisteBarcodeDrucken builds its input from the agenda's day and area
		TageslisteBarcodeDruckenXMLInput txi =
			new TageslisteBarcodeDruckenXMLInput(AgendaStatus.getSelectedDate());
		for (IPlannable p : Plannables.loadTermine(AgendaStatus.getSelectedBereich(),
			AgendaStatus.getSelectedDate())) {
			Termin t = (Termin) p;
			if (t.getKontakt() != null) {
				txi.addTermin(t.getStartTime(), t.getDurationInMinutes(), t.getKontakt().getLabel(),
					BarcodeCreator.createInternalCode128fromKontakt(t.getKontakt()));
			}
		}
		try (PDDocument pdf = render(txi.getDocument(), "TagesagendaBarcode.xsl")) {
			String text = text(pdf);
			int a = text.indexOf("08:30Uhr15minAgendaAnna,01.01.1950"
				+ BarcodeCreator.createInternalCode128fromKontakt(anna));
			int b = text.indexOf("10:00Uhr30minAgendaBert,02.02.1952"
				+ BarcodeCreator.createInternalCode128fromKontakt(bert));
			// Anna's entry must come before Bert's although Bert's appointment was created first,
			// so the list follows start time.
			assertTrue(text, a > 0 && b > a);
			// Splitting with limit -1 keeps a trailing empty piece, so the piece count minus one
			// is the number of "Uhr". Here that must be exactly the two appointments with a
			// contact.
			assertEquals(2, text.split("Uhr", -1).length - 1);
		}
	}
}
