package at.wellavo.elexis.barcode.handler;

import at.wellavo.elexis.barcode.Activator;
import at.wellavo.elexis.barcode.tools.BarcodeCreator;
import at.wellavo.elexis.barcode.tools.RegistryHelper;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.ICodeElement;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.util.SWTHelper;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles a scanned barcode of the internal format of {@link BarcodeCreator}: the code of a
 * contact selects that patient; the code of a billable object or of a Leistungsblock bills it on
 * the consultation of today of the selected patient, which is created if the setting
 * {@link Activator#AUTOCREATE_KONS_FOR_TODAY} says so (default yes). Each code is kept in the
 * history, newest first.
 */
public class BarcodeInputHandler {
	
	private static final int HISTORY_SIZE = 100;
	private static final LinkedList<String> history = new LinkedList<>();
	
	/**
	 * @param showMessages
	 *            show the user why a code had no effect, else only log it
	 */
	public static void execute(String barcode, boolean showMessages){
		String result;
		try {
			result = handle(barcode.trim());
		} catch (IllegalStateException e) {
			result = e.getMessage();
			Activator.log.warning(barcode + ": " + result);
			if (showMessages) {
				String message = result;
				UiDesk.asyncExec(() -> SWTHelper.showInfo("Barcode " + barcode, message));
			}
		}
		synchronized (history) {
			history.addFirst(new TimeTool().toString(TimeTool.TIME_SMALL) + "  " + barcode + "  "
				+ result);
			if (history.size() > HISTORY_SIZE) {
				history.removeLast();
			}
		}
	}
	
	public static List<String> getHistory(){
		synchronized (history) {
			return new ArrayList<>(history);
		}
	}
	
	private static String handle(String barcode){
		List<ICodeElement> codes = new ArrayList<>();
		String id = barcode.substring(Math.min(1, barcode.length()));
		if (barcode.startsWith(BarcodeCreator.KONTAKT)) {
			Patient pat = Patient.load(id);
			if (!pat.exists()) {
				throw new IllegalStateException("Unbekannter Patient");
			}
			ElexisEventDispatcher.fireSelectionEvent(pat);
			return "Patient " + pat.getLabel() + " ausgewählt";
		} else if (barcode.startsWith(BarcodeCreator.LEISTUNGSBLOCK)) {
			Leistungsblock lb = Leistungsblock.load(id);
			if (lb.exists()) {
				codes.addAll(lb.getElements());
			}
		} else if (barcode.startsWith(BarcodeCreator.VERRECHENBAR) && id.contains("::")) {
			String[] parts = id.split("::", 2);
			Class<?> type = RegistryHelper.getRegisteredType(parts[0]);
			if (type != null) {
				PersistentObject po = (PersistentObject) PersistentObject.load(type, parts[1]);
				if (po.exists()) {
					codes.add((ICodeElement) po);
				}
			}
		}
		if (codes.isEmpty()) {
			throw new IllegalStateException("Unbekannter Barcode");
		}
		Konsultation kons = getKonsultationOfToday();
		for (ICodeElement code : codes) {
			kons.addLeistung(code);
		}
		return "Verrechnet: " + kons.getLabel();
	}
	
	private static Konsultation getKonsultationOfToday(){
		Patient pat = ElexisEventDispatcher.getSelectedPatient();
		if (pat == null) {
			throw new IllegalStateException("Kein Patient ausgewählt");
		}
		Fall[] faelle = pat.getFaelle();
		for (Fall fall : faelle) {
			Query<Konsultation> query = new Query<>(Konsultation.class);
			query.add("FallID", "=", fall.getId());
			query.add("Datum", "=", new TimeTool().toString(TimeTool.DATE_COMPACT));
			List<Konsultation> found = query.execute();
			if (!found.isEmpty()) {
				return found.get(0);
			}
		}
		if (!CoreHub.userCfg.get(Activator.AUTOCREATE_KONS_FOR_TODAY, true)) {
			throw new IllegalStateException("Keine Konsultation von heute: " + pat.getLabel());
		}
		Fall fall = faelle.length > 0 ? faelle[0] : new Fall(pat, "Allgemein", "Krankheit");
		return new Konsultation(fall);
	}
}
