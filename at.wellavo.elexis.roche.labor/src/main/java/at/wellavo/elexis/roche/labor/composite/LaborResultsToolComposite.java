/*
 * Builds the tool strip above the lab results. It holds a from/to pair of date combos with a row
 * of filter actions beneath them, an import toolbar and a logo toolbar. setDateList fills both
 * combos from one shared list and picks a default window. The combo listeners and the scroll
 * methods then pass the chosen (from, to) pair to LaborResultsComposite.setDateRange. Lower list
 * indexes count as newer, so the to combo sits at a lower index than the from combo, and scrolling
 * shifts both selections together.
 */
package at.wellavo.elexis.roche.labor.composite;

import at.wellavo.elexis.roche.labor.Messages;
import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.util.Extensions;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.core.ui.laboratory.views.LaborOrderPulldownMenuCreator;
import ch.elexis.core.ui.util.Importer;
import ch.rgw.tools.TimeTool;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class LaborResultsToolComposite extends Composite {
	private FormToolkit toolkit;
	private LaborResultsComposite resultsComposite;
	private Label toLabel;
	private ComboViewer toViewer;
	/**
	 * Last to date accepted by the to listener. It is restored when the user then picks a to date
	 * before the from date, and cleared whenever a new date list arrives.
	 */
	private TimeTool selectedTo;
	private Label fromLabel;
	private ComboViewer fromViewer;
	private Composite fromToComposite;
	private ToolBarManager importToolbar;
	private ToolBarManager filterToolbar;
	private Composite toolBarComposite;
	private ToolBarManager logoToolbar;
	private Composite logoComposite;
	private ScrollNewerAction newerAction;
	private ScrollOlderAction olderAction;
	
	private DateSelectionAction dateSelectionAction;
	private ToggleNewAction toggleNewAction;
	
	public LaborResultsToolComposite(LaborResultsComposite resultsComposite,
		Composite parent, int style){
		this(resultsComposite, null, parent, style);
	}
	
	public LaborResultsToolComposite(LaborResultsComposite resultsComposite,
		FormToolkit toolkit, Composite parent, int style){
		super(parent, style);
		this.toolkit = toolkit;
		this.resultsComposite = resultsComposite;
		createContent();
	}
	
	/**
	 * The to combo starts at index 0 and the from combo at index maxRows - 1, or at the last entry
	 * when maxRows is 0 or the list is no longer than maxRows. Example: 10 dates with maxRows 4
	 * give to = 0 and from = 3, a window of four entries; 3 dates give from = 2. An empty list
	 * leaves both combos without a selection.
	 */
	public void setDateList(List<TimeTool> dateList){
		int maxRows =
			CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_MAX_ROWS,
				RochePreferencePage.LABORRESULTS_DEFAULT_ROWS);
		
		// Reset so the to listener cannot fall back to a date from the previous list.
		selectedTo = null;
		toViewer.setInput(dateList);
		if (!dateList.isEmpty()) {
			toViewer.setSelection(new StructuredSelection(dateList.get(0)));
		}
		// A to selection only reaches setDateRange once the from combo also has a selection; the
		// from selection made here fires the from listener, which passes the new pair.
		fromViewer.setInput(dateList);
		if (!dateList.isEmpty()) {
			if (maxRows != 0 && dateList.size() > maxRows) {
				fromViewer.setSelection(new StructuredSelection(
					dateList.get(maxRows - 1)));
			} else {
				fromViewer.setSelection(new StructuredSelection(
					dateList.get(dateList.size() - 1)));
			}
		}
		updateScrollActions();
		layout();
	}
	
	private void updateScrollActions(){
		// The scroll actions override isEnabled to ask the results composite, so feeding that
		// value back into setEnabled brings the stored state up to date; update(true) then makes
		// the toolbar refresh its items.
		olderAction.setEnabled(olderAction.isEnabled());
		newerAction.setEnabled(newerAction.isEnabled());
		filterToolbar.update(true);
	}
	
	/**
	 * True when the to selection is past the first entry, so a newer date exists. It is false with
	 * no selection, and false when indexOf returns -1 for a date not in the list.
	 */
	public boolean isNewerAvailable(){
		StructuredSelection selection =
			(StructuredSelection) toViewer.getSelection();
		if (selection != null && !selection.isEmpty()) {
			TimeTool selected = (TimeTool) selection.getFirstElement();
			List<TimeTool> dateList = (List<TimeTool>) toViewer.getInput();
			int selectedIndex = dateList.indexOf(selected);
			if (selectedIndex > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Moves both selections one index toward 0 and keeps the window width, so from 5 and to 2
	 * become 4 and 1. Each setSelection fires that combo's listener. Callers check
	 * isNewerAvailable first, because this method needs both selections and a to index above 0.
	 */
	public void showNewer(){
		IStructuredSelection fromSelection =
			(IStructuredSelection) fromViewer.getSelection();
		IStructuredSelection toSelection =
			(IStructuredSelection) toViewer.getSelection();
		
		List<TimeTool> dateList = (List<TimeTool>) fromViewer.getInput();
		int fromIndex = dateList.indexOf(fromSelection.getFirstElement());
		int toIndex = dateList.indexOf(toSelection.getFirstElement());
		fromViewer.setSelection(new StructuredSelection(dateList
			.get(fromIndex - 1)));
		fromViewer.refresh();
		toViewer
			.setSelection(new StructuredSelection(dateList.get(toIndex - 1)));
		toViewer.refresh();
		updateScrollActions();
	}
	
	/**
	 * True when the from selection is before the last entry, so an older date exists; false with
	 * no selection.
	 */
	public boolean isOlderAvailable(){
		StructuredSelection selection =
			(StructuredSelection) fromViewer.getSelection();
		if (selection != null && !selection.isEmpty()) {
			TimeTool selected = (TimeTool) selection.getFirstElement();
			List<TimeTool> dateList = (List<TimeTool>) fromViewer.getInput();
			int selectedIndex = dateList.indexOf(selected);
			if (selectedIndex < dateList.size() - 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Mirror of showNewer, moving both indexes one step toward the end, so from 3 and to 0 become
	 * 4 and 1. Callers check isOlderAvailable first.
	 */
	public void showOlder(){
		IStructuredSelection fromSelection =
			(IStructuredSelection) fromViewer.getSelection();
		IStructuredSelection toSelection =
			(IStructuredSelection) toViewer.getSelection();
		
		List<TimeTool> dateList = (List<TimeTool>) fromViewer.getInput();
		int fromIndex = dateList.indexOf(fromSelection.getFirstElement());
		int toIndex = dateList.indexOf(toSelection.getFirstElement());
		fromViewer.setSelection(new StructuredSelection(dateList
			.get(fromIndex + 1)));
		fromViewer.refresh();
		toViewer
			.setSelection(new StructuredSelection(dateList.get(toIndex + 1)));
		toViewer.refresh();
		updateScrollActions();
	}
	
	private void createContent(){
		this.setLayout(new GridLayout(3, false));
		
		fromToComposite = new Composite(this, SWT.NONE);
		// Four columns hold label, combo, label, combo; the filter toolbar below spans all four.
		fromToComposite.setLayout(new GridLayout(4, false));
		fromLabel = new Label(fromToComposite, SWT.NONE);
		fromLabel.setText(Messages.LaborResultsToolComposite_from);
		fromLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false,
			1, 1));
		
		fromViewer = new ComboViewer(fromToComposite, SWT.NONE);
		fromViewer.setContentProvider(new ArrayContentProvider());
		GridData gd =
			new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.widthHint = 50;
		fromViewer.getControl().setLayoutData(gd);
		fromViewer.setLabelProvider(new TimeToolLabelProvider());
		fromViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event){
				// The range passed is (from combo date, to combo date). Nothing is sent until both
				// combos have a selection.
				IStructuredSelection toSelection =
					(IStructuredSelection) toViewer.getSelection();
				IStructuredSelection fromSelection =
					(IStructuredSelection) fromViewer.getSelection();
				
				if (toSelection.getFirstElement() == null
					|| fromSelection.getFirstElement() == null) {
					return;
				}
				
				resultsComposite.setDateRange(
					(TimeTool) fromSelection.getFirstElement(),
					(TimeTool) toSelection.getFirstElement());
				
			}
		});
		
		toLabel = new Label(fromToComposite, SWT.NONE);
		toLabel.setText(Messages.LaborResultsToolComposite_to);
		toLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false,
			1, 1));
		toViewer = new ComboViewer(fromToComposite, SWT.NONE);
		toViewer.setContentProvider(new ArrayContentProvider());
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.widthHint = 50;
		toViewer.getControl().setLayoutData(gd);
		toViewer.setLabelProvider(new TimeToolLabelProvider());
		toViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event){
				IStructuredSelection toSelection =
					(IStructuredSelection) toViewer.getSelection();
				IStructuredSelection fromSelection =
					(IStructuredSelection) fromViewer.getSelection();
				
				if (toSelection.getFirstElement() == null
					|| fromSelection.getFirstElement() == null) {
					return;
				}
				
				TimeTool toTool = (TimeTool) toSelection.getFirstElement();
				TimeTool fromTool = (TimeTool) fromSelection.getFirstElement();
				
				// A to date before the from date is undone when the previously accepted to date
				// still lies after the from date. The setSelection fires this listener again, and
				// that pass takes the else branch with the restored pair. Right after setDateList,
				// selectedTo is null, so an inverted pair is passed on unchanged.
				if (toTool.isBefore(fromTool) && selectedTo != null
					&& selectedTo.isAfter(fromTool)) {
					toViewer.setSelection(new StructuredSelection(selectedTo),
						true);
				} else {
					selectedTo = toTool;
					
					resultsComposite.setDateRange(
						(TimeTool) fromSelection.getFirstElement(),
						(TimeTool) toSelection.getFirstElement());
				}
				
			}
		});
		
		filterToolbar = new ToolBarManager();
		// addFilters runs before createControl, so the toolbar is built with its items. It also
		// creates newerAction and olderAction, which updateScrollActions relies on.
		addFilters();
		filterToolbar.createControl(fromToComposite);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		filterToolbar.getControl().setLayoutData(gd);
		
		toolBarComposite = new Composite(this, SWT.NONE);
		toolBarComposite.setLayout(new GridLayout());
		gd =
			new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		toolBarComposite.setLayoutData(gd);
		
		importToolbar = new ToolBarManager();
		addImports();
		importToolbar.createControl(toolBarComposite);
		
		logoComposite = new Composite(this, SWT.NONE);
		logoComposite.setLayout(new FillLayout(SWT.VERTICAL));
		gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		logoComposite.setLayoutData(gd);
		logoToolbar = new ToolBarManager();
		addLogos();
		logoToolbar.createControl(logoComposite);
		
		// Without a toolkit the controls keep the plain SWT look.
		if (toolkit != null) {
			adpatControls();
		}
	}
	
	/**
	 * A single logo action; clicking it opens a web page through Program.launch.
	 */
	private void addLogos(){
		logoToolbar.add(new Action() {
			
			@Override
			public ImageDescriptor getImageDescriptor(){
				return AbstractUIPlugin.imageDescriptorFromPlugin(
					"at.wellavo.elexis.roche.labor", "rsc/img/logo_150x78.png");
			}
			
			public void run(){
				Program.launch("http://roche.ch");
			}
		});
	}
	
	private void addFilters(){
		dateSelectionAction = new DateSelectionAction(resultsComposite);
		filterToolbar.add(dateSelectionAction);
		filterToolbar.add(new ResetDateSelectionAction(resultsComposite));
		filterToolbar.add(new CollapseAllAction(resultsComposite));
		filterToolbar.add(new ExpandAllAction(resultsComposite));
		newerAction = new ScrollNewerAction(resultsComposite);
		filterToolbar.add(newerAction);
		olderAction = new ScrollOlderAction(resultsComposite);
		filterToolbar.add(olderAction);
		
		toggleNewAction = new ToggleNewAction(resultsComposite);
		filterToolbar.add(toggleNewAction);
	}
	
	private void addImports(){
		LaborOrderPulldownMenuCreator menuCreator =
			new LaborOrderPulldownMenuCreator(getShell());
		// The dropdown is added only when the menu creator has a current entry. That entry's text,
		// tooltip and image are copied onto the dropdown action.
		if (menuCreator.getSelected() != null) {
			IAction dropDownAction = menuCreator.getAction();
			importToolbar.add(dropDownAction);
			dropDownAction.setText(menuCreator.getSelected().getText());
			dropDownAction
				.setToolTipText(menuCreator.getSelected().getToolTipText());
			dropDownAction
				.setImageDescriptor(menuCreator.getSelected().getImageDescriptor());
		}
		
		// create() runs before the setters because the Importer's shell only exists after it.
		importToolbar.add(new Action(Messages.LaborViewPart_actionImport) {
			public void run(){
				Importer imp =
					new Importer(getShell(), "ch.elexis.core.ui.LaborDatenImport");
				imp.create();
				imp.setMessage(Messages.LaborViewPart_message);
				imp.getShell().setText(Messages.LaborViewPart_shellTitle);
				imp.setTitle(Messages.LaborViewPart_title);
				imp.open();
			};
			
			@Override
			public ImageDescriptor getImageDescriptor(){
				return Images.IMG_IMPORT.getImageDescriptor();
			}
		});
		
		// Adds each ToolbarAction class contributed by extensions of the same import extension
		// point.
		List<IAction> importers =
			Extensions.getClasses(Extensions
				.getExtensions("ch.elexis.core.ui.LaborDatenImport"),
				"ToolbarAction", false);
		for (IAction ac : importers) {
			importToolbar.add(ac);
		}
	}
	
	private void adpatControls(){
		toolkit.adapt(this);
		toolkit.adapt(fromToComposite);
		toolkit.adapt(toolBarComposite);
		toolkit.adapt(importToolbar.getControl());
		toolkit.adapt(filterToolbar.getControl());
		toolkit.adapt(logoComposite);
		toolkit.adapt(logoToolbar.getControl());
		toolkit.adapt(toLabel, false, false);
		toolkit.adapt(toViewer.getControl(), true, true);
		toolkit.adapt(fromLabel, false, false);
		toolkit.adapt(fromViewer.getControl(), true, true);
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		updateScrollActions();
	}
	
	private class TimeToolLabelProvider extends LabelProvider {
		
		@Override
		public String getText(Object element){
			// Casts every element to TimeTool and formats it with the DATE_GER pattern.
			return ((TimeTool) element).toString(TimeTool.DATE_GER);
		}
	}

	/**
	 * Checks the date selection action for a non-null list and unchecks it for null. The list
	 * contents are not read.
	 */
	public void updateDateSelection(List<TimeTool> selection){
		if (selection == null)
			dateSelectionAction.setChecked(false);
		else
			dateSelectionAction.setChecked(true);
		
		updateScrollActions();
	}
}
