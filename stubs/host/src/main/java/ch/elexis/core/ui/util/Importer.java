package ch.elexis.core.ui.util;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import ch.elexis.core.data.util.Extensions;

/**
 * Stand-in for the Elexis host: the import dialog, a tab for each {@link ImporterPage}
 * contributed to the extension point; OK runs the import of the chosen tab.
 */
public class Importer extends TitleAreaDialog {
	private final String point;
	private List<ImporterPage> pages;
	private TabFolder folder;
	
	public Importer(Shell shell, String point){
		super(shell);
		this.point = point;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite area = (Composite) super.createDialogArea(parent);
		pages = Extensions.getClasses(Extensions.getExtensions(point), "Class", false);
		if (pages.isEmpty()) {
			new Label(area, SWT.NONE).setText("Keine Importer vorhanden.");
			return area;
		}
		folder = new TabFolder(area, SWT.NONE);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (ImporterPage page : pages) {
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(page.getTitle());
			item.setControl(page.createPage(folder));
		}
		return area;
	}
	
	@Override
	protected void okPressed(){
		if (folder != null) {
			ImporterPage page = pages.get(folder.getSelectionIndex());
			try {
				new ProgressMonitorDialog(getShell()).run(true, true, monitor -> {
					try {
						IStatus status = page.doImport(monitor);
						if (!status.isOK()) {
							getShell().getDisplay().syncExec(() -> ErrorDialog
								.openError(getShell(), page.getTitle(), null, status));
						}
					} catch (Exception e) {
						throw new InvocationTargetException(e);
					}
				});
			} catch (InvocationTargetException | InterruptedException e) {
				setErrorMessage(page.getTitle() + ": " + e.getCause());
				return;
			}
		}
		super.okPressed();
	}
}
