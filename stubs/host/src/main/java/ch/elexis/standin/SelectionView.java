package ch.elexis.standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

import ch.elexis.agenda.data.Termin;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;
import ch.elexis.data.Bestellung;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.LabItem;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.elexis.data.Rechnung;

/**
 * Stand-in for the Elexis host: lists the objects of a kind from the database; the first one
 * chosen becomes the Elexis selection (a mandator is logged in), all chosen the workbench
 * selection. Its context menu shows the plug-ins' commands for the selected objects.
 */
public class SelectionView extends ViewPart {
	public static final String ID = "ch.elexis.standin.selection";
	
	private static final Map<String, Class<? extends PersistentObject>> TYPES =
		new LinkedHashMap<>();
	static {
		TYPES.put("Patienten", Patient.class);
		TYPES.put("Mandanten", Mandant.class);
		TYPES.put("Bestellungen", Bestellung.class);
		TYPES.put("Rechnungen", Rechnung.class);
		TYPES.put("Leistungsblöcke", Leistungsblock.class);
		TYPES.put("Konsultationen", Konsultation.class);
		TYPES.put("Termine", Termin.class);
		TYPES.put("Laborparameter", LabItem.class);
	}
	
	private Combo typeCombo;
	private TableViewer viewer;
	private final ElexisUiEventListenerImpl listener = new ElexisUiEventListenerImpl(null,
		ElexisEvent.EVENT_CREATE | ElexisEvent.EVENT_DELETE | ElexisEvent.EVENT_RELOAD) {
		@Override
		public void runInUi(ElexisEvent ev){
			if (ev.getObjectClass() != null
				&& getType().isAssignableFrom(ev.getObjectClass())) {
				refresh();
			}
		}
	};
	
	@Override
	public void createPartControl(Composite parent){
		parent.setLayout(new GridLayout(2, false));
		typeCombo = new Combo(parent, SWT.READ_ONLY);
		typeCombo.setItems(TYPES.keySet().toArray(new String[0]));
		typeCombo.select(0);
		typeCombo.addListener(SWT.Selection, e -> refresh());
		Button refresh = new Button(parent, SWT.PUSH);
		refresh.setText("Aktualisieren");
		refresh.addListener(SWT.Selection, e -> refresh());
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.addSelectionChangedListener(e -> {
			Object selected = ((IStructuredSelection) e.getSelection()).getFirstElement();
			if (selected != null) {
				ElexisEventDispatcher.fireSelectionEvent((PersistentObject) selected);
				getViewSite().getActionBars().getStatusLineManager()
					.setMessage("Auswahl: " + selected + " - Mandant: " + CoreHub.actMandant);
			}
		});
		getSite().setSelectionProvider(viewer);
		MenuManager menu = new MenuManager();
		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
		ElexisEventDispatcher.getInstance().addListeners(listener);
		refresh();
	}
	
	private Class<? extends PersistentObject> getType(){
		return TYPES.get(typeCombo.getText());
	}
	
	private void refresh(){
		viewer.setInput(new Query<>(getType()).execute());
	}
	
	@Override
	public void setFocus(){
		viewer.getControl().setFocus();
	}
	
	@Override
	public void dispose(){
		ElexisEventDispatcher.getInstance().removeListeners(listener);
		super.dispose();
	}
}
