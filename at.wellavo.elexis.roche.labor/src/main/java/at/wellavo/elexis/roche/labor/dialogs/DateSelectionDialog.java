/*
 * Shows a check list of dates for the user to pick. The constructor keeps a sorted copy, the
 * dialog area fills a checkbox table from it, and okPressed stores the ticked dates.
 * getSelectedDates hands those out after the dialog returns.
 */
package at.wellavo.elexis.roche.labor.dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ch.rgw.tools.TimeTool;

/**
 * Lets the user tick the days whose columns are shown, newest first; all are ticked at first.
 */
public class DateSelectionDialog extends Dialog {
	private final List<TimeTool> dates;
	private List<TimeTool> selectedDates;
	private CheckboxTableViewer viewer;
	
	public DateSelectionDialog(Shell parentShell, List<TimeTool> dates){
		super(parentShell);
		// The copy keeps the caller's list from being reordered by the sort; reverseOrder puts the
		// latest TimeTool first.
		this.dates = new ArrayList<>(dates);
		Collections.sort(this.dates, Collections.reverseOrder());
	}
	
	@Override
	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		newShell.setText("Spalten ausw\u00e4hlen");
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite area = (Composite) super.createDialogArea(parent);
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 250;
		viewer.getControl().setLayoutData(gd);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element){
				// Shows the date only, in TimeTool's German date format.
				return ((TimeTool) element).toString(TimeTool.DATE_GER);
			}
		});
		viewer.setInput(dates);
		viewer.setAllChecked(true);
		return area;
	}
	
	@Override
	protected void okPressed(){
		// Read before super.okPressed disposes the table. Until OK is pressed selectedDates stays
		// null, so after a cancel getSelectedDates returns null; if nothing was ticked it returns
		// an empty list.
		selectedDates = new ArrayList<>();
		for (Object checked : viewer.getCheckedElements()) {
			selectedDates.add((TimeTool) checked);
		}
		super.okPressed();
	}
	
	/**
	 * @return the days ticked when OK was pressed
	 */
	public List<TimeTool> getSelectedDates(){
		return selectedDates;
	}
}
