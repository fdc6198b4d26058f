package at.wellavo.elexis.migration.core.ui.dialogs;

import at.wellavo.elexis.migration.core.ElexisConnector;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Patient;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Lets the user pick one patient. Labels are computed on a background thread into a static cache
 * shared by all instances of this dialog.
 */
public class PatientSelectionDialog extends TitleAreaDialog
		implements UpdateLabelCacheRunnable.IFinishedListener {
	
	private List<Patient> patients;
	private volatile TableViewer patientsViewer;
	private Text filterText;
	
	private static HashMap<Object, String> labelCache;
	// One thread for all dialogs, so only one runnable at a time writes the shared cache.
	private static Executor executor = Executors.newSingleThreadExecutor();
	private volatile UpdateLabelCacheRunnable updateCache;
	
	private Object result;
	private LabelViewerFilter viewerFilter;
	
	private String connectionLabel;
	
	public PatientSelectionDialog(Shell shell, ElexisConnector connector){
		super(shell);
		connectionLabel = connector.getMigrationConnection().getDBConnectString();
		this.patients = connector.getPatients();
		updateCache = new UpdateLabelCacheRunnable();
		// Every dialog registers as listener, as patients added since an earlier dialog have no
		// label in the reused cache yet.
		if (labelCache == null) {
			labelCache = new HashMap<Object, String>();
		}
		updateCache.setFinishedListener(this);
		updateCache.setCache(labelCache);
		updateCache.setPatients(patients);
		// Runs off the UI thread, so filling may still be going on while the dialog area is built.
		executor.execute(updateCache);
	}
	
	protected Control createDialogArea(Composite parent){
		setMessage("Patienten werden geladen ...");
		setTitle("Elexis Migration");
		viewerFilter = new LabelViewerFilter(labelCache);
		Composite ret = (Composite) super.createDialogArea(parent);
		
		filterText = new Text(ret, SWT.SEARCH);
		filterText.setMessage("Filter");
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		filterText.setLayoutData(gd);
		filterText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e){
				viewerFilter.setSearchText(filterText.getText());
				patientsViewer.refresh();
			}
		});
		
		// VIRTUAL creates table items only as rows become visible.
		patientsViewer = new TableViewer(ret, SWT.BORDER | SWT.VIRTUAL);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.verticalIndent = 5;
		gd.heightHint = 250;
		patientsViewer.getTable().setLayoutData(gd);
		patientsViewer.setContentProvider(new ArrayContentProvider());
		patientsViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element){
				if (element == null) {
					return "";
				} else {
					return labelCache.get(element);
				}
			}
			
			public Image getImage(Object element){
				if (element != null) {
					// Only "m" and "w" get an icon. Any other value shows no image.
					if (((Patient) element).getGeschlecht().equals("m")) {
						return Images.IMG_MANN.getImage();
					} else if (((Patient) element).getGeschlecht().equals("w")) {
						return Images.IMG_FRAU.getImage();
					}
				}
				return null;
			}
		});
		patientsViewer.addFilter(viewerFilter);
		patientsViewer.setSorter(new ViewerSorter() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2){
				if (e1 == null || e2 == null || labelCache == null) {
					return super.compare(viewer, e1, e2);
				}
				// Every element is expected to have a cached label, since the input is set only
				// once caching has finished.
				return labelCache.get(e1).compareTo(labelCache.get(e2));
			}
		});
		
		// labels are already cached, show the patients right away
		if (updateCache == null || updateCache.getFinishedListener() == null) {
			setMessage(
				"Bitte zu migrierenden Patienten auswählen.\n[" + connectionLabel + "]");
			patientsViewer.setInput(patients);
		}
		
		return ret;
	}
	
	@Override
	public void finished(){
		// Called on the executor thread, so the UI update is posted to the display thread. If the
		// table does not exist yet, nothing is posted and createDialogArea sees updateCache null
		// and sets the input itself; updateCache is cleared before the table is checked.
		updateCache = null;
		if (patientsViewer != null && !patientsViewer.getTable().isDisposed()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run(){
					setMessage("Bitte zu migrierenden Patienten auswählen.\n[" + connectionLabel
						+ "]");
					patientsViewer.setInput(patients);
				}
			});
		}
	}
	
	@Override
	protected void okPressed(){
		// With an empty selection OK does nothing and the dialog stays open. Only the first
		// selected patient becomes the result.
		IStructuredSelection selection = (IStructuredSelection) patientsViewer.getSelection();
		if (!selection.isEmpty()) {
			result = selection.getFirstElement();
			super.okPressed();
		}
	}
	
	public Object getResult(){
		return result;
	}
}
