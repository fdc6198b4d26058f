/*
 * Maps lab item rows onto a changing set of table columns described by a header list: optional
 * code and description columns, a column for entering a new result, one column per distinct result
 * day, and unit and reference columns. The header list is rebuilt whenever the event list changes
 * or a date range is set. Every column lookup for text, type, date, value or edit indexes into the
 * current list, so column indexes hold only until the next rebuild. Reading a cell dispatches on
 * the header type. Writing is accepted only in the new-result column, where it creates a finished
 * manual lab order and result for the selected patient and reloads the composite.
 */
package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.Messages;
import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader.HeaderTyp;
import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Kontakt;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabOrder;
import ch.elexis.data.LabResult;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.rgw.tools.TimeTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.data.IColumnPropertyAccessor;
import org.eclipse.nebula.widgets.nattable.edit.editor.ICellEditor;

public class LaborItemElementColumnPropertyAccessor
		implements IColumnPropertyAccessor<LaborItemElement> {

	private EventList<LaborItemElement> eventList;
	/**
	 * Empty until the first list change or setDateRange call, so before then there are no columns
	 * and getNewColumnIndex returns -1.
	 */
	private ArrayList<LaborItemElementHeader> headerList = new ArrayList<LaborItemElementHeader>();
	private LaborResultsComposite resultComposite;
	private TimeTool from;
	private TimeTool to;
	/**
	 * Sort keys for headers without a date or of type NEW; with the reverse order used, they get
	 * future and so sort ahead of all dated columns.
	 */
	private TimeTool past = new TimeTool("01.01.1970");
	private TimeTool future = new TimeTool("01.01.9999");
	/**
	 * Date of the new-result column. It defaults to the time of construction.
	 */
	private TimeTool newDate = new TimeTool();

	/**
	 * Creates a new {@link LaborItemElementColumnPropertyAccessor}
	 * 
	 * @param eventList
	 * @param laborResultsComposite
	 */
	public LaborItemElementColumnPropertyAccessor(EventList<LaborItemElement> eventList,
		LaborResultsComposite laborResultsComposite){
		this.eventList = eventList;
		// Rebuilds the headers on every change of the rows, so the day columns follow the results
		// present.
		this.eventList.addListEventListener(new ListEventListener<LaborItemElement>() {

			@Override
			public void listChanged(ListEvent<LaborItemElement> listChanges){
				headerList = getLaborItemElementHeaderList();
			}
		});
		this.resultComposite = laborResultsComposite;
	}

	/**
	 * Creates the header list for this column accessor, based on the current list of
	 * {@link LaborItemElement}s.</br>
	 * It fills all unique {@link LaborItemElement#getDays()} into the header, sorted by date with
	 * the newest first.
	 * 
	 * @return
	 */
	protected ArrayList<LaborItemElementHeader> getLaborItemElementHeaderList(){
		ArrayList<LaborItemElementHeader> ret = new ArrayList<LaborItemElementHeader>();

		if (isCodeVisible()) {
			ret.add(new LaborItemElementHeader(
				Messages.LaborItemElementColumnPropertyAccessor_columnCode,
				HeaderTyp.CODE));
		}
		if (isDescriptionVisible()) {
			ret.add(new LaborItemElementHeader(
				Messages.LaborItemElementColumnPropertyAccessor_columnDescription,
				HeaderTyp.DESCRIPTION));
		}
		// The new-result column is always added, and the date range filter below never removes it
		// because it only drops DATE headers.
		ret.add(new LaborItemElementHeader(newDate, HeaderTyp.NEW));
		ret.addAll(getDateElementHeaders());

		// reduce output to from, to range
		filterDateRange(ret);

		// Headers with no date, and the NEW header, all compare as future and so stay in front.
		// Collections.sort is stable, so they keep their insertion order, and the dated columns
		// follow newest first.
		Collections.sort(ret, new Comparator<LaborItemElementHeader>() {
			private boolean reverse = true;

			@Override
			public int compare(LaborItemElementHeader headerLeft,
				LaborItemElementHeader headerRight){
				TimeTool dateLeft = headerLeft.getDate();
				if (dateLeft == null || headerLeft.getTyp() == HeaderTyp.NEW) {
					dateLeft = getNoDate();
				}

				TimeTool dateRight = headerRight.getDate();
				if (dateRight == null || headerRight.getTyp() == HeaderTyp.NEW) {
					dateRight = getNoDate();
				}

				if (reverse) {
					return dateRight.compareTo(dateLeft);
				}
				return dateLeft.compareTo(dateRight);
			}

			private TimeTool getNoDate(){
				if (reverse) {
					return future;
				}
				return past;
			}
		});
		// Reference headers are inserted before unit headers. Each pass inserts in front of the
		// first dated header it finds in its own snapshot of the list.
		addReferenceElementHeaders(ret);
		addUnitElementHeaders(ret);
		return ret;
	}

	/**
	 * Besides one leading unit column, when the mandator setting is on, walks each non-group row's
	 * results in the order getAllResults returns them. Each time the unit differs from the
	 * previous result's unit, a dated unit column is put just left of that day's column. For
	 * example, units mg, mg, g on days D1, D2, D3 give a unit column in front of D3.
	 */
	private void addUnitElementHeaders(ArrayList<LaborItemElementHeader> ret){
		// copy original list for searching
		LaborItemElementHeader[] copyArray =
			ret.toArray(new LaborItemElementHeader[ret.size()]);
		LaborItemElementHeader previousUnitHeader = null;
		for (LaborItemElementHeader header : copyArray) {
			if (header.getDate() != null && previousUnitHeader == null) {
				previousUnitHeader =
					new LaborItemElementHeader(
						Messages.LaborItemElementColumnPropertyAccessor_columnUnit,
						HeaderTyp.UNIT);
				ret.add(ret.indexOf(header), previousUnitHeader);
				// Only one undated unit column is added, before the first header that carries a
				// date.
				break;
			}
		}

		if (CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_ADDITIONAL_REFUNIT, false)) {
			for (LaborItemElement laborItemElement : eventList) {
				if (laborItemElement.isGroup()) {
					continue;
				}
				List<LabResult> results = laborItemElement.getAllResults();
				String previousUnit = results.get(0).getUnit();
				for (LabResult labResult : results) {
					if (!labResult.getUnit().equals(previousUnit)) {
						// previousUnit moves forward on every change, also where another item
						// already added the column, so later results compare with the new unit.
						previousUnit = labResult.getUnit();
						LaborItemElementHeader matchingHeader =
							getHeaderByDate(getLabResultDate(labResult), copyArray);
						// A day without a column, for instance one filtered out by the date range,
						// gets no extra header, and a unit header already directly to the left is
						// not doubled.
						if (matchingHeader != null && !alreadyHasUnitHeader(matchingHeader,
							ret)) {
							LaborItemElementHeader newHeader = new LaborItemElementHeader(
								Messages.LaborItemElementColumnPropertyAccessor_columnUnit,
								HeaderTyp.UNIT);
							// The header is dated with the result's day, which lets getDataValue
							// return the unit valid for that day.
							newHeader.setDate(new TimeTool(getLabResultDate(labResult)));
							ret.add(ret.indexOf(matchingHeader), newHeader);
						}
					}
				}
			}
		}
	}

	/**
	 * Same scheme as the unit headers, but it compares the gender-dependent reference value of
	 * consecutive results.
	 */
	private void addReferenceElementHeaders(ArrayList<LaborItemElementHeader> ret){
		// copy original list for searching
		LaborItemElementHeader[] copyArray =
			ret.toArray(new LaborItemElementHeader[ret.size()]);
		LaborItemElementHeader previousReferenceHeader = null;
		for (LaborItemElementHeader header : copyArray) {
			if (header.getDate() != null && previousReferenceHeader == null) {
				previousReferenceHeader =
					new LaborItemElementHeader(
						Messages.LaborItemElementColumnPropertyAccessor_columnReference,
						HeaderTyp.REF);
				ret.add(ret.indexOf(header), previousReferenceHeader);
				break;
			}
		}

		if (CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_ADDITIONAL_REFUNIT, false)) {
			for (LaborItemElement laborItemElement : eventList) {
				if (laborItemElement.isGroup()) {
					continue;
				}
				List<LabResult> results = laborItemElement.getAllResults();
				String previousReference = getLabResultReference(results.get(0));
				for (LabResult labResult : results) {
					if (!getLabResultReference(labResult).equals(previousReference)) {
						previousReference = getLabResultReference(labResult);
						LaborItemElementHeader matchingHeader =
							getHeaderByDate(getLabResultDate(labResult), copyArray);
						if (matchingHeader != null
							&& !alreadyHasReferenceHeader(matchingHeader, ret)) {
							LaborItemElementHeader newHeader = new LaborItemElementHeader(
								Messages.LaborItemElementColumnPropertyAccessor_columnReference,
								HeaderTyp.REF);
							newHeader.setDate(new TimeTool(getLabResultDate(labResult)));
							ret.add(ret.indexOf(matchingHeader), newHeader);
						}
					}
				}
			}
		}
	}

	/**
	 * Only the direct left neighbour is checked; index 0 or a header missing from the list (-1)
	 * counts as having none.
	 */
	private boolean alreadyHasReferenceHeader(LaborItemElementHeader header,
		ArrayList<LaborItemElementHeader> list){
		//look if there is a header REF in list left header
		int index = list.indexOf(header);
		if (index > 0) {
			if (list.get(index - 1).getTyp() == HeaderTyp.REF) {
				return true;
			}
		}
		return false;
	}

	private boolean alreadyHasUnitHeader(LaborItemElementHeader header,
		ArrayList<LaborItemElementHeader> list){
		int index = list.indexOf(header);
		if (index > 0) {
			if (list.get(index - 1).getTyp() == HeaderTyp.UNIT) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches when the header's date string equals the result's compact date and returns the first
	 * such header; null when none matches.
	 */
	private LaborItemElementHeader getHeaderByDate(String labResultDate,
		LaborItemElementHeader[] copyArray){
		for (LaborItemElementHeader laborItemElementHeader : copyArray) {
			if (laborItemElementHeader.getDateString().equals(labResultDate)) {
				return laborItemElementHeader;
			}
		}
		return null;
	}

	/**
	 * Falls back to the result's date when no observation time is set; the compact form is what
	 * header date strings are compared with.
	 */
	private String getLabResultDate(LabResult result){
		TimeTool time = result.getObservationTime();
		if (time == null) {
			time = new TimeTool(result.getDate());
		}
		return time.toString(TimeTool.DATE_COMPACT);
	}

	/**
	 * Get the {@link LabResult} reference value for the gender of the current patient. Patients
	 * not marked as female get the male reference, without a selected patient an empty string is
	 * returned.
	 * 
	 * @param labResult
	 * @return
	 */
	public String getLabResultReference(LabResult labResult){
		Patient patient = ElexisEventDispatcher.getSelectedPatient();
		if (patient != null) {
			// An exact match on "w" selects the female reference; any other value gets the male
			// one.
			if (patient.getGeschlecht().equals("w")) {
				return labResult.getRefFemale();
			} else {
				return labResult.getRefMale();
			}
		}
		return "";
	}

	/**
	 * Both bounds must be set, otherwise nothing is removed. Only DATE headers whose date lies
	 * before from or after to are dropped.
	 */
	private void filterDateRange(ArrayList<LaborItemElementHeader> ret){
		if (from == null || to == null)
			return;

		Iterator<LaborItemElementHeader> iter = ret.iterator();
		while (iter.hasNext()) {
			LaborItemElementHeader header = iter.next();
			if (header.getTyp() != HeaderTyp.DATE)
				continue;
			if (header.getDate() == null)
				continue;

			if (header.getDate().isBefore(from)) {
				iter.remove();
			} else if (header.getDate().isAfter(to)) {
				iter.remove();
			}
		}
	}

	/**
	 * Both visibility flags default to true when the mandator has no setting.
	 */
	protected static boolean isDescriptionVisible(){
		return CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_DESCRIPTION_VISIBLE, true);
	}

	protected static boolean isCodeVisible(){
		return CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_CODE_VISIBLE, true);
	}

	private List<LaborItemElementHeader> getDateElementHeaders(){
		ArrayList<LaborItemElementHeader> ret = new ArrayList<LaborItemElementHeader>();

		List<TimeTool> timeTools = getAllDatesUniqueAsTimeTool();
		for (TimeTool timeTool : timeTools) {
			ret.add(new LaborItemElementHeader(timeTool, HeaderTyp.DATE));
		}

		return ret;
	}

	/**
	 * The HashSet collapses the same day from several rows into one entry. The resulting order is
	 * unspecified, which is why the header list is sorted afterwards.
	 */
	public List<TimeTool> getAllDatesUniqueAsTimeTool(){
		HashSet<String> dates = new HashSet<String>();
		ArrayList<TimeTool> ret = new ArrayList<TimeTool>();

		for (LaborItemElement element : eventList) {
			if (element.isGroup())
				continue;
			dates.addAll(element.getDays());
		}

		for (String string : dates) {
			ret.add(new TimeTool(string));
		}

		return ret;
	}

	@Override
	public Object getDataValue(LaborItemElement rowObject, int columnIndex){
		if (rowObject.isGroup()) {
			// Columns 0 to 9 are the group row's one spanning cell, so each answers its name.
			if (columnIndex < 10) {
				String groupName = rowObject.getName();
				// Drops a one-character prefix followed by a space, so "A Blood" shows as "Blood".
				if (groupName.length() > 1 && groupName.charAt(1) == ' ') {
					groupName = groupName.substring(2);
				}
				return groupName;
			}
			return "";
		}
		LaborItemElementHeader header = headerList.get(columnIndex);
		if (header.getTyp() == HeaderTyp.CODE)
			return rowObject.getCode();
		if (header.getTyp() == HeaderTyp.DESCRIPTION) {
			String name = rowObject.getItemName();
			// Cuts everything from the last opening parenthesis on, so "Glucose (fasting)" shows
			// as "Glucose".
			int idx = name.lastIndexOf('(');
			if (idx != -1) {
				name = name.substring(0, idx);
			}
			return name.trim();
		}
		// A NEW column reads the results stored for its own date string, just like a day column.
		if (header.getTyp() == HeaderTyp.DATE || header.getTyp() == HeaderTyp.NEW)
			return rowObject.getResultsString(header.getDateString());
		if (header.getTyp() == HeaderTyp.UNIT) {
			// if the header has a date set, return the unit for that date
			if (header.getDate() != null) {
				return rowObject.getUnit(header.getDate());
			} else {
				return rowObject.getUnit();
			}
		}
		if (header.getTyp() == HeaderTyp.REF) {
			// if the header has a date set, return the reference for that date
			if (header.getDate() != null) {
				return rowObject.getReference(header.getDate());
			} else {
				return rowObject.getReference();
			}
		}
		return "";
	}

	/**
	 * Returns results only for DATE columns of item rows; group rows, the NEW column and all other
	 * columns give null.
	 */
	public List<LabResult> getLabResult(LaborItemElement rowObject, int columnIndex){
		if (!rowObject.isGroup()) {
			LaborItemElementHeader header = headerList.get(columnIndex);
			if (header.getTyp() == HeaderTyp.DATE)
				return rowObject.getResult(header.getDateString());
		}
		return null;
	}

	@Override
	public synchronized void setDataValue(LaborItemElement rowObject, int columnIndex,
		Object newValue){
		if (rowObject.isGroup())
			return;
		LaborItemElementHeader header = headerList.get(columnIndex);
		// Only the NEW column takes edits, and only with a String; everything else is ignored.
		if (header.getTyp() == HeaderTyp.NEW && (newValue instanceof String)) {
			LabResult result = createResult(rowObject.getItem(), LabOrder.getOrCreateManualLabor(),
				header.getDate());
			// The result is created before locking. The value is written only while the lock on it
			// is held, and the lock is released right after.
			if (CoreHub.getLocalLockService().acquireLock(result).isOk()) {
				result.setResult((String) newValue);
				CoreHub.getLocalLockService().releaseLock(result);
			}

			// Reloading rebuilds the table, so the cell of a still-active editor is selected again
			// afterwards.
			resultComposite.reload(true);

			ICellEditor editor = resultComposite.getNatTable().getActiveCellEditor();
			if (editor != null) {
				resultComposite.selectCell(editor.getColumnIndex(), editor.getRowPosition());
			}
		}

	}

	/**
	 * Builds an order for the current user and the patient's mandator, marks it DONE, and gives
	 * the result transmission time now and observation time equal to the column date.
	 */
	private LabResult createResult(LabItem item, Kontakt origin, TimeTool date){
		TimeTool now = new TimeTool();
		Patient patient = ElexisEventDispatcher.getSelectedPatient();
		LabOrder order = new LabOrder(CoreHub.actUser, findMandant(patient), patient, item, null,
			LabOrder.getNextOrderId(), "Eingabe", now);
		LabResult result = order.createResult(origin);
		order.setState(LabOrder.State.DONE);
		result.setTransmissionTime(now);
		result.setObservationTime(date);
		return result;
	}

	/**
	 * Prefers the mandator of the patient's last consultation when it exists and has an id;
	 * otherwise the selected mandator.
	 */
	private Mandant findMandant(Patient patient){
		Konsultation konsultation = patient.getLastKonsultation();
		if (konsultation != null && konsultation.exists()) {
			Mandant mandant = konsultation.getMandant();
			if (mandant != null && mandant.getId() != null) {
				return mandant;
			}
		}

		return ElexisEventDispatcher.getSelectedMandator();
	}

	@Override
	public int getColumnCount(){
		return headerList.size();
	}

	public String getColumnText(int columnIndex){
		return headerList.get(columnIndex).getText();
	}

	@Override
	public String getColumnProperty(int columnIndex){
		return headerList.get(columnIndex).getDateString();
	}

	/**
	 * Property names are not mapped back, so every name yields column 0.
	 */
	@Override
	public int getColumnIndex(String propertyName){
		return 0;
	}

	public HeaderTyp getColumnHeaderType(int columnIndex){
		return headerList.get(columnIndex).getTyp();
	}

	public TimeTool getColumnDate(int columnIndex){
		return headerList.get(columnIndex).getDate();
	}

	public int getNewColumnIndex(){
		for (int i = 0; i < headerList.size(); i++) {
			if (headerList.get(i).getTyp() == HeaderTyp.NEW) {
				return i;
			}
		}
		return -1;
	}

	public void setNewDate(TimeTool date){
		newDate = date;
	}

	/**
	 * Rebuilds the headers at once; passing null for either bound turns range filtering off.
	 */
	public void setDateRange(TimeTool from, TimeTool to){
		this.from = from;
		this.to = to;
		headerList = getLaborItemElementHeaderList();
	}

	/**
	 * Asks the composite to resize every column index of the current header list.
	 */
	public void resetColumns(){
		for (int i = 0; i < headerList.size(); i++) {
			resultComposite.resizeColumn(i);
		}
	}
}
