package ch.elexis.core.ui.dialogs;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a dialog to pick a day and a time.
 */
public class DateTimeSelectorDialog extends DateSelectorDialog {
	private DateTime time;
	
	public DateTimeSelectorDialog(Shell parent, TimeTool date){
		super(parent, date);
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite area = (Composite) super.createDialogArea(parent);
		time = new DateTime(area, SWT.TIME);
		time.setTime(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE),
			date.get(Calendar.SECOND));
		return area;
	}
	
	@Override
	protected void okPressed(){
		date.set(Calendar.HOUR_OF_DAY, time.getHours());
		date.set(Calendar.MINUTE, time.getMinutes());
		date.set(Calendar.SECOND, time.getSeconds());
		super.okPressed();
	}
}
