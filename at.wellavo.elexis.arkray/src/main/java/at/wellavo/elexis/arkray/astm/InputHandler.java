/*
 * Turns the text of ASTM messages into ArkrayResult objects with handleInputString and then stores
 * them as lab results with persistResults, so callers run the two in that order. The H and P
 * records set state that the R records after them in the same input take up. Storing a result
 * means finding the patient by number, finding or making the lab item through the mapping, and
 * writing the value. Each problem is logged and also shown as a warning dialog, and one bad result
 * does not stop the others.
 */
package at.wellavo.elexis.arkray.astm;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.MessageDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import at.wellavo.elexis.arkray.model.ArkrayResult;
import at.wellavo.elexis.arkray.ui.Messages;
import at.wellavo.elexis.arkray.ui.Preferences;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.types.LabItemTyp;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

/**
 * Reads the ASTM records (H header, P patient, O order, R result, L end) the Spotchem sends and
 * stores each result as a LabResult of the patient whose number the P record names. Test codes
 * are mapped to lab item short names by the mapping file; an unknown item is created if the
 * settings say so.
 */
public class InputHandler {
	private static Logger logger = LoggerFactory.getLogger(InputHandler.class);
	
	public static final String MAPPING_FILE = "/rsc/mapping.properties"; //$NON-NLS-1$
	public static final String LABITEM_GROUP = "Spotchem"; //$NON-NLS-1$
	
	private static InputHandler instance;
	
	/**
	 * Maps device test codes to lab item short names. It stays empty if the resource is missing or
	 * cannot be read, and then every code is used as it is.
	 */
	private final Properties mapping = new Properties();
	
	/**
	 * Loading problems are reported but never thrown, so the handler still works with an empty
	 * mapping.
	 */
	private InputHandler(){
		try (InputStream in = InputHandler.class.getResourceAsStream(MAPPING_FILE)) {
			if (in == null) {
				showWarning(Messages.Error_MappingFileNotFound,
					MessageFormat.format(Messages.Error_MappingFileNotFoundMsg, MAPPING_FILE));
			} else {
				mapping.load(in);
			}
		} catch (IOException | IllegalArgumentException e) {
			logger.error("Mapping file", e);
			showWarning(Messages.Error_MappingFileNotLoadable,
				MessageFormat.format(Messages.Error_MappingFileNotLoadableMsg, MAPPING_FILE));
		}
	}
	
	/**
	 * Lazy singleton, so the mapping resource is read only on the first call.
	 */
	public static synchronized InputHandler getInstance(){
		if (instance == null) {
			instance = new InputHandler();
		}
		return instance;
	}
	
	/**
	 * @return the results of the R records, each with the patient of the P record before it
	 */
	public LinkedList<ArkrayResult> handleInputString(String input){
		LinkedList<ArkrayResult> results = new LinkedList<>();
		// These two start as null on every call and are carried from the P and H records to each
		// later R record of the same input. An R with no P before it therefore gets a null
		// patient, and persistResults drops it.
		String patientId = null;
		TimeTool messageTime = null;
		// Any run of CR and LF counts as one break, so CRLF endings and blank lines add no
		// records.
		for (String line : input.split("[\r\n]+")) {
			// Control characters at either end of the line are stripped before the split. The -1
			// limit keeps trailing empty fields so the indexes stay fixed, e.g.
			// "R|1|^^^GLU|98|mg/dl||N" gives [2]="^^^GLU", [3]="98", [4]="mg/dl", [5]="", [6]="N".
			String[] fields = line.replaceAll("^[\\x00-\\x1f]+|[\\x00-\\x1f]+$", "").split("\\|", -1);
			switch (fields[0]) {
			case "H":
				// Index 13 of "H|\^&|||SPOTCHEM|||||||P|1|20250303083000" is the timestamp.
				messageTime = toTime(field(fields, 13));
				break;
			case "P":
				// When both fields are empty the id is "", and the results are dropped later with
				// a warning.
				patientId = field(fields, 2).isEmpty() ? field(fields, 3) : field(fields, 2);
				break;
			case "R":
				// "^^^GLU" splits into "", "", "", "GLU" and the last part is taken. "^^^" splits
				// into nothing, because split drops trailing empties, which is why the length is
				// checked.
				String[] testId = field(fields, 2).split("\\^");
				String code = testId.length == 0 ? "" : testId[testId.length - 1];
				// A result without a value is skipped with a warning and adds nothing to the list.
				if (field(fields, 3).isEmpty()) {
					showWarning(Messages.Error_ResultNotFound,
						MessageFormat.format(Messages.Error_ResultNotFoundMsg1, code) + " "
							+ Messages.Error_ResultNotFoundMsg2);
					break;
				}
				// Uses the result's own time if it has one, else the H time. With neither it stays
				// null.
				TimeTool time = toTime(field(fields, 12));
				// Any flag other than empty or "N" marks the result pathologic, so "H" gives true
				// and "N" gives false.
				String flag = field(fields, 6);
				results.add(new ArkrayResult(patientId, code, field(fields, 3), field(fields, 4),
					field(fields, 5), !flag.isEmpty() && !"N".equals(flag),
					time != null ? time : messageTime));
				break;
			default:
				break;
			}
		}
		return results;
	}
	
