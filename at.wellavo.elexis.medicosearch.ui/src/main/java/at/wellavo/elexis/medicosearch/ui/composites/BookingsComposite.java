/*
 * Shows Medicosearch bookings in a six-column table and passes the table's selection through
 * ISelectionProvider, so selection-based actions can be bound to it and added to its context menu.
 * Callers fill the rows with setBookings or reloadBookings, and every row must be a Booking
 * because each label provider casts to it. An UpdateBookingsEventListener registered in the
 * constructor refreshes the viewer when a Booking reload event is dispatched. The dispose listener
 * unregisters it again.
 */
package at.wellavo.elexis.medicosearch.ui.composites;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.core.connector.MedicosearchUtil;
import at.wellavo.elexis.medicosearch.core.model.Booking;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.IPersistentObject;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Xid;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.actions.SelectionProviderAction;

public class BookingsComposite extends Composite implements ISelectionProvider {
	private TableViewer viewer;
	
	private MenuManager menuManager;
	
	private UpdateBookingsEventListener eventListener;
	
	private static final String DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm";
	
	public BookingsComposite(Composite parent, int style){
		super(parent, style);
		
		// createContent must run first, because the listener is built from the viewer field, which
		// stays null until the table exists.
		createContent();
		
		eventListener = new UpdateBookingsEventListener(viewer);
		ElexisEventDispatcher.getInstance().addListeners(eventListener);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e){
				// Unregistering keeps the dispatcher from holding on to this composite's viewer
				// after disposal, also when the dialog disposes it with its parent.
				if (eventListener != null) {
					ElexisEventDispatcher.getInstance().removeListeners(eventListener);
				}
			}
		});
	}
	
	private void createContent(){
		this.setLayout(new GridLayout(1, false));
		
		Composite tableComposite = new Composite(this, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Gives the table a preferred width of 600 pixels when the parent computes its size, while
		// FILL_BOTH still lets it grow.
		gd.widthHint = 600;
		tableComposite.setLayoutData(gd);
		viewer =
			new TableViewer(tableComposite, SWT.BORDER | SWT.FULL_SELECTION);
		// ArrayContentProvider uses the List passed to setBookings as the row source, so a refresh
		// re-reads that same list rather than fetching new bookings.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.getTable().setHeaderVisible(true);
		
		// The column weights below are 5, 10, 25, 10, 50 and 50, which add up to 150. The status
		// column gets 5/150 of the width but at least 32 pixels, and this layout replaces the
		// 200-pixel width set in createColumnFor.
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		
		TableViewerColumn statusColumn = createColumnFor(viewer, "Status");
		statusColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				// The text is empty so that the status cell shows only the bullet image.
				return "";
			}
			
			@Override
			public Image getImage(Object element){
				if (((Booking) element).getStatus() == Booking.BookingStatus.PENDING) {
					return Images.IMG_BULLET_YELLOW.getImage();
				} else if (((Booking) element).getStatus() == Booking.BookingStatus.ACCEPTED) {
					return Images.IMG_BULLET_GREEN.getImage();
				} else if (((Booking) element).getStatus() == Booking.BookingStatus.REJECTED) {
					return Images.IMG_BULLET_RED.getImage();
				} else {
					// Any other status, including null, falls back to the default image, which for
					// a plain ColumnLabelProvider is no image.
					return super.getImage(element);
				}
			}
		});
		tableColumnLayout.setColumnData(statusColumn.getColumn(), new ColumnWeightData(5, 32));
		
		TableViewerColumn mandantColumn = createColumnFor(viewer, "Mandant");
		mandantColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element){
				String ean = ((Booking) element).getEan();
				if (ean != null && !ean.isEmpty()) {
					// Resolves the EAN to an object registered under the EAN Xid domain and shows
					// its label. An EAN with no match is shown as it is, and a null or empty EAN
					// falls back to the element's toString.
					IPersistentObject po = Xid.findObject("www.xid.ch/id/ean", ean);
					if (po != null) {
						return po.getLabel();
					} else {
						return ean;
					}
				}
				return super.getText(element);
			}
		});
		tableColumnLayout.setColumnData(mandantColumn.getColumn(), new ColumnWeightData(10, 64));
		
		TableViewerColumn beginColumn = createColumnFor(viewer, "Beginn");
		beginColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element){
				LocalDateTime start = ((Booking) element).getStart();
				if (start != null) {
					// A new formatter is built for each cell, giving two-digit day and month first
					// and then 24-hour time.
					return start.format(DateTimeFormatter.ofPattern(DATE_TIME_FORMAT));
				}
				return super.getText(element);
			}
		});
		tableColumnLayout.setColumnData(beginColumn.getColumn(), new ColumnWeightData(25, 128));
		
		TableViewerColumn durationColumn = createColumnFor(viewer, "Dauer");
		durationColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element){
				return Integer.toString(((Booking) element).getDuration());
			}
		});
		tableColumnLayout.setColumnData(durationColumn.getColumn(), new ColumnWeightData(10, 64));
		
		TableViewerColumn patientColumn = createColumnFor(viewer, "Patient");
		patientColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element){
				StringBuilder sb = new StringBuilder();
				// Builds "first last, birthdate"; a null part is appended as the text null.
				sb.append(((Booking) element).getFirstname()).append(" ")
					.append(((Booking) element).getLastname()).append(", ")
					.append(((Booking) element).getBirthdate());
				return sb.toString();
			}
		});
		tableColumnLayout.setColumnData(patientColumn.getColumn(), new ColumnWeightData(50, 128));
		
		TableViewerColumn periodColumn = createColumnFor(viewer, "Termin");
		periodColumn.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element){
				// Shows the label of the object registered under the Medicosearch Xid domain with
				// this booking's id, or nothing when none exists. The lookup runs again on every
				// refresh.
				IPersistentObject po = Xid.findObject("http://medicosearch.ch/id",
					MedicosearchUtil.getMedicosearchId((Booking) element));
				if (po != null) {
					return po.getLabel();
				} else {
					return "";
				}
			}
		});
		tableColumnLayout.setColumnData(periodColumn.getColumn(), new ColumnWeightData(50, 128));
		
		// The layout goes on the wrapper composite, not on the table, because TableColumnLayout
		// sizes the columns of the single table it contains.
		tableComposite.setLayout(tableColumnLayout);
		
		menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(viewer.getTable());
		viewer.getTable().setMenu(menu);
		// Before each showing, every item is updated so that action items re-read their action's
		// state, such as isEnabled for the current selection.
		menuManager.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager){
				IContributionItem[] items = manager.getItems();
				for (IContributionItem iContributionItem : items) {
					iContributionItem.update();
				}
			}
		});
	}
	
	private TableViewerColumn createColumnFor(TableViewer viewer, String label){
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setWidth(200);
		column.getColumn().setText(label);
		return column;
	}
	
	public void setBookings(List<Booking> bookings){
		// Replaces the table input, and each element must be a Booking. A null list leaves the
		// table empty.
		viewer.setInput(bookings);
	}
	
	public void addContextMenuAction(SelectionProviderAction action){
		menuManager.add(action);
	}
	
	public void reloadBookings(IMedicosearchConnector connector){
		// Fetches every booking from the connector and shows all of them without filtering.
		setBookings(connector.getAllBookings());
	}
	
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener){
		viewer.addSelectionChangedListener(listener);
	}
	
	@Override
	public ISelection getSelection(){
		return viewer.getSelection();
	}
	
	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener){
		viewer.removeSelectionChangedListener(listener);
	}
	
	@Override
	public void setSelection(ISelection selection){
		viewer.setSelection(selection);
	}
	
}
