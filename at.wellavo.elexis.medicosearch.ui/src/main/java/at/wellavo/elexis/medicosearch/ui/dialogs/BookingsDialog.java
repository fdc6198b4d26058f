/*
 * Shows a resizable dialog whose body is a BookingsComposite loaded from the connector passed to
 * the constructor, with create and delete period actions in its context menu. createDialogArea
 * builds and fills the composite, and createContents then hides the standard button bar, so the
 * dialog is closed through its window frame.
 */
package at.wellavo.elexis.medicosearch.ui.dialogs;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.ui.composites.BookingsComposite;
import at.wellavo.elexis.medicosearch.ui.composites.CreatePeriodForBookingAction;
import at.wellavo.elexis.medicosearch.ui.composites.DeletePeriodForBookingAction;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class BookingsDialog extends TitleAreaDialog {

	private BookingsComposite bookingsComposite;
	
	private IMedicosearchConnector connector;

	public BookingsDialog(Shell parentShell, IMedicosearchConnector connector) {
		super(parentShell);
		this.connector = connector;
	}
	
	@Override
	protected int getShellStyle() {
		// Adding SWT.RESIZE lets the user enlarge the window, and FILL_BOTH on the composite makes
		// the bookings area grow with it.
		return (super.getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent){
		
		setTitle("Medicosearch Termine");
		setMessage("Termine auswählen und bearbeiten.");
		
		Composite ret = (Composite) super.createDialogArea(parent);
		
		bookingsComposite = new BookingsComposite(ret, SWT.NONE);
		bookingsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		bookingsComposite.addContextMenuAction(new CreatePeriodForBookingAction(bookingsComposite));
		bookingsComposite.addContextMenuAction(new DeletePeriodForBookingAction(bookingsComposite));
		
		bookingsComposite.reloadBookings(connector);
		
		return ret;
	}
	
    @Override
    protected Control createContents(Composite parent){
    	Control ret = super.createContents(parent);
    	// hide button bar
    	GridData gd = (GridData) buttonBar.getLayoutData();
    	gd.exclude = true;
    	return ret;
    }
	
}
