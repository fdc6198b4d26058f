/*
 * Drives the barcode handling end to end: it fires scanner messages through ElexisEventDispatcher
 * and then checks the selected patient, the consultations with their billed services, and
 * BarcodeInputHandler's history. The class setup builds an extension registry from the host's
 * plugin.xml and makes it the default. Only then does RegistryHelper read the code types, and only
 * after that is Startup.earlyStartup called. All codes come from BarcodeCreator, so each test
 * covers the path from created code to handled scan.
 */
package at.wellavo.elexis.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.wellavo.elexis.barcode.handler.BarcodeInputHandler;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;
import at.wellavo.elexis.barcode.tools.RegistryHelper;

import ch.elexis.barcode.scanner.BarcodeScannerMessage;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.data.Verrechnet;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * scanned codes reach BarcodeInputHandler through the Startup listener, as the scanner's
 * events do in the host; the billable code types come from the host's plugin.xml.
 */
public class BarcodeScanTest {
	
	/**
	 * Used as master token when the registry is created and again as token when the contribution
	 * is added, so the registry accepts that contribution.
	 */
	private static final Object KEY = new Object();
	
	@BeforeClass
	public static void setUp() throws Exception{
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, KEY, null);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		try (InputStream in = new FileInputStream("../stubs/host/src/main/resources/plugin.xml")) {
			registry.addContribution(in, ContributorFactorySimple.createContributor("ch.elexis.standin"),
				false, "plugin.xml", null, KEY);
		}
		// Must run after the contribution is added, because it reads the billable code types from
		// the default registry set just above.
		RegistryHelper.updateRegisteredVerrechnungscodeTypes();
		new Startup().earlyStartup();
	}
	
	@After
	public void resetAutoCreate(){
		// A test that switches automatic consultations off would otherwise leave that setting for
		// the tests run after it.
		CoreHub.userCfg.remove(Activator.AUTOCREATE_KONS_FOR_TODAY);
	}
	
	private static void scan(String code){
		ElexisEventDispatcher.getInstance().fire(new ElexisEvent(new BarcodeScannerMessage(code),
			BarcodeScannerMessage.class, ElexisEvent.EVENT_UPDATE));
	}
	
	private static List<Konsultation> konsultationen(Patient pat){
		Query<Konsultation> query = new Query<>(Konsultation.class);
		// Only the patient's first case is looked at. A patient without any case is queried with
		// '-' in place of a case id, and the tests expect that to match no consultation.
		query.add("FallID", "=", pat.getFaelle().length > 0 ? pat.getFaelle()[0].getId() : "-");
		return query.execute();
	}
	
	private static String billed(Konsultation kons){
		StringBuilder sb = new StringBuilder();
		// Appends each label with a trailing ';', giving for example "2 x Beratung;1 x Labor;" for
		// two entries.
		for (Verrechnet v : kons.getLeistungen()) {
			sb.append(v.getLabel()).append(";");
		}
		return sb.toString();
	}
	
	@Test
	public void patientCodeSelectsPatient(){
		Patient pat = new Patient("Scan", "Susi", "01.02.1980", "w");
		scan(BarcodeCreator.createInternalCode128fromKontakt(pat));
		assertEquals(pat, ElexisEventDispatcher.getSelectedPatient());
	}
	
	@Test
	public void serviceAndBlockCodesBillOnTodaysConsultation(){
		Patient pat = new Patient("Scan", "Sepp", "03.04.1970", "m");
		Eigenartikel beratung = new Eigenartikel("Beratung", "B1");
		Eigenartikel labor = new Eigenartikel("Labor", "L1");
		Leistungsblock lb = new Leistungsblock("Check-up", CoreHub.actMandant);
		lb.addElement(beratung);
		lb.addElement(labor);
		scan(BarcodeCreator.createInternalCode128fromKontakt(pat));
		scan(BarcodeCreator.createInternalCode128fromVerrechenbarObjectString(
			Eigenartikel.class.getName() + "::" + beratung.getId()));
		scan(BarcodeCreator.createInternalCode128FromLeistungsblock(lb));
		List<Konsultation> konsultationen = konsultationen(pat);
		// Beratung is scanned once on its own and once more through the block, so the single
		// consultation holds 2 x Beratung and 1 x Labor.
		assertEquals(1, konsultationen.size());
		assertEquals("2 x Beratung;1 x Labor;", billed(konsultationen.get(0)));
		// Entry 0 is expected to be the newest one, here the block scan.
		assertTrue(BarcodeInputHandler.getHistory().get(0).contains("Verrechnet"));
	}
	
	@Test
	public void existingConsultationIsUsedAndNoneCreatedWhenSwitchedOff(){
		Eigenartikel beratung = new Eigenartikel("Beratung", "B2");
		String code = BarcodeCreator.createInternalCode128fromVerrechenbarObjectString(
			Eigenartikel.class.getName() + "::" + beratung.getId());
		CoreHub.userCfg.set(Activator.AUTOCREATE_KONS_FOR_TODAY, false);
		Patient ohne = new Patient("Scan", "Otto", "05.06.1990", "m");
		scan(BarcodeCreator.createInternalCode128fromKontakt(ohne));
		scan(code);
		// With automatic consultations off and no case, the service scan creates neither a case
		// nor a consultation.
		assertEquals(0, konsultationen(ohne).size());
		
		Patient mit = new Patient("Scan", "Mia", "07.08.1985", "w");
		Konsultation kons = new Konsultation(new Fall(mit, "Allgemein", "Krankheit"));
		scan(BarcodeCreator.createInternalCode128fromKontakt(mit));
		scan(code);
		// Mia's consultation exists before her code is scanned, so the service lands on it and no
		// second consultation is made.
		assertEquals(1, konsultationen(mit).size());
		assertEquals("1 x Beratung;", billed(kons));
	}
	
	@Test
	public void unknownCodeChangesNothing(){
		Patient pat = new Patient("Scan", "Ute", "09.10.1975", "w");
		scan(BarcodeCreator.createInternalCode128fromKontakt(pat));
		// Four codes that must not act: a patient code with a stray character, a billable code
		// with an id that does not exist, a code naming Patient as its class, and a plain number.
		scan(BarcodeCreator.createInternalCode128fromKontakt(pat) + "x");
		scan(BarcodeCreator.createInternalCode128fromVerrechenbarObjectString(
			Eigenartikel.class.getName() + "::nicht-da"));
		scan(BarcodeCreator.createInternalCode128fromVerrechenbarObjectString(
			"ch.elexis.data.Patient::" + pat.getId()));
		scan("4006381333931");
		assertEquals(pat, ElexisEventDispatcher.getSelectedPatient());
		assertEquals(0, pat.getFaelle().length);
		assertTrue(BarcodeInputHandler.getHistory().get(0).endsWith("Unbekannter Barcode"));
	}
}
