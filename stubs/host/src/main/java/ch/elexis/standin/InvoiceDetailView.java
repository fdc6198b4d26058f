package ch.elexis.standin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;
import ch.elexis.core.ui.views.contribution.IViewContribution;
import ch.elexis.data.Rechnung;

/**
 * Stand-in for the Elexis host: the detail of the selected invoice, with the contributions of
 * ch.elexis.core.ui.viewContribution whose targetView is this view; they are shown the invoice
 * when it is selected and whenever objects are created.
 */
public class InvoiceDetailView extends ViewPart {
	public static final String ID = "ch.elexis.standin.invoiceDetail";
	public static final String EXTENSION_POINT = "ch.elexis.core.ui.viewContribution";
	private static Logger log = LoggerFactory.getLogger(InvoiceDetailView.class);
	
	private Label label;
	private final List<IViewContribution> contributions = new ArrayList<>();
	private final ElexisUiEventListenerImpl listener = new ElexisUiEventListenerImpl(null,
		ElexisEvent.EVENT_SELECTED | ElexisEvent.EVENT_CREATE) {
		@Override
		public void runInUi(ElexisEvent ev){
			if (!label.isDisposed()) {
				show(ElexisEventDispatcher.getSelected(Rechnung.class));
			}
		}
	};
	
	@Override
	public void createPartControl(Composite parent){
		parent.setLayout(new GridLayout());
		label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		for (IConfigurationElement ce : Platform.getExtensionRegistry()
			.getConfigurationElementsFor(EXTENSION_POINT)) {
			if (ID.equals(ce.getAttribute("targetView"))) {
				try {
					IViewContribution contribution =
						(IViewContribution) ce.createExecutableExtension("class");
					Group group = new Group(parent, SWT.NONE);
					group.setText(contribution.getLocalizedTitle());
					group.setLayout(new GridLayout());
					group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
					contribution.initComposite(group);
					contributions.add(contribution);
				} catch (CoreException e) {
					log.error("Beitrag " + ce.getAttribute("class"), e);
				}
			}
		}
		ElexisEventDispatcher.getInstance().addListeners(listener);
		show(ElexisEventDispatcher.getSelected(Rechnung.class));
	}
	
	private void show(Rechnung rn){
		label.setText(rn == null ? "Keine Rechnung ausgewählt" : rn.getLabel());
		for (IViewContribution contribution : contributions) {
			contribution.setDetailObject(rn, null);
		}
	}
	
	@Override
	public void setFocus(){
		label.setFocus();
	}
	
	@Override
	public void dispose(){
		ElexisEventDispatcher.getInstance().removeListeners(listener);
		super.dispose();
	}
}
