/*
 * Holds one row of the lab table: either a group header, which has no parent group and no result
 * map, or an item row with its results grouped by day. Item rows flatten those results on first
 * use into one cached list sorted newest first. The unit, code, name, reference and visibility
 * getters read the newest entry of that list. The per-day unit and reference getters add a "*"
 * only when the value differs from the next newer result. filterDates swaps in a reduced map and
 * drops the cache, so the next read rebuilds it.
 */
package at.wellavo.elexis.roche.labor.nattable.model;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.ILabItem;
import ch.elexis.core.types.LabItemTyp;
import ch.elexis.core.ui.laboratory.views.Messages;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.rgw.tools.TimeTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LaborItemElement implements Comparable<LaborItemElement> {

	/**
	 * Keys are days in TimeTool.DATE_COMPACT form, the form getResult(TimeTool) and filterDates
	 * look up; each value holds all results of that day.
	 */
	private HashMap<String, List<LabResult>> results;
	
	/**
	 * Lazily built by getAllResults and reset to null by filterDates; every reader checks for null
	 * first so it never sees a stale list.
	 */
	private List<LabResult> sortedResults;
	
	private String name;
	
	/**
	 * A null group is what makes isGroup report this element as a header.
	 */
	private LaborItemElement group;
	
	private boolean markBackground;
	
	private boolean collapsedGroup;
	
	public LaborItemElement(LaborItemElement group, String name, HashMap<String, List<LabResult>> results) {
		this.results = results;
		this.name = name;
		this.group = group;
	}
	
	/**
	 * Only the name is set here, so the results map stays null for group headers.
	 */
	public LaborItemElement(String group) {
		this.group = null;
		name = group;
	}
	
	public LaborItemElement getGroup(){
		return group;
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * The list is sorted descending, so index 0 is the newest result; callers need at least one
	 * result, as get(0) throws on an empty list.
	 */
	public LabResult getFirstResult(){
		if (sortedResults == null) {
			getAllResults();
		}
		return sortedResults.get(0);
	}
	
	public List<LabResult> getAllResults(){
		if (sortedResults != null)
		{
			return sortedResults;
		}
		sortedResults = new ArrayList<LabResult>();
		Collection<List<LabResult>> resultCollection = results.values();
		for (List<LabResult> list : resultCollection) {
			sortedResults.addAll(list);
		}
		// reverse is always true, so results sort by date descending: a result from day 3 comes
		// before one from day 1.
		Collections.sort(sortedResults, new Comparator<LabResult>() {
			private boolean reverse = true;
			
			@Override
			public int compare(LabResult resultLeft, LabResult resultRight) {
				TimeTool dateLeft = getLabResultDate(resultLeft);
				TimeTool dateRight = getLabResultDate(resultRight);
				if (reverse) {
					return dateRight.compareTo(dateLeft);				
				} else {
					return dateLeft.compareTo(dateRight);
				}
			}
		});		
		return sortedResults;
	}
	
	public List<LabResult> getResult(String date){
		return results.get(date);
	}
	
	public List<LabResult> getResult(TimeTool date){
		return results.get(date.toString(TimeTool.DATE_COMPACT));
	}
	
	/**
	 * Joins one day's results with " / " and puts "*" after each pathologic one, for example "5.2
	 * / 7.9*"; a day without results gives "".
	 */
	public String getResultsString(String date){
		StringBuilder sb = new StringBuilder();
		List<LabResult> elements = results.get(date);
		if (elements != null) {
			for(LabResult labResult : elements) {
				if (sb.length() == 0) {
					sb.append(getResultString(labResult));
				} else {
					sb.append(" / ");
					sb.append(getResultString(labResult));
				}
				if (labResult.isFlag(LabResult.PATHOLOGIC)) {
					sb.append("*");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Document items show only the open label and text items their raw text; other items are
	 * rounded to the item's digit count, so with 2 digits "3.14159" becomes "3.14" (the separator
	 * follows the default locale).
	 */
	private String getResultString(LabResult labResult) {
		if (labResult.getItem().getTyp() == LabItemTyp.DOCUMENT) {
			return Messages.LaborView_Open;
		}
		
		if (labResult.getItem().getTyp() == LabItemTyp.TEXT) {
			return getNonEmptyResultString(labResult);
		}
		
		int digits = labResult.getItem().getDigits();
		String result = getNonEmptyResultString(labResult);
		// Zero digits keeps the value exactly as entered instead of forcing "%.0f" rounding.
		if (digits == 0) {
			return result; // do not format if 0 digits
		}
		
		try {
			Float resultNumeric = Float.parseFloat(result); 
			return String.format("%." + digits + "f", resultNumeric);
		} catch (NumberFormatException e) { /* do nothing, return not-float result */}
		
		// Reached when the value is not a number, such as "?" or "neg", which is then shown as it
		// is.
		return result;
		
	}
	
	/**
	 * An empty result becomes "?", but for long-text text items the comment replaces the result
	 * and is cut to its first 20 characters.
	 */
	private String getNonEmptyResultString(LabResult labResult) {
		String result = labResult.getResult();
		if (result != null && result.isEmpty()) {
			result = "?";
		}
		if (labResult.getItem().getTyp() == LabItemTyp.TEXT && labResult.isLongText()) {
			result = labResult.getComment();
			if (result.length() > 20) {
				result = result.substring(0, 20);
			}
		}
		return result;
	}

	/**
	 * A new list is returned, so changes by the caller do not touch the map's keys.
	 */
	public List<String> getDays(){
		return new ArrayList<String>(results.keySet());
	}
	
	/**
	 * Orders rows by name using String.compareTo, which is case-sensitive.
	 */
	@Override
	public int compareTo(LaborItemElement o) {
		return name.compareTo(o.getName());
	}

	/**
	 * Prefers the newest result's own unit and falls back to the item's unit when that is null or
	 * empty.
	 */
	public String getUnit() {
		String ret = getFirstResult().getUnit();
		if (ret == null || ret.isEmpty()) {
			ret = getFirstResult().getItem().getUnit();
		}
		return ret;
	}
	
	/**
	 * Returns the day's first unit with "*" only when testUnitChanged reports a change; otherwise
	 * it returns "".
	 */
	public String getUnit(TimeTool date){
		List<LabResult> dateResults = getResult(date);
		if (dateResults != null && !dateResults.isEmpty() 
				&& testUnitChanged(date)) {
			return dateResults.get(0).getUnit()+"*";
		}
		return "";
	}

	public String getCode() {
		return getFirstResult().getItem().getKuerzel();
	}
	
	public String getItemName() {
		ILabItem item = getFirstResult().getItem();
		return item.getName();
	}
	
	public LabItem getItem() {
		return (LabItem) getFirstResult().getItem();
	}
	
	/**
	 * Depends on the currently selected patient: "w" picks the female range, and any other sex
	 * picks the male range.
	 */
	public String getReference(){
		Patient patient = ElexisEventDispatcher.getSelectedPatient();
		if (patient != null) {
			if(patient.getGeschlecht().equals("w")) {
				return getFirstResult().getRefFemale();
			}
			return getFirstResult().getRefMale();
		}
		return "";
	}
	
	/**
	 * Same marker rule as getUnit(TimeTool); groups, a null date or no selected patient give "".
	 */
	public String getReference(TimeTool date){
		Patient patient = ElexisEventDispatcher.getSelectedPatient();
		if (date != null && patient != null && !isGroup()) {
			List<LabResult> dateResults = getResult(date);
			if (dateResults != null && !dateResults.isEmpty()
					&& testReferenceChanged(date, patient.getGeschlecht())) {
				if(patient.getGeschlecht().equals("w")) {
					return dateResults.get(0).getRefFemale()+"*";
				}
				return dateResults.get(0).getRefMale()+"*";
			}
		}
		return "";
	}
	
	/**
	 * Walks newest first, so prevUnit belongs to the next newer result. Units [mg, mg, g] give
	 * true for the "g" day. prevUnit starts null, so the newest result is never reported as a
	 * unit change.
	 */
	private boolean testUnitChanged(TimeTool date){
		if (sortedResults == null) {
			getAllResults();
		}
		String prevUnit = null;
		for (LabResult labResult : sortedResults) {
			TimeTool resultDate = getLabResultDate(labResult);
			if (prevUnit != null && resultDate.isSameDay(date)) {
				return !labResult.getUnit().equals(prevUnit);
			}
			prevUnit = labResult.getUnit();
		}
		return false;
	}
	
	/**
	 * Works like testUnitChanged, but compares the reference range for the given sex instead of
	 * the unit.
	 */
	private boolean testReferenceChanged(TimeTool date, String sex){
		if (sortedResults == null) {
			getAllResults();
		}
		String prevRef = null;
		for (LabResult labResult : sortedResults) {
			TimeTool resultDate = getLabResultDate(labResult);
			if (prevRef != null && resultDate.isSameDay(date)) {
				if(sex.equals("w")){
					return !labResult.getRefFemale().equals(prevRef);
				}
				return !labResult.getRefMale().equals(prevRef);
			}
			
			if(sex.equals("w")){
				prevRef = labResult.getRefFemale();
			} else {
				prevRef = labResult.getRefMale();
			}
		}
		return false;
	}
	
	/**
	 * Observation time is preferred, and the result's date field is used when it is missing.
	 */
	private TimeTool getLabResultDate(LabResult result) {
		TimeTool time = result.getObservationTime();
		if (time == null) {
			time = new TimeTool(result.getDate());
		}
		return time;
	}

	public boolean isGroup() {
		if (group == null) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString(){
		if (isGroup()) {
			return "Group:"+hashCode()+" ["+name+"] ["+group+"] ["+results+"]";
		}
		return "Item:"+hashCode()+" ["+name+"] ["+group+"] ["+results+"]";
	}
	
	/**
	 * Groups always report false; item rows follow the visibility of the newest result's item.
	 */
	public boolean isVisible() {
		if (!isGroup()) {
			return getFirstResult().getItem().isVisible();
		}
		return false;
	}

	public void setMarkBackground(boolean value) {
		markBackground = value;
	}
	
	public boolean isMarkBackground(){
		return markBackground;
	}
	
	/**
	 * Keeps only the selected days that have at least one result. Keys must match toString(9) to
	 * be found. The sorted results are built anew from the kept days.
	 */
	public void filterDates(List<TimeTool> dateSelection){
		HashMap<String, List<LabResult>> filtered = new HashMap<String, List<LabResult>>();
		for (TimeTool timeTool : dateSelection) {
			List<LabResult> matchingResults = results.get(timeTool.toString(TimeTool.DATE_COMPACT));
			if (matchingResults != null && !matchingResults.isEmpty()) {
				filtered.put(timeTool.toString(TimeTool.DATE_COMPACT), matchingResults);
			}
		}
		results = filtered;
		// Dropping the cache makes the next getAllResults rebuild it from the kept days only.
		sortedResults = null;
	}

	public boolean isEmpty() {
		return results.isEmpty();
	}

	public boolean isCollapsedGroup() {
		return collapsedGroup;
	}

	public void setCollapsedGroup(boolean isCollapsed) {
		this.collapsedGroup = isCollapsed;
	}
}
