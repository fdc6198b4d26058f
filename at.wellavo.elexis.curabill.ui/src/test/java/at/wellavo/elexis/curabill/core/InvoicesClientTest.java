/*
 * Runs InvoicesClient against a CurabillServer on a local port, which the PRODUKTION service
 * address points to. Two mandators are made once, and only one of them has a biller with its own
 * contractor. Each test gets new send and receive folders and exports invoices into the send
 * folder with CurabillOutputter, optionally recording them as Curabill rows. It then checks the
 * files, the failures, and the stored rows after send or receive.
 */
package at.wellavo.elexis.curabill.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.curabill.core.model.Curabill;
import at.wellavo.elexis.curabill.core.model.CurabillStatus;
import at.wellavo.elexis.curabill.ui.outputter.CurabillOutputter;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.interfaces.IRnOutputter;
import ch.elexis.data.Mandant;
import ch.elexis.data.Rechnung;
import ch.rgw.tools.TimeTool;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.curabill.CurabillServer;

public class InvoicesClientTest {
	private static CurabillServer server;
	private static Mandant withContractor;
	private static Mandant withoutContractor;
	/**
	 * Makes mandator names, invoice numbers and contractors unique per run, so rows left in the
	 * database by earlier runs do not match. count numbers the invoices within a run.
	 */
	private static String prefix = Long.toString(System.currentTimeMillis());
	private static int count;
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String sendDir, archiveDir, receiveDir;
	private CurabillOutputter outputter = new CurabillOutputter();
	
	@BeforeClass
	public static void start() throws Exception{
		server = new CurabillServer(0);
		int port = server.start();
		// getServiceUrl takes only the first word of the level, here PRODUKTION, so the address
		// set below is the one used.
		CoreHub.globalCfg.set("curabill/deploymentlevel", "PRODUKTION (Produktivbetrieb)");
		CoreHub.globalCfg.set("curabill/url/PRODUKTION", "http://127.0.0.1:" + port);
		withContractor = new Mandant("Curabill", "Mit", "mit" + prefix);
		withoutContractor = new Mandant("Curabill", "Ohne", "ohne" + prefix);
		CoreHub.globalCfg.set(
			"curabill/contractor/" + withContractor.getRechnungssteller().getId(), "C-" + prefix);
	}
	
	@AfterClass
	public static void stop(){
		server.stop();
	}
	
	@Before
	public void folders() throws Exception{
		CoreHub.globalCfg.set("curabill/senddir", tmp.newFolder("send").getPath());
		CoreHub.globalCfg.set("curabill/receivedir", tmp.newFolder("receive").getPath());
		// A global contractor set by one test would otherwise let the mandator without a
		// contractor send in the next test.
		CoreHub.globalCfg.remove("curabill/contractor");
		CuraXWebServiceUtil util = CuraXWebServiceUtil.getInstance();
		sendDir = util.loadSendDirectory();
		archiveDir = util.loadSendArchiveDirectory();
		receiveDir = util.loadReceiveDirectory();
	}
	
	/** exports the invoice into the send folder as the outputter does, with its Curabill row */
	private Rechnung output(Mandant mandant, int status, boolean record) throws Exception{
		// The status is set before the export so that the document becomes an invoice or a
		// reminder. The file is named after the invoice number, which is how InvoicesClient finds
		// the biller.
		Rechnung rn = new Rechnung(prefix + "-" + (++count), mandant, new TimeTool(), "120.00");
		rn.setStatus(status);
		Document doc = outputter.doExport(rn, sendDir + File.separator + rn.getNr() + ".xml",
			IRnOutputter.TYPE.ORIG, true);
		if (record) {
			// getXMLType is private and called by reflection, so the row gets the same type as the
			// exported document. Without this row, receive reports the invoice's status as an
			// orphan.
			Method getXMLType = CurabillOutputter.class.getDeclaredMethod("getXMLType",
				Document.class);
			getXMLType.setAccessible(true);
			new Curabill(rn.getId(), rn.getRnId(), new TimeTool(),
				(Curabill.XMLType) getXMLType.invoke(outputter, doc));
		}
		return rn;
	}
	
	private static List<String> names(String dir){
		String[] names = new File(dir).list((d, name) -> name.endsWith(".xml"));
		Arrays.sort(names);
		return Arrays.asList(names);
	}
	