	private String field(String[] fields, int index){
		// A missing field gives "" instead of an index error.
		return index < fields.length ? fields[index].trim() : "";
	}
	
	private TimeTool toTime(String astmTime){
		TimeTool time = new TimeTool();
		// Null for an empty or unparseable time.
		return !astmTime.isEmpty() && time.set(astmTime) ? time : null;
	}
	
	/**
	 * Stores the results; those of a missing or unknown patient or an unknown item are dropped
	 * with a message.
	 * 
	 * @return whether all were stored
	 */
	public boolean persistResults(List<ArkrayResult> results){
		// Set to false when any result is dropped, but the loop goes on with the rest.
		boolean ok = true;
		boolean autoCreate = CoreHub.localCfg.get(Preferences.CFG_AUTOCREATE_LABITEMS, true);
		// Off by default, and then the store time is used.
		boolean deviceTime = CoreHub.localCfg.get(Preferences.CFG_ARKRAYDEVICETIME, false);
		for (ArkrayResult result : results) {
			if (result.getPatientId() == null || result.getPatientId().isEmpty()) {
				showWarning(Messages.Dlg_NoPatientAssigned, Messages.Dlg_NoPatientAssignedMsg);
				ok = false;
				continue;
			}
			Query<Patient> query = new Query<>(Patient.class);
			// If several patients share the number, the first one found gets the result.
			query.add("PatientNr", "=", result.getPatientId());
			List<Patient> patients = query.execute();
			if (patients.isEmpty()) {
				showWarning(Messages.Dlg_PatientNotExisting,
					MessageFormat.format(Messages.Dlg_PatientNotExistingResult, result) + " "
						+ MessageFormat.format(Messages.Dlg_PatientNotExistingForPatient,
							result.getPatientId())
						+ " " + Messages.Dlg_PatientNotExistingDiscarded);
				ok = false;
				continue;
			}
			LabItem item = resolveItem(result, autoCreate);
			if (item == null) {
				showWarning(Messages.Error_ResolvingLabItem,
					MessageFormat.format(Messages.Error_ResolvingLabItemMsg1, result.getCode())
						+ " " + MessageFormat.format(Messages.Error_ResolvingLabItemMsgForPatient,
							patients.get(0).getLabel())
						+ " " + Messages.Error_ResolvingLabItemMsg2);
				ok = false;
				continue;
			}
			TimeTool time = deviceTime && result.getDeviceTime() != null ? result.getDeviceTime()
					: new TimeTool();
			LabResult labResult =
				new LabResult(patients.get(0), time, item, result.getValue(), "", null);
			// The unit is set only when the device sent one.
			if (!result.getUnit().isEmpty()) {
				labResult.setUnit(result.getUnit());
			}
			if (result.isPathologic()) {
				labResult.setFlag(LabResult.PATHOLOGIC, true);
			}
			logger.info("Spotchem: " + result + " stored for " + patients.get(0).getLabel());
		}
		return ok;
	}
	
	private LabItem resolveItem(ArkrayResult result, boolean autoCreate){
		// A code with no mapping entry is used as the short name itself.
		String kuerzel = mapping.getProperty(result.getCode(), result.getCode()).trim();
		Query<LabItem> query = new Query<>(LabItem.class);
		query.add(LabItem.FLD_KUERZEL, "=", kuerzel);
		List<LabItem> items = query.execute();
		if (!items.isEmpty()) {
			return items.get(0);
		}
		// Returning null here makes the caller drop the result with a warning.
		if (!autoCreate) {
			return null;
		}
		// The device's reference range goes into both range arguments. Later results with this
		// code find this item and make no new one.
		return new LabItem(kuerzel, kuerzel, null, result.getRefRange(), result.getRefRange(),
			result.getUnit(), LabItemTyp.NUMERIC, LABITEM_GROUP);
	}
	
	/**
	 * The dialog is queued on the UI thread, so listener threads never touch SWT directly and do
	 * not wait for the user.
	 */
	private void showWarning(String title, String message){
		logger.warn(title + ": " + message);
		UiDesk.asyncExec(() -> MessageDialog.openWarning(UiDesk.getTopShell(), title, message));
	}
}
