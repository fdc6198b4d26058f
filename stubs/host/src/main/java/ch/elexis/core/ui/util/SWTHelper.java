package ch.elexis.core.ui.util;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

import ch.elexis.core.ui.UiDesk;

/**
 * Stand-in for the Elexis host: layout and message helpers.
 */
public class SWTHelper {
	
	public static GridData getFillGridData(int horizontalSpan, boolean fillHorizontal,
		int verticalSpan, boolean fillVertical){
		GridData gd = new GridData(fillHorizontal ? SWT.FILL : SWT.BEGINNING,
			fillVertical ? SWT.FILL : SWT.BEGINNING, fillHorizontal, fillVertical);
		gd.horizontalSpan = horizontalSpan;
		gd.verticalSpan = verticalSpan;
		return gd;
	}
	
	/**
	 * Makes the control as high as the given number of text lines.
	 */
	public static void setGridDataHeight(Control control, int lines, boolean fillHorizontal){
		GC gc = new GC(control);
		int height = gc.getFontMetrics().getHeight() * lines;
		gc.dispose();
		GridData gd = getFillGridData(1, fillHorizontal, 1, false);
		gd.heightHint = height;
		control.setLayoutData(gd);
	}
	
	public static void showInfo(String title, String message){
		MessageDialog.openInformation(UiDesk.getTopShell(), title, message);
	}
}
