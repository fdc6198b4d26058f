/*
 * Builds a preference page that edits medicosearch settings through the connector service: one
 * MandantConfigComposite per Mandant, then the sync interval, the sync period, working-hours sync
 * and the auth token. init must run first, because it looks up the connector that every control
 * reads from and writes to, and it fails if none is registered. Each control writes to the
 * connector from its own listener as soon as it changes, so the page has no apply step of its own.
 * The token button reads whether a token exists from global configuration rather than from the
 * connector.
 */
package at.wellavo.elexis.medicosearch.ui.preferences;

import at.wellavo.elexis.medicosearch.core.connector.IMedicosearchConnector;
import at.wellavo.elexis.medicosearch.ui.composites.MandantConfigComposite;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Mandant;
import ch.elexis.data.Query;

import java.util.List;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class ConfigPreferences extends PreferencePage implements IWorkbenchPreferencePage {

	private Composite parentComposite;

	private IMedicosearchConnector connector;

	@Override
	public void init(IWorkbench workbench){
		// The page description shows the URI the connector will use, as chosen by
		// getMedicoSearchUri.
		setDescription(getMedicoSearchUri());
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
			"at.wellavo.elexis.medicosearch.ui", "/rsc/medicosearch_16x16.png"); //$NON-NLS-1$
		if (imageDescriptor != null) {
			setImageDescriptor(imageDescriptor);
		}
		
		BundleContext ctx = FrameworkUtil.getBundle(IMedicosearchConnector.class).getBundleContext();
		ServiceReference<?> sr = ctx.getServiceReference(IMedicosearchConnector.class.getName());
		if (sr != null) {
			connector = (IMedicosearchConnector) ctx.getService(sr);
		}
		
		// Throwing here stops the page at init instead of letting it fail later on a null
		// connector in createContents.
		if (connector == null) {
			throw new IllegalStateException("No medicosearch connector available.");
		}
	}

	@Override
	protected Control createContents(Composite parent){
		
		parentComposite = new Composite(parent, SWT.NONE);
		// The grid has two columns: each setting is a label followed by its control, and each
		// Mandant row spans both columns.
		parentComposite.setLayout(new GridLayout(2, false));
		
		Query<Mandant> query = new Query<Mandant>(Mandant.class);
		List<Mandant> mandants = query.execute();
		for (Mandant mandant : mandants) {
			MandantConfigComposite mandantConfig =
				new MandantConfigComposite(mandant, connector, parentComposite, SWT.NONE);
			mandantConfig.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		}
		
		Label lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Wie oft sync.");
		
		final Combo intervalCombo = new Combo(parentComposite, SWT.BORDER);
		intervalCombo.setItems(new String[] {
			"7 Tage", "14 Tage", "28 Tage"
		});
		intervalCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				// Indexes 0, 1 and 2 map to 7, 14 and 28 days; any other index, including -1 when
				// no item is selected, changes nothing.
				int index = intervalCombo.getSelectionIndex();
				switch (index) {
				case 0:
					connector.setSyncIntervalDays(7);
					break;
				case 1:
					connector.setSyncIntervalDays(14);
					break;
				case 2:
					connector.setSyncIntervalDays(28);
					break;
				default:
					break;
				}
			}
		});
		// This reverses the mapping for the stored value, so 14 selects index 1; a value other
		// than 7, 14 or 28 leaves the combo with no selection.
		int days = connector.getSyncIntervalDays();
		switch (days) {
		case 7:
			intervalCombo.select(0);
			break;
		case 14:
			intervalCombo.select(1);
			break;
		case 28:
			intervalCombo.select(2);
			break;
		default:
			break;
		}
		
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Wieviele Tage sync.");
		
		final Combo periodCombo = new Combo(parentComposite, SWT.BORDER);
		periodCombo.setItems(new String[] {
			"28 Tage", "56 Tage"
		});
		periodCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				int index = periodCombo.getSelectionIndex();
				switch (index) {
				case 0:
					connector.setSyncPeriodDays(28);
					break;
				case 1:
					connector.setSyncPeriodDays(56);
					break;
				default:
					break;
				}
			}
		});
		// The period uses the same scheme: 28 selects index 0, 56 selects index 1, and any other
		// value leaves nothing selected.
		days = connector.getSyncPeriodDays();
		switch (days) {
		case 28:
			periodCombo.select(0);
			break;
		case 56:
			periodCombo.select(1);
			break;
		default:
			break;
		}
		
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Tagesgrenzen sync.");
		final Button synWorkingHours = new Button(parentComposite, SWT.CHECK);
		synWorkingHours.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e){
    			connector.setSyncWorkingHours(synWorkingHours.getSelection());
    		}
		});
		synWorkingHours.setSelection(connector.getSyncWorkingHours());
		
		lbl = new Label(parentComposite, SWT.NONE);
		lbl.setText("Medicosearch Auth-token");
		
		final Button authToken = new Button(parentComposite, SWT.PUSH);
		authToken.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e){
    			
    			InputDialog inputDialog = new InputDialog(getShell(), "Medicosearch Auth-token", "Medicosearch Auth-token Eingabe", "",
    					new IInputValidator() {
							@Override
							public String isValid(String newText){
								// An empty entry disables OK, so setMedicosearchConfiguration is
								// never called with an empty token.
								if (newText.isEmpty()) {
									return "Token kann nicht leer sein";
								} else
									return null;
							}
						});
    			if (inputDialog.open() == Window.OK) {
    				// The token is stored together with the current URI, so the test mode in
    				// effect at this moment also decides which URI is saved.
    				connector.setMedicosearchConfiguration(getMedicoSearchUri(), inputDialog.getValue());
    				authToken.setText("gesetzt");
    			}
    		}
		});
		
		String tkn =
			CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/connection.token", null);
		// Only presence is checked, so any non-null stored value shows the button as set.
		if (tkn != null) {
			authToken.setText("gesetzt");
		} else {
			authToken.setText("nicht gesetzt");
		}
		
		return parentComposite;
	}
	
	/**
	 * Returns the connector URI, or the test URI if a test mode is active.
	 */
	private String getMedicoSearchUri(){
		// For example, -Dmedicosearch.test=TRUE gives the test URI because case is ignored,
		// -Dmedicosearch.test=yes gives "?", and an unset or empty property falls back to the
		// configured URL or its default.
		String testMode = System.getProperty("medicosearch.test");
		if (testMode != null && !testMode.isEmpty()) {
			if (testMode.equalsIgnoreCase("true")) {
				return "https://test-server.example/connectorTest";
			} else {
				return "?";
			}
		} else {
			return CoreHub.globalCfg.get("at.wellavo.elexis.medicosearch.core/" + "connection.url",
				"https://www.medicosearch.ch/connector");
		}
	}
}
