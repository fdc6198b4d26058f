/*
 * Configures one Mandant for Medicosearch in a single row holding its label, a status icon, a
 * combo that maps the Mandant's EAN to one of the connector's available mappings, and a sync
 * button. update reads the EAN, the stored mapping and the sync timestamp, then sets the widgets.
 * Picking a mapping stores it for the current EAN and re-checks the button. The button runs
 * connector.updateAll over the sync window and calls update on success. createContent must run
 * before update, since update writes into the widgets.
 */
package at.wellavo.elexis.medicosearch.ui.composites;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.data.Mandant;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MandantConfigComposite extends Composite {
	
	private Mandant mandant;
	private IMedicosearchConnector connector;
	/**
	 * Cached EAN Xid of the Mandant, refreshed by update and updateSyncEnabled; the combo listener
	 * stores mappings under this value.
	 */
	private String ean;
	private LocalDateTime lastSync;
	private LocalDate syncFrom;
	private LocalDate syncTo;
	
	private Label mandantId;
	private Label status;
	private Button sync;
	private ComboViewer mappingViewer;
	
	public MandantConfigComposite(Mandant mandant, IMedicosearchConnector connector,
		Composite parent, int style){
		super(parent, style);
		
		this.mandant = mandant;
		this.connector = connector;
		
		createContent();
		update();
	}
	
	public void update(){
		// The sync window runs from today to today plus getSyncPeriodDays. With 30 days, that is
		// today 00:00 through day 30 at 23:59:59.
		syncFrom = LocalDate.now();
		syncTo = LocalDate.now().plusDays(connector.getSyncPeriodDays());
		// Starts as the warning icon and switches to a tick only when the EAN has both a mapping
		// and a recorded sync.
		status.setImage(Images.IMG_ACHTUNG.getImage());
		mandantId.setText(mandant.getLabel());
		
		ean = mandant.getXid("www.xid.ch/id/ean");
		if (ean != null && !ean.isEmpty()) {
			String mapping = connector.getMedicosearchEanMapping(ean);
			lastSync = connector.getEanSyncTimestamp(ean);
			status.setToolTipText("EAN [" + ean + "] letzter sync. ["
				+ (lastSync != null ? lastSync.toString() : "") + "]");
			
			if (mapping != null && !mapping.isEmpty()) {
				// The selection shows only if the stored mapping equals one of the strings given
				// to the combo. ean is assigned above first because the combo's listener writes
				// the mapping under that field.
				mappingViewer.setSelection(new StructuredSelection(mapping));
				if (lastSync != null) {
					status.setImage(Images.IMG_TICK.getImage());
				}
			} else {
				sync.setEnabled(false);
			}
			mappingViewer.getCombo().setEnabled(true);
		} else {
			status.setToolTipText("EAN [] letzter sync. []");
			// Without an EAN there is nothing to map a selection to, so the combo is disabled.
			mappingViewer.getCombo().setEnabled(false);
		}
		
		// Sets the button from the connector's current mapping: it is enabled only with a
		// non-empty EAN and a non-empty mapping.
		updateSyncEnabled();
		
		// Lays out the parent again because the label text and icon may have changed size.
		this.getParent().layout();
	}
	
	private void updateSyncEnabled(){
		sync.setEnabled(false);
		
		ean = mandant.getXid("www.xid.ch/id/ean");
		if (ean != null && !ean.isEmpty()) {
			String mapping = connector.getMedicosearchEanMapping(ean);
			if (mapping != null && !mapping.isEmpty()) {
				sync.setEnabled(true);
			}
		}
	}
	
	private void createContent(){
		// The four columns hold the label, status, combo and button in one row. The status cell
		// takes the spare width and aligns right, which pushes the combo and button to the right
		// edge.
		setLayout(new GridLayout(4, false));
		
		mandantId = new Label(this, SWT.NONE);
		mandantId.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		status = new Label(this, SWT.NONE);
		status.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
		
		mappingViewer = new ComboViewer(this, SWT.BORDER);
		mappingViewer.setLabelProvider(new LabelProvider());
		mappingViewer.setContentProvider(new ArrayContentProvider());
		mappingViewer.setInput(connector.getAvailableMappings());
		mappingViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event){
				StructuredSelection selection =
					(StructuredSelection) mappingViewer.getSelection();
				if (selection != null && !selection.isEmpty()) {
					connector.setMedicosearchEanMapping(ean, (String) selection.getFirstElement());
					updateSyncEnabled();
				}
			}
		});
		
		sync = new Button(this, SWT.PUSH);
		sync.setText("sync.");
		sync.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				// The sync covers today from 00:00 through today plus the period, as set now, at
				// 23:59:59. On success, update() reloads the status.
				syncFrom = LocalDate.now();
				syncTo = LocalDate.now().plusDays(connector.getSyncPeriodDays());
				if (!connector.updateAll(ean, syncFrom.atStartOfDay(), syncTo.atTime(23, 59, 59))) {
					MessageDialog.openError(getShell(), "Fehler",
						"Synchronisation mit Medicosearch fehlgeschlagen.");
				} else {
					update();
					MessageDialog.openInformation(getShell(), "Synchronisation",
						"Synchronisation mit Medicosearch von " + syncFrom + " bis " + syncTo
							+ " erfolgreich.");
				}
			}
		});
	}
	
}
