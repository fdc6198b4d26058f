/*
 * Shows a LaborResultsComposite in an Eclipse view and keeps it in step with Elexis events.
 * createPartControl builds the composite and then registers two listeners with the
 * ElexisEventDispatcher, and dispose removes them again. The patient listener hands each newly
 * selected patient to the composite. The result listener reloads the composite on create, delete
 * or reload events about lab results or orders. Both listeners check that the composite is not
 * disposed before using it.
 */
package at.wellavo.elexis.roche.labor.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;
import ch.elexis.data.LabOrder;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;

/**
 * The lab results of the selected patient; follows the patient selection and reloads when lab
 * results or orders are created, deleted or reloaded.
 */
public class LaborViewPart extends ViewPart {
	public static final String ID = "at.wellavo.elexis.roche.labor.view";
	
	private LaborResultsComposite composite;
	
	private final ElexisUiEventListenerImpl patientListener =
		new ElexisUiEventListenerImpl(Patient.class, ElexisEvent.EVENT_SELECTED) {
			@Override
			public void runInUi(ElexisEvent ev){
				if (!composite.isDisposed()) {
					composite.selectPatient((Patient) ev.getObject());
				}
			}
		};
	
	/**
	 * The filter class is null, which ElexisEvent.matches treats as any class, so the test for
	 * LabResult or LabOrder has to happen inside runInUi.
	 */
	private final ElexisUiEventListenerImpl resultListener = new ElexisUiEventListenerImpl(null,
		ElexisEvent.EVENT_CREATE | ElexisEvent.EVENT_DELETE | ElexisEvent.EVENT_RELOAD) {
		@Override
		public void runInUi(ElexisEvent ev){
			if (!composite.isDisposed() && (ev.getObjectClass() == LabResult.class
				|| ev.getObjectClass() == LabOrder.class)) {
				composite.reload(true);
			}
		}
	};
	
	@Override
	public void createPartControl(Composite parent){
		composite = new LaborResultsComposite(parent, SWT.NONE);
		// Registration comes after the composite is assigned, because both listeners dereference
		// composite; an earlier event would otherwise hit a null field.
		ElexisEventDispatcher.getInstance().addListeners(patientListener, resultListener);
	}
	
	/**
	 * Applies changed settings; the reload builds the columns and date range anew.
	 */
	public void updateConfiguration(){
		composite.updateConfiguration();
		composite.reload(false);
	}
	
	@Override
	public void setFocus(){
		composite.setFocus();
	}
	
	@Override
	public void dispose(){
		ElexisEventDispatcher.getInstance().removeListeners(patientListener, resultListener);
		super.dispose();
	}
}
