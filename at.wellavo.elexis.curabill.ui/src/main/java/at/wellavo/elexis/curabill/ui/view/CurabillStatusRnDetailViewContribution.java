/*
 * Shows the Curabill status entries stored for an invoice as a bordered, scrollable list in the
 * invoice detail view. initComposite builds the viewer and fills it for the currently selected
 * Rechnung. Later setDetailObject calls replace the input with the states of the given invoice, so
 * initComposite must run first or lvStatus is still null.
 */
package at.wellavo.elexis.curabill.ui.view;

import at.wellavo.elexis.curabill.core.model.CurabillStatus;
import at.wellavo.elexis.curabill.ui.Messages;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.util.SWTHelper;
import ch.elexis.core.ui.util.viewers.DefaultLabelProvider;
import ch.elexis.core.ui.views.contribution.IViewContribution;
import ch.elexis.data.Rechnung;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CurabillStatusRnDetailViewContribution implements IViewContribution {

	private ListViewer lvStatus;
	
	@Override
	public void setUnlocked(boolean unlocked) {
		// not needed
	}
	
	@Override
	public String getLocalizedTitle() {
		return Messages.InvDetail_Status;
	}

	@Override
	public Composite initComposite(Composite parent){
		lvStatus =
			new ListViewer(parent, SWT.BORDER | SWT.V_SCROLL);
		SWTHelper.setGridDataHeight(lvStatus.getControl(), 4, true);
		initListViewer();
		
		return parent;
	}
	
	@Override
	public void setDetailObject(Object detailObject, Object additionalData){
		// detailObject must be a Rechnung or null, since it is cast here; null makes loadStates
		// fall back to the selected invoice.
		lvStatus.setInput(loadStates((Rechnung) detailObject));
		lvStatus.refresh();
	}
	
	private void initListViewer(){
		lvStatus.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput){
			}
			
			@Override
			public void dispose(){
			}
			
			@Override
			public Object[] getElements(Object inputElement){
				// The states set by setDetailObject are shown; the first input, this contribution,
				// loads them for the currently selected Rechnung.
				return inputElement instanceof Object[] ? (Object[]) inputElement : loadStates(null);
			}
		});
		lvStatus.setLabelProvider(new DefaultLabelProvider() {
			@Override
			public String getColumnText(Object element, int columnIndex){
				return getText(element);
			}
			
			@Override
			public String getText(Object element){
				if (element instanceof CurabillStatus) {
					CurabillStatus curaState = (CurabillStatus) element;
					return curaState.getLabel();
				}
				// Reached for the single empty string that loadStates returns when there is no
				// invoice.
				return super.getText(element);
			}
		});
		
		// This triggers the first population, with the states of the selected Rechnung.
		lvStatus.setInput(this);
	}
	
	/**
	 * Uses the given invoice, else the one selected in the event dispatcher; with neither, it
	 * returns one empty string, so the list holds a single empty entry instead of stale states.
	 */
	private Object[] loadStates(Rechnung selInvoice){
		selInvoice = (selInvoice == null) ? ElexisEventDispatcher.getSelected(Rechnung.class) :
				selInvoice;
		if (selInvoice == null) {
			return new String[] {""};
		}
		List<CurabillStatus> states = CurabillStatus.loadByInvoiceId(selInvoice.getId());
		return states.toArray();
	}
}
