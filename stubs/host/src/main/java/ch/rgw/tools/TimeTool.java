package ch.rgw.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the Elexis host: a calendar with the string formats the plug-ins use.
 */
public class TimeTool extends GregorianCalendar {
	private static final long serialVersionUID = 1L;
	
	public static final int TIME_SMALL = 3;
	public static final int DATE_COMPACT = 9;
	public static final int TIMESTAMP = 13;
	public static final int DATE_GER = 15;
	
	private static final String[] PARSE_FORMATS = {
		"dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy HH:mm", "dd.MM.yyyy", "yyyyMMddHHmmss", "yyyyMMdd",
		"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm"
	};
	
	public TimeTool(){
		super();
	}
	
	public TimeTool(long millis){
		setTimeInMillis(millis);
	}
	
	public TimeTool(Date date){
		setTime(date);
	}
	
	public TimeTool(Calendar other){
		setTimeInMillis(other.getTimeInMillis());
	}
	
	public TimeTool(LocalDate date){
		this(date.atStartOfDay());
	}
	
	public TimeTool(LocalDateTime dateTime){
		setTime(Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant()));
	}
	
	public TimeTool(String text){
		set(text);
	}
	
	/**
	 * Sets the time from a text in one of the known formats.
	 * 
	 * @return false if the text is in none of them
	 */
	public boolean set(String text){
		if (text != null) {
			for (String format : PARSE_FORMATS) {
				if (format.replace("'", "").length() == text.trim().length()) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(format);
						sdf.setLenient(false);
						setTime(sdf.parse(text.trim()));
						return true;
					} catch (ParseException e) {
						// try the next format
					}
				}
			}
		}
		return false;
	}
	
	public String toString(int format){
		String pattern;
		switch (format) {
		case TIME_SMALL:
			pattern = "HH:mm";
			break;
		case DATE_COMPACT:
			pattern = "yyyyMMdd";
			break;
		case TIMESTAMP:
			pattern = "yyyyMMddHHmmss";
			break;
		// Any format code other than TIME_SMALL, DATE_COMPACT and TIMESTAMP gives plain dd.MM.yyyy
		// in this stub, while the host's TimeTool formats its other codes differently.
		default:
			pattern = "dd.MM.yyyy";
		}
		return new SimpleDateFormat(pattern).format(getTime());
	}
	
	public boolean isBefore(Calendar other){
		return compareTo(other) < 0;
	}
	
	public boolean isAfter(Calendar other){
		return compareTo(other) > 0;
	}
	
	public boolean isSameDay(Calendar other){
		return toString(DATE_COMPACT).equals(new TimeTool(other).toString(DATE_COMPACT));
	}
	
	public LocalDateTime toLocalDateTime(){
		return LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault());
	}
	
	public LocalDate toLocalDate(){
		return toLocalDateTime().toLocalDate();
	}
	
	@Override
	public String toString(){
		return toString(DATE_GER);
	}
}
