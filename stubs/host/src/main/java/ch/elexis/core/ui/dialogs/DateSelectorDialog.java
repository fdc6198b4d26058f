package ch.elexis.core.ui.dialogs;

import java.util.Calendar;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a dialog to pick a day in a calendar.
 */
public class DateSelectorDialog extends Dialog {
	protected final TimeTool date;
	private DateTime calendar;
	
	public DateSelectorDialog(Shell parent, TimeTool date){
		super(parent);
		this.date = new TimeTool(date);
	}
	
	@Override
	protected void configureShell(Shell shell){
		super.configureShell(shell);
		shell.setText("Datum w\u00e4hlen");
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite area = (Composite) super.createDialogArea(parent);
		calendar = new DateTime(area, SWT.CALENDAR);
		calendar.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
			date.get(Calendar.DAY_OF_MONTH));
		return area;
	}
	
	@Override
	protected void okPressed(){
		date.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
		super.okPressed();
	}
	
	/**
	 * @return the day chosen with OK, at the time of the day given
	 */
	public TimeTool getSelectedDate(){
		return date;
	}
}
