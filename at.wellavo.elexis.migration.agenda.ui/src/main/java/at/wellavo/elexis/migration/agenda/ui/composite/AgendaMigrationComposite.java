/*
 * Lets the user pick a date range and a remote-to-local area mapping, then migrates the matching
 * appointments. Any change to the combo or to either date reruns updateMigrateButton. It loads the
 * appointments in range from the remote connection, drops the ones AgendaUtil.removeGesperrt
 * removes and shows their count on the button. It also gets a migrator for the first appointment,
 * which decides the status icon. The button runs that migrator over each loaded appointment inside
 * a cancelable progress dialog.
 */
package at.wellavo.elexis.migration.agenda.ui.composite;

import at.wellavo.elexis.migration.agenda.AgendaUtil;
import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import ch.elexis.agenda.data.Termin;
import ch.elexis.core.ui.icons.Images;
import ch.rgw.tools.TimeTool;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgendaMigrationComposite extends Composite {
	
	private static Logger logger = LoggerFactory.getLogger(AgendaMigrationComposite.class);
	
	private DateTime fromDate;
	
	private DateTime toDate;
	
	private ComboViewer mapping;
	
	private Label status;
	
	private Button migrateBtn;
	
	private ElexisConnector connector;
	
	private IElexisMigrator<Termin> migrator;
	
	/**
	 * termine and migrator are shared between updateMigrateButton and the migrate handler, and the
	 * handler runs whatever was computed last.
	 */
	private List<Termin> termine;
	
	public AgendaMigrationComposite(ElexisConnector connector, Composite parent, int style){
		super(parent, style);
		this.connector = connector;
		setLayout(new GridLayout(7, false));
		createContent();
	}
	
	private void createContent(){
		Label lbl = new Label(this, SWT.NONE);
		lbl.setText("Von ");
		fromDate = new DateTime(this, SWT.DATE);
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Bis ");
		toDate = new DateTime(this, SWT.DATE);
		
		mapping = new ComboViewer(this);
		mapping.setContentProvider(new ArrayContentProvider());
		mapping.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element){
				if (element instanceof AgendaBereichMapping) {
					return ((AgendaBereichMapping) element).getRemoteBereichLabel() + " -> "
						+ ((AgendaBereichMapping) element).getLocalBereichLabel();
				}
				return super.getText(element);
			}
		});
		mapping.setInput(AgendaUtil.getMappings());
		mapping.getCombo().addFocusListener(new FocusListener() {
			
			public void focusLost(FocusEvent e){}
			
			// Reloading on focus shows mappings that were saved on the preference page meanwhile,
			// and relayout makes room for longer labels.
			public void focusGained(FocusEvent e){
				mapping.setInput(AgendaUtil.getMappings());
				getParent().layout(true);
			}
		});
		// One listener serves the combo and both date pickers, so any of them triggers a full
		// recompute.
		SelectionAdapter updateListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				updateMigrateButton();
			};
		};
		mapping.getCombo().addSelectionListener(updateListener);
		fromDate.addSelectionListener(updateListener);
		toDate.addSelectionListener(updateListener);
		
		status = new Label(this, SWT.NONE);
		
		migrateBtn = new Button(this, SWT.PUSH);
		migrateBtn.setText("() migrieren");
		migrateBtn.setEnabled(false);
		migrateBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event){
				if (termine != null && migrator != null) {
					ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());
					try {
						// With fork=true the loop runs outside the UI thread, and cancelable=true
						// adds a Cancel button to the dialog.
						progress.run(true, true, new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor) {
								monitor.beginTask("Agenda Migration ...", termine.size());
								for (Termin termin : termine) {
									// A single migrator, created for the first appointment, is
									// reused for each appointment by swapping its element.
									migrator.setElement(termin);
									migrator.migrate();
									monitor.worked(1);
									// Cancel is checked only after an appointment finishes, so the
									// current one completes and earlier ones stay migrated.
									if (monitor.isCanceled())
										return;
								}
							}
						});
					} catch (InvocationTargetException | InterruptedException e) {
						logger.warn("Exception during acquire lock.", e);
						MessageDialog.openError(getShell(), "Fehler",
							"Fehler bei der Agenda Migration. Die Termine wurden möglicherweise nur teilweise migriert.");
					}
				}
			}
		});
	}
	
	/**
	 * Termine and migrator are only recomputed here, which runs on combo selection and on a change
	 * of either date.
	 */
	private void updateMigrateButton(){
		// The button is disabled and the warning icon set first, so every early return leaves the
		// button unusable.
		migrateBtn.setEnabled(false);
		status.setImage(Images.IMG_ACHTUNG.getImage());
		
		TimeTool from = getAsTimeTool(fromDate);
		TimeTool to = getAsTimeTool(toDate);
		// For a reversed range the method returns with the button disabled; termine and migrator
		// keep their old values but cannot run until it is enabled again.
		if (from.isAfter(to)) {
			migrateBtn.setText("() migrieren");
			return;
		}
		
		IStructuredSelection selection = (IStructuredSelection) mapping.getSelection();
		if (selection != null && !selection.isEmpty()) {
			AgendaBereichMapping mapping =
				(AgendaBereichMapping) selection.getFirstElement();
				
			termine = AgendaUtil.getTermine(mapping.getRemoteBereich(), from, to,
				connector.getMigrationConnection());
			
			// Filtering happens before the count, so the button label shows only the appointments
			// that will actually be migrated.
			AgendaUtil.removeGesperrt(termine);
			
			migrateBtn.setText("(" + termine.size() + ") migrieren");
			// Relayout is needed because the button text, and so its width, has changed.
			getParent().layout(true);
			
			if (!termine.isEmpty()) {
				// The migrator and the status icon depend only on the first appointment: if that
				// one is already migrated the tick shows, even when later ones are not.
				migrator = MigrationProvider.getMigratorFactory().createElexisMigrator(termine.get(0));
				if (migrator != null) {
					migrator.setConnector(connector);
					if (migrator.isMigrated()) {
						status.setImage(Images.IMG_TICK.getImage());
					} else {
						status.setImage(Images.IMG_ACHTUNG.getImage());
					}
				}
			}
			// The button is enabled even for an empty list; running it then loops over nothing.
			migrateBtn.setEnabled(true);
		} else {
			migrateBtn.setText("() migrieren");
		}
	}
	
	private TimeTool getAsTimeTool(DateTime widget){
		// Calendar.getInstance keeps the current time of day. DateTime.getMonth is zero-based like
		// Calendar.MONTH, so its value is passed on unchanged.
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.DAY_OF_MONTH, widget.getDay());
		instance.set(Calendar.MONTH, widget.getMonth());
		instance.set(Calendar.YEAR, widget.getYear());
		return new TimeTool(instance.getTime());
	}
	
}