	@Test
	public void outputWritesRecordsSendsAndArchives() throws Exception{
		Rechnung invoice = output(withContractor, Rechnung.OFFEN, true);
		Rechnung reminder = output(withContractor, Rechnung.MAHNUNG, true);
		assertEquals(Arrays.asList(invoice.getNr() + ".xml", reminder.getNr() + ".xml"),
			names(sendDir));
		
		// An empty failure list means both files were accepted, and accepted files move from the
		// send folder to the archive.
		assertEquals(Arrays.asList(), new InvoicesClient().send(sendDir, archiveDir));
		assertEquals(Arrays.asList(), names(sendDir));
		assertEquals(Arrays.asList(invoice.getNr() + ".xml", reminder.getNr() + ".xml"),
			names(archiveDir));
		assertEquals("invoice", Curabill.loadByInvoiceId(invoice.getId()).get("XMLType"));
		assertEquals("reminder", Curabill.loadByInvoiceId(reminder.getId()).get("XMLType"));
		assertEquals(invoice.getNr(),
			Curabill.loadByInvoiceId(invoice.getId()).get("InvoiceNr"));
	}
	
	@Test
	public void receiveStoresStatesOfKnownInvoicesAndReportsOrphans() throws Exception{
		Rechnung known = output(withContractor, Rechnung.MAHNUNG, true);
		Rechnung unknown = output(withContractor, Rechnung.OFFEN, false);
		new InvoicesClient().send(sendDir, archiveDir);
		
		List<String> orphans = new InvoicesClient().receive(receiveDir);
		
		assertEquals(1, orphans.size());
		// Only the status of the invoice without a Curabill row stays in the receive folder, and
		// its content names that invoice's id.
		assertEquals(orphans, names(receiveDir));
		assertTrue(new String(Files.readAllBytes(new File(receiveDir, orphans.get(0)).toPath()))
			.contains(unknown.getId()));
		List<CurabillStatus> states = CurabillStatus.loadByInvoiceId(known.getId());
		assertEquals(1, states.size());
		assertTrue(states.get(0).getLabel(),
			states.get(0).getLabel().endsWith(": Mahnung " + known.getNr() + " angenommen"));
		assertEquals(1, names(receiveDir + "/archiv").size());
		// A second receive reports the same orphan and adds no state for the known invoice.
		assertEquals(orphans, new InvoicesClient().receive(receiveDir));
		assertEquals(1, CurabillStatus.loadByInvoiceId(known.getId()).size());
	}
	
	@Test
	public void sendsWithTheBillersContractorElseTheGlobalOne() throws Exception{
		Rechnung own = output(withContractor, Rechnung.OFFEN, true);
		Rechnung none = output(withoutContractor, Rechnung.OFFEN, true);
		
		List<String> failures = new InvoicesClient().send(sendDir, archiveDir);
		assertEquals(1, failures.size());
		// The mandator without a contractor fails before any upload, and its file stays to be sent
		// again.
		assertTrue(failures.get(0), failures.get(0).startsWith(none.getNr() + ".xml: "));
		assertEquals(Arrays.asList(none.getNr() + ".xml"), names(sendDir));
		assertEquals(Arrays.asList(own.getNr() + ".xml"), names(archiveDir));
		
		CoreHub.globalCfg.set("curabill/contractor", "G-" + prefix);
		assertEquals(Arrays.asList(), new InvoicesClient().send(sendDir, archiveDir));
		assertEquals(2, names(archiveDir).size());
	}
	
	@Test
	public void refusedFilesStayInTheSendFolder() throws Exception{
		CoreHub.globalCfg.set("curabill/contractor", "G-" + prefix);
		// A file named after no invoice has no biller, so the global contractor is used. The
		// server is expected to refuse the content with the reason Keine Rechnung, which send
		// reports after the file name.
		Files.write(new File(sendDir, "kaputt.xml").toPath(), "<keine/>".getBytes());
		
		List<String> failures = new InvoicesClient().send(sendDir, archiveDir);
		
		assertEquals(Arrays.asList("kaputt.xml: Keine Rechnung"), failures);
		assertEquals(Arrays.asList("kaputt.xml"), names(sendDir));
	}
}
