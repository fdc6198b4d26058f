package ch.elexis.standin;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.util.Extensions;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: the lab view, the selected patient's lab results newest first,
 * with the lab import tool bar: the ToolbarAction of each contribution to
 * ch.elexis.core.ui.LaborDatenImport.
 */
public class LaborView extends ViewPart {
	public static final String ID = "ch.elexis.standin.labor";
	public static final String IMPORT_POINT = "ch.elexis.core.ui.LaborDatenImport";
	
	private TableViewer viewer;
	private final ElexisUiEventListenerImpl patientListener =
		new ElexisUiEventListenerImpl(Patient.class, ElexisEvent.EVENT_SELECTED) {
			@Override
			public void runInUi(ElexisEvent ev){
				refresh();
			}
		};
	private final ElexisUiEventListenerImpl resultListener = new ElexisUiEventListenerImpl(
		LabResult.class, ElexisEvent.EVENT_CREATE | ElexisEvent.EVENT_UPDATE
			| ElexisEvent.EVENT_DELETE | ElexisEvent.EVENT_RELOAD) {
		@Override
		public void runInUi(ElexisEvent ev){
			refresh();
		}
	};
	
	@Override
	public void createPartControl(Composite parent){
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		List<IAction> actions =
			Extensions.getClasses(Extensions.getExtensions(IMPORT_POINT), "ToolbarAction", false);
		for (IAction action : actions) {
			toolBar.add(action);
		}
		ElexisEventDispatcher.getInstance().addListeners(patientListener, resultListener);
		refresh();
	}
	
	private void refresh(){
		if (viewer.getControl().isDisposed()) {
			return;
		}
		Patient patient = ElexisEventDispatcher.getSelectedPatient();
		setContentDescription(patient == null ? "Kein Patient selektiert." : patient.getLabel());
		if (patient == null) {
			viewer.setInput(new Object[0]);
			return;
		}
		Query<LabResult> query = new Query<>(LabResult.class);
		query.add(LabResult.FLD_PATIENT_ID, "=", patient.getId());
		query.orderBy(true, LabResult.FLD_OBSERVATIONTIME);
		viewer.setInput(query.execute());
	}
	
	@Override
	public void setFocus(){
		viewer.getControl().setFocus();
	}
	
	@Override
	public void dispose(){
		ElexisEventDispatcher.getInstance().removeListeners(patientListener, resultListener);
		super.dispose();
	}
}
