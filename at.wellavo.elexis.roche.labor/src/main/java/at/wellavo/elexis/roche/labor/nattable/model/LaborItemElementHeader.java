/*
 * Describes one table column by type, label and optional day; getDateString gives the day in the
 * same compact form LaborItemElement uses as result keys.
 */
package at.wellavo.elexis.roche.labor.nattable.model;

import ch.rgw.tools.TimeTool;

/**
 * Column header. Only the date constructor sets a date; text headers report "no date".
 */
public class LaborItemElementHeader {
	
	public static enum HeaderTyp {
		CODE, DESCRIPTION, DATE, UNIT, REF, NEW;
	};
	
	private HeaderTyp typ;
	
	private String text;
	
	private TimeTool date;
	
	/**
	 * date must not be null, because the label is built from it before anything is stored.
	 */
	public LaborItemElementHeader(TimeTool date, HeaderTyp typ){
		if (typ == HeaderTyp.NEW) {
			// NEW headers are labelled "Neu (date)".
			text = "Neu ("+date.toString(TimeTool.DATE_GER)+")";
		} else {
			text = date.toString(TimeTool.DATE_GER);
		}
		
		this.typ = typ;
		this.date = date;
	}
	
	public LaborItemElementHeader(String text, HeaderTyp typ){
		this.text = text;
		this.typ = typ;
	}
	
	/**
	 * Only the date changes; the label keeps its original text, so a text header given a date
	 * still shows that text.
	 */
	public void setDate(TimeTool date){
		this.date = date;
	}
	
	public String getText(){
		return text;
	}
	
	public HeaderTyp getTyp(){
		return typ;
	}
	
	public TimeTool getDate(){
		return date;
	}
	
	public String getDateString(){
		if (date == null) {
			return "no date";
		}
		return date.toString(TimeTool.DATE_COMPACT);
	}

	@Override
	public String toString(){
		return super.toString() + 
			" ["+typ+"] "
			+getText()
			+" ["+getDate()+"]";
	}
}
