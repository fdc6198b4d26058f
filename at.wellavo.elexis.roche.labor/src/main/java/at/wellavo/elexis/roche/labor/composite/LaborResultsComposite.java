/*
 * Shows one patient's lab results in a NatTable grid and lets the user change observation dates,
 * collapse groups and act on selected results. Rows live in eventList, which both the column
 * accessor and the body data provider read. reload cancels any running LaborResultsLoader and
 * schedules a new one, and that job hands its rows back through updateTable on the UI thread. A
 * layer listener keeps currentSelection in step with the selected cell, and the context menu
 * builds its result actions from it. selectPatient resets the date filter, the collapsed groups
 * and the new-column date before it loads anything.
 */
package at.wellavo.elexis.roche.labor.composite;

import at.wellavo.elexis.roche.labor.nattable.CompositeAutoResizeColumnCommandHandler;
import at.wellavo.elexis.roche.labor.nattable.LaborItemElementColumnHeaderDataProvider;
import at.wellavo.elexis.roche.labor.nattable.LaborItemElementColumnPropertyAccessor;
import at.wellavo.elexis.roche.labor.nattable.LaborItemElementDataProvider;
import at.wellavo.elexis.roche.labor.nattable.LaborItemNatTableToolTip;
import at.wellavo.elexis.roche.labor.nattable.ResultEditBindings;
import at.wellavo.elexis.roche.labor.nattable.ResultEditConfiguration;
import at.wellavo.elexis.roche.labor.nattable.ResultsConfigLabelAccumulator;
import at.wellavo.elexis.roche.labor.nattable.ResultsRegistryConfiguration;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.dialogs.DateSelectorDialog;
import ch.elexis.core.ui.dialogs.DateTimeSelectorDialog;
import ch.elexis.core.ui.laboratory.actions.LaborResultOrderDeleteAction;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.rgw.tools.TimeTool;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.AbstractUiBindingConfiguration;
import org.eclipse.nebula.widgets.nattable.config.DefaultNatTableStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.grid.layer.ColumnHeaderLayer;
import org.eclipse.nebula.widgets.nattable.hideshow.ColumnHideShowLayer;
import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayerListener;
import org.eclipse.nebula.widgets.nattable.layer.LayerUtil;
import org.eclipse.nebula.widgets.nattable.layer.SpanningDataLayer;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.layer.event.ILayerEvent;
import org.eclipse.nebula.widgets.nattable.painter.layer.CellLayerPainter;
import org.eclipse.nebula.widgets.nattable.painter.layer.ILayerPainter;
import org.eclipse.nebula.widgets.nattable.resize.command.ColumnResizeCommand;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.nebula.widgets.nattable.selection.action.SelectCellAction;
import org.eclipse.nebula.widgets.nattable.selection.command.SelectCellCommand;
import org.eclipse.nebula.widgets.nattable.selection.event.CellSelectionEvent;
import org.eclipse.nebula.widgets.nattable.ui.action.IMouseAction;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.ui.matcher.MouseEventMatcher;
import org.eclipse.nebula.widgets.nattable.ui.util.CellEdgeDetectUtil;
import org.eclipse.nebula.widgets.nattable.viewport.ViewportLayer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaborResultsComposite extends Composite {
	
	private static Logger logger = LoggerFactory.getLogger(LaborResultsComposite.class);
	
	private final FormToolkit tk = UiDesk.getToolkit();
	private Form form;
	
	/**
	 * Volatile because LaborResultsLoader reads it through getPatient from its job thread to
	 * decide whether its rows are still wanted.
	 */
	private volatile Patient actPatient;
	
	private LaborResultsToolComposite toolComposite;
	private NatTable natTable;
	
	private ColumnHideShowLayer columnHideShowLayer;
	private SelectionLayer selectionLayer;
	private ViewportLayer viewportLayer;
	
	/**
	 * Results under the last selected body cell; null when a group row or a position outside the
	 * data was selected, and then the context menu offers only the date actions.
	 */
	private List<LabResult> currentSelection;
	
	/**
	 * Null means no date filter; otherwise the loader calls filterDates with this list on every
	 * item row it builds.
	 */
	private List<TimeTool> dateSelection;
	
	private ResultsRegistryConfiguration registryConfiguration;
	private LaborItemElementColumnHeaderDataProvider columnHeaderDataProvider;
	private LaborItemElementColumnPropertyAccessor columnPropertyAccessor;
	
	/**
	 * The one backing list of table rows, cleared at the start of each reload and refilled by
	 * updateTable.
	 */
	private EventList<LaborItemElement> eventList = new BasicEventList<>();
	private LaborItemElementDataProvider bodyDataProvider;
	
	/**
	 * The most recently scheduled job; the next reload cancels it so that only the newest load
	 * fills the table.
	 */
	private volatile LaborResultsLoader currentLoader;
	
	public LaborResultsComposite(Composite parent, int style){
		super(parent, style);
		createContent();
	}
	
	private void createContent(){
		setLayout(new GridLayout());
		
		form = tk.createForm(this);
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite body = form.getBody();
		body.setLayout(new GridLayout());
		
		toolComposite = new LaborResultsToolComposite(this, tk, body, SWT.NONE);
		toolComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// Body stack from bottom to top: data provider, spanning data layer, hide/show, selection,
		// viewport; the label accumulator sits on the data layer so it sees unhidden column
		// indexes.
		columnPropertyAccessor = new LaborItemElementColumnPropertyAccessor(eventList, this);
		bodyDataProvider = new LaborItemElementDataProvider(eventList, columnPropertyAccessor);
		SpanningDataLayer spanningDataLayer = new SpanningDataLayer(bodyDataProvider);
		columnHideShowLayer = new ColumnHideShowLayer(spanningDataLayer);
		selectionLayer = new SelectionLayer(columnHideShowLayer);
		viewportLayer = new ViewportLayer(selectionLayer);
		spanningDataLayer.setConfigLabelAccumulator(
			new ResultsConfigLabelAccumulator(columnPropertyAccessor, bodyDataProvider));
		
		columnHeaderDataProvider =
			new LaborItemElementColumnHeaderDataProvider(columnPropertyAccessor);
		
		DataLayer columnDataLayer = new DataLayer(columnHeaderDataProvider);
		ColumnHeaderLayer columnHeaderLayer =
			new ColumnHeaderLayer(columnDataLayer, viewportLayer, selectionLayer);
		
		// One column and two rows of child layers: the header at (0,0) and the body viewport at
		// (0,1), painted with a CellLayerPainter created on each call.
		CompositeLayer compositeLayer = new CompositeLayer(1, 2) {
			@Override
			public ILayerPainter getLayerPainter(){
				return new CellLayerPainter();
			}
		};
		
		compositeLayer.setChildLayer("COLUMN_HEADER", columnHeaderLayer, 0, 0);
		compositeLayer.setChildLayer("BODY", viewportLayer, 0, 1);
		
		compositeLayer.registerCommandHandler(
			new CompositeAutoResizeColumnCommandHandler(compositeLayer, compositeLayer));
		compositeLayer.addConfiguration(new ResultEditBindings());
		compositeLayer.addConfiguration(new ResultEditConfiguration(this));
		
		// Autoconfigure is off, so every configuration added below takes effect only once
		// natTable.configure() runs after them.
		natTable = new NatTable(body, compositeLayer, false);
		natTable.addConfiguration(new DefaultNatTableStyleConfiguration());
		
		registryConfiguration = new ResultsRegistryConfiguration();
		natTable.addConfiguration(registryConfiguration);
		// The configuration's Mandant listener, font and colors are released with the table.
		natTable.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e){
				registryConfiguration.dispose();
			}
		});
		
		natTable.addLayerListener(new ILayerListener() {
			public void handleLayerEvent(ILayerEvent event){
				if (event instanceof CellSelectionEvent) {
					CellSelectionEvent cellEvent = (CellSelectionEvent) event;
					int cIdx =
						viewportLayer.getColumnIndexByPosition(cellEvent.getColumnPosition());
					// The event position counts the header row of the composite layer, so 1 is
					// subtracted; selecting the first data row gives position 1, which maps to
					// body position 0.
					int rIdx =
						viewportLayer.getRowIndexByPosition(cellEvent.getRowPosition() - 1);
					
					// Either index is -1 when the position lies outside the body data.
					if (rIdx != -1 && cIdx != -1) {
						LaborItemElement element = bodyDataProvider.getRowObject(rIdx);
						// A group row clears currentSelection, as does a position outside the
						// data.
						currentSelection = null;
						if (!element.isGroup()) {
							currentSelection = element.getResult(
								columnPropertyAccessor.getColumnProperty(cIdx));
						}
					} else {
						currentSelection = null;
					}
				}
			}
		});
		
		natTable.addConfiguration(new AbstractUiBindingConfiguration() {
			public void configureUiBindings(UiBindingRegistry uiBindingRegistry){
				uiBindingRegistry.registerDoubleClickBinding(
					new MouseEventMatcher(SWT.NONE, "BODY", 1), new IMouseAction() { //$NON-NLS-1$
						public void run(NatTable natTable, MouseEvent event){
							int columnPosition = natTable.getColumnPositionByX(event.x);
							int rowPosition = natTable.getRowPositionByY(event.y);
							
							ILayerCell cell = natTable.getCellByPosition(columnPosition,
								rowPosition);
							// As in the selection listener, the header row is subtracted before
							// mapping to a body row index.
							int rIdx =
								viewportLayer.getRowIndexByPosition(cell.getRowPosition() - 1);
							if (rIdx != -1) {
								LaborItemElement element =
									bodyDataProvider.getRowObject(rIdx);
								
								if (element.isGroup()) {
									if (bodyDataProvider.isCollapsedGroup(element)) {
										bodyDataProvider.expandGroup(element);
									} else {
										bodyDataProvider.collapseGroup(element);
									}
								}
								// Runs for item rows too, so a double-click on any row rebuilds
								// the table without re-reading the database.
								reload(false);
							}
						}
					});
				
				// a right-click selects its cell, so that the menu acts on that cell
				uiBindingRegistry.registerMouseDownBinding(
					new MouseEventMatcher(SWT.NONE, "BODY", 3), new SelectCellAction()); //$NON-NLS-1$
				
				uiBindingRegistry.registerMouseDownBinding(
					new MouseEventMatcher(SWT.NONE, "COLUMN_HEADER", 1), new IMouseAction() {
						@Override
						public void run(NatTable natTable, MouseEvent event){
							
							Point clickPoint = new Point(event.x, event.y);
							
							// -1 means the click is not on a column edge, so a drag to resize the
							// column does not open a dialog.
							int resizeColumn =
								CellEdgeDetectUtil.getColumnPositionToResize(natTable, clickPoint);
							if (resizeColumn == -1) {
								// The click is converted to a position in selectionLayer, which is
								// what the header data provider is asked with.
								int columnPosition = LayerUtil.convertColumnPosition(natTable,
									natTable.getColumnPositionByX(event.x), selectionLayer);
								
								// The NEW column only needs a date chosen for it, so that date is
								// stored in the header provider and the cached results are reused.
								if (columnHeaderDataProvider
									.getColumnHeaderTyp(columnPosition) == LaborItemElementHeader.HeaderTyp.NEW) {
										
									TimeTool date =
										columnHeaderDataProvider.getColumnDate(columnPosition);
									DateSelectorDialog dsd = new DateSelectorDialog(getShell(),
										(date != null) ? date : new TimeTool());
									
									if (dsd.open() == Dialog.OK) {
										TimeTool sel = dsd.getSelectedDate();
										columnHeaderDataProvider.setNewDate(sel);
										reload(false);
									}
								} else if (columnHeaderDataProvider
									.getColumnHeaderTyp(columnPosition) == LaborItemElementHeader.HeaderTyp.DATE) {
										
									TimeTool date =
										columnHeaderDataProvider.getColumnDate(columnPosition);
									// A DATE column moves the patient's existing results from the
									// old observation time to the chosen one; reload(true) then
									// drops the cache, because the stored data has changed.
									DateTimeSelectorDialog dsd = new DateTimeSelectorDialog(getShell(),
										(date != null) ? date : new TimeTool());
									
									if (dsd.open() == Dialog.OK) {
										TimeTool sel = dsd.getSelectedDate();
										LabResult.changeObservationTime(actPatient, date, sel);
										reload(true);
									}
								}
							}
						}
					});
				
			}
		});
		
		natTable.configure();
		natTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		natTable.setBackground(tk.getColors().getBackground());
		
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new LaborResultsMenuListener(this));
		natTable.setMenu(mgr.createContextMenu(natTable));
		
		attachToolTip();
		
		// First load uses whichever patient is selected when the composite is built.
		selectPatient(ElexisEventDispatcher.getSelectedPatient());
	}
	
	private void attachToolTip(){
		DefaultToolTip toolTip = new LaborItemNatTableToolTip(natTable, this);
		// The tooltip appears after 250 ms on a red background, offset 10 pixels right and down
		// from the pointer.
		toolTip.setBackgroundColor(natTable.getDisplay().getSystemColor(SWT.COLOR_RED));
		toolTip.setPopupDelay(250);
		toolTip.activate();
		toolTip.setShift(new Point(10, 10));
	}
	
	/**
	 * Maps a viewport position, as used by the tooltip and other callers, to a row index in the
	 * body data.
	 */
	public int getRowIndex(int row){
		return viewportLayer.getRowIndexByPosition(row);
	}
	
	public int getColumnIndex(int column){
		return viewportLayer.getColumnIndexByPosition(column);
	}
	
	public LaborItemElement getElement(int rowIndex){
		return bodyDataProvider.getRowObject(rowIndex);
	}
	
	/**
	 * Group rows and a missing element have no results, so they give an empty list rather than
	 * null.
	 */
	public List<LabResult> getResults(int rowIndex, int columnIndex){
		LaborItemElement element = getElement(rowIndex);
		if (element != null && !element.isGroup()) {
			return columnPropertyAccessor.getLabResult(element, columnIndex);
		}
		return Collections.emptyList();
	}
	
	private class LaborResultsMenuListener implements IMenuListener {
		LaborResultsComposite composite;

		public LaborResultsMenuListener(LaborResultsComposite laborResultsComposite){
			this.composite = laborResultsComposite;
		}

		/**
		 * The menu is emptied before each showing, so the result actions appear only while
		 * currentSelection holds results; the two date actions are always added.
		 */
		public void menuAboutToShow(IMenuManager manager){
			if (currentSelection != null) {
				manager.add(new LaborResultSetPathologicAction(currentSelection, natTable));
				manager.add(new LaborResultSetNonPathologicAction(currentSelection, natTable));
				manager.add(new LaborResultEditDetailAction(currentSelection, natTable));
				
				manager.add(new LaborResultOrderDeleteAction(currentSelection, natTable.getShell()));
			}
			manager.add(new DateSelectionAction(composite));
			manager.add(new ResetDateSelectionAction(composite));
		}
	}
	
	/**
	 * Reload all values
	 */
	public void reload(boolean refreshResults){
		// The title shows a loading text until updateTable replaces it with the patient label;
		// clearing eventList first keeps old rows from showing while the job runs.
		if (actPatient != null) {
			form.setText(actPatient.getLabel() + " wird geladen");
			eventList.clear();
			
			if (currentLoader != null) {
				currentLoader.cancel();
			}
			
			// refreshResults true makes the loader clear the static cache of every patient and
			// read the grouped results again.
			currentLoader = new LaborResultsLoader(actPatient, refreshResults, this);
			currentLoader.schedule();
			
		} else {
			form.setText("Kein Patient selektiert.");
			// With no patient, updateTable hides both the table and the tool composite.
			updateTable(Collections.emptyList());
		}
	}
	
	/**
	 * The loader calls this from its job thread; syncExec runs the update on the UI thread and
	 * holds the job until it is done. The check on actPatient inside the runnable decides whether
	 * the table is shown or hidden.
	 */
	protected void updateTable(List<LaborItemElement> list){
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run(){
				if (actPatient != null) {
					form.setText(actPatient.getLabel());
					eventList.clear();
					eventList.addAll(list);
					natTable.refresh();
					
					natTable.setVisible(true);
					toolComposite.setVisible(true);
				} else {
					natTable.setVisible(false);
					toolComposite.setVisible(false);
				}
				reset();
			}
		});
	}
	
	/**
	 * Gives the tool composite every result date, newest first: dates in January, March and
	 * February are sorted to January, February, March and reversed to March, February, January.
	 * Columns are reset even when no patient is set.
	 */
	private void reset(){
		if (actPatient != null) {
			List<TimeTool> timeTools = columnPropertyAccessor.getAllDatesUniqueAsTimeTool();
			Collections.sort(timeTools);
			Collections.reverse(timeTools);
			
			toolComposite.setDateList(timeTools);
		}
		columnPropertyAccessor.resetColumns();
	}
	
	/**
	 * Selects a new patient and loads the needed data
	 */
	public void selectPatient(Patient patient){
		setDateSelection(null, false);
		bodyDataProvider.clearGroups();
		actPatient = patient;
		columnHeaderDataProvider.setNewDate(new TimeTool());
		reload(true);
		
		natTable.doCommand(
			new ColumnResizeCommand(viewportLayer, columnPropertyAccessor.getNewColumnIndex(), 5));
	}
	
	/**
	 * Reapplies all configurations after the alternate row color changes, so the registry picks up
	 * the new color.
	 */
	public void updateConfiguration(){
		registryConfiguration.refreshAlternateColor();
		natTable.configure();
		natTable.refresh();
	}
	
	public Patient getPatient(){
		return actPatient;
	}
	
	public NatTable getNatTable(){
		return natTable;
	}
	
	public void setDateRange(TimeTool from, TimeTool to){
		columnPropertyAccessor.setDateRange(from, to);
		natTable.refresh();
	}
	
	/**
	 * dateSelection is assigned before reload so that the scheduled loader reads the new filter
	 * when it runs.
	 */
	public void setDateSelection(List<TimeTool> selection, boolean reload){
		this.dateSelection = selection;
		
		if (reload) {
			reload(false);
		}
		toolComposite.updateDateSelection(selection);
	}
	
	/**
	 * Marks every group row in the current list as collapsed, then rebuilds the rows from the
	 * cache so that their items drop out.
	 */
	public void collapseAllGroups(){
		List<LaborItemElement> elements = bodyDataProvider.getList();
		for (LaborItemElement laborItemElement : elements) {
			if (laborItemElement.isGroup()) {
				bodyDataProvider.collapseGroup(laborItemElement);
			}
		}
		reload(false);
	}
	
	public void expandAllGroups(){
		List<LaborItemElement> elements = bodyDataProvider.getList();
		for (LaborItemElement laborItemElement : elements) {
			if (laborItemElement.isGroup()) {
				bodyDataProvider.expandGroup(laborItemElement);
			}
		}
		reload(false);
	}
	
	public List<TimeTool> getDateSelection(){
		return dateSelection;
	}
	
	public LaborItemElementColumnPropertyAccessor getColumnAccessor(){
		return columnPropertyAccessor;
	}
	
	public EventList<LaborItemElement> getItems(){
		return eventList;
	}
	
	public boolean isOlderAvailable(){
		if (toolComposite != null) {
			return toolComposite.isOlderAvailable();
		}
		return false;
	}
	
	public boolean isNewerAvailable(){
		if (toolComposite != null) {
			return toolComposite.isNewerAvailable();
		}
		return false;
	}
	
	public void showOlder(){
		if (toolComposite != null) {
			toolComposite.showOlder();
		}
	}
	
	public void showNewer(){
		if (toolComposite != null) {
			toolComposite.showNewer();
		}
	}
	
	/**
	 * Selects a single cell with neither shift nor control held, so any earlier selection is
	 * replaced.
	 */
	public void selectCell(int columnIndex, int rowIndex){
		natTable.doCommand(new SelectCellCommand(viewportLayer, columnIndex, rowIndex, false, false));
	}
	
	public void resizeColumn(int index){
		natTable.doCommand(new ColumnResizeCommand(viewportLayer, index, 100));
	}
	
	/**
	 * A width of 5 pixels or less counts as hidden; the new column toggles between 5 and 100
	 * pixels.
	 */
	public void toggleNew(){
		int index = columnPropertyAccessor.getNewColumnIndex();
		int width = viewportLayer.getColumnWidthByPosition(index);
		if (width > 5) {
			natTable.doCommand(new ColumnResizeCommand(viewportLayer, index, 5));
		} else {
			natTable.doCommand(new ColumnResizeCommand(viewportLayer, index, 100));
		}
		natTable.refresh();
	}
	
	protected LaborItemElementDataProvider getBodyDataProvider(){
		return bodyDataProvider;
	}
}
