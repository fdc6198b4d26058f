/*
 * Preference page that edits the analyzer connection settings kept in the Elexis local
 * configuration: autostart, device time, lab item creation, interface choice, TCP port and serial
 * parameters. createContents reads the stored values, falling back to defaults, builds the
 * widgets, and enables only the group for the chosen interface. performOk writes every field back
 * and flushes. The serial parameters are stored as one comma-separated string in the order speed,
 * data bits, parity, stop bits.
 */
package at.wellavo.elexis.arkray.ui;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.importer.div.rs232.Connection;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;
import ch.elexis.core.ui.util.SWTHelper;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SpotChem LAB Configuration Preference-Page.
 * 
 */

public class Preferences extends PreferencePage implements IWorkbenchPreferencePage {
	private static Logger logger = LoggerFactory.getLogger(Preferences.class);

	/**
	 * These keys are also read by ServerHandler and ServerHandlerAction to pick the interface and
	 * port and to decide on autostart.
	 */
	public static final String CFG_PORT = "connectors/arkray/port"; //$NON-NLS-1$
	public static final String CFG_COM_PORT = "connectors/arkray/comport"; //$NON-NLS-1$
	public static final String CFG_PARAMS = "connectors/arkray/params"; //$NON-NLS-1$
	public static final String CFG_TIMEOUT = "connectors/arkray/timeout"; //$NON-NLS-1$
	public static final String CFG_AUTOSTART = "connectors/arkray/autostart"; //$NON-NLS-1$
	public static final String CFG_ARKRAYDEVICETIME = "connectors/arkray/arkraydevicetime"; //$NON-NLS-1$
	public static final String CFG_SELECTPORT = "connectors/arkray/selectport"; //$NON-NLS-1$
	public static final String CFG_AUTOCREATE_LABITEMS = "connectors/arkray/autocreatelabitem"; //$NON-NLS-1$

	private Text port;
	private Combo com_ports;
	private Combo data;
	private Combo parity;
	private Text speed;
	private Text timeout;
	private Text stop;
	private Text dirPath;
	private Button btnAutoStart;
	private Button btnArkrayDeviceTime;
	private Button btnAutoCreateLabItem;
	private Combo selectPort;

	public Preferences() {
		super(Messages.Spotchem_Settings);
		setTitle(Messages.Spotchem_Title);
		// The store wraps localCfg, but the widgets below read and write localCfg directly.
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.localCfg));
		// Without Defaults and Apply buttons, values are saved only through OK, which calls
		// performOk.
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		final Composite returnComposite = new Composite(parent, SWT.NONE);
		returnComposite.setLayout(new GridLayout(1, false));
		returnComposite.setLayoutData(SWTHelper.getFillGridData(1, true, 1, true));

		String arkrayPort = CoreHub.localCfg.get(CFG_PORT, "1300");
		String arkrayComPort = CoreHub.localCfg.get(CFG_COM_PORT, "COM1");
		// The default "19200,8,n,1" splits into four entries, used below as param[0] to param[3].
		String[] param = CoreHub.localCfg.get(CFG_PARAMS, "19200,8,n,1").split(",");
		String comTimeout = CoreHub.localCfg.get(CFG_TIMEOUT, "0");
		boolean arkrayAutostart = CoreHub.localCfg.get(CFG_AUTOSTART, false);
		boolean arkrayDeviceTime = CoreHub.localCfg.get(CFG_ARKRAYDEVICETIME, false);
		// Lab item auto-creation defaults to on; autostart and device time default to off.
		boolean autoCreateLabItem = CoreHub.localCfg.get(CFG_AUTOCREATE_LABITEMS, true);

		// Probed once per page build; the result decides whether serial is offered and whether the
		// port list is filled.
		final boolean comPortsAvailable = comPortsAvailable();
		final String[] usePort = new String[] {
			"Ethernet", "Seriell"
		};

		// AutoStart Arkray connection
		Composite group = new Composite(returnComposite, SWT.NONE);
		// Three columns per row: label, checkbox, and an invisible filler label that keeps the
		// rows aligned.
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(SWTHelper.getFillGridData(1, true, 1, false));
		new Label(group, SWT.NONE).setText(Messages.Settings_AutoStart);
		btnAutoStart = new Button(group, SWT.CHECK);
		btnAutoStart.setSelection(arkrayAutostart);
		new Label(group, SWT.NONE).setVisible(false);
		// Use time stamp of the Arkray device
		new Label(group, SWT.NONE).setText(Messages.Settings_UseSpotchemTime);
		btnArkrayDeviceTime = new Button(group, SWT.CHECK);
		btnArkrayDeviceTime.setSelection(arkrayDeviceTime);
		new Label(group, SWT.NONE).setVisible(false);
		// AutoCreate Labitem
		new Label(group, SWT.NONE).setText(Messages.Settings_AutoCreateLabItem);
		btnAutoCreateLabItem = new Button(group, SWT.CHECK);
		btnAutoCreateLabItem.setSelection(autoCreateLabItem);
		new Label(group, SWT.NONE).setVisible(false);
		
		new Label(group, SWT.NONE).setText(Messages.Settings_SelectInterface);
		selectPort = new Combo(group, SWT.DROP_DOWN);
		selectPort.add(usePort[0]);
		if (comPortsAvailable) {
			selectPort.add(usePort[1]);
		}
		
		// A DROP_DOWN combo accepts free text, so a stored value missing from the list, such as
		// "Seriell" without COM support, is still shown.
		selectPort.setText(CoreHub.localCfg.get(CFG_SELECTPORT, "Ethernet"));
		selectPort.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				// With COM support, a selection switches which group is editable. Without it, a
				// selection reading "Seriell" is reset to "Ethernet" and the user is told no COM
				// port exists.
				if (comPortsAvailable) {
					if (selectPort.getText().equals(usePort[0])) {
						setEthernet(true);
					} else {
						setEthernet(false);
					}
				} else {
					if (!comPortsAvailable && selectPort.getText().equals(usePort[1])) {
						selectPort.setText(usePort[0]);
						SWTHelper.showInfo(Messages.SerialSettigns_COMPorts,
							Messages.SerialSettings_NoCOMPortAvailable);
					}
				}
			}
		});
		new Label(group, SWT.NONE).setVisible(false);

		// Ethernet
		new Label(returnComposite, SWT.NONE).setVisible(false);

		Group ethernetGroup = new Group(returnComposite, SWT.SHADOW_IN);
		ethernetGroup.setText(Messages.EthernetSettings);
		ethernetGroup.setLayout(new GridLayout(2, false));
		ethernetGroup.setLayoutData(SWTHelper.getFillGridData(1, true, 1, false));
		new Label(ethernetGroup, SWT.NONE).setText(Messages.EthernetSettings_Port);
		
		port = new Text(ethernetGroup, SWT.BORDER);
		port.setText(arkrayPort);

		// Serial-Port
		new Label(returnComposite, SWT.NONE).setVisible(false);
		Group comGroup = new Group(returnComposite, SWT.SHADOW_IN);
		comGroup.setText(Messages.SerialSettings);
		comGroup.setLayout(new GridLayout(2, false));
		comGroup.setLayoutData(SWTHelper.getFillGridData(1, true, 1, false));
		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_Port);
		com_ports = new Combo(comGroup, SWT.DROP_DOWN);
		if (comPortsAvailable) {
			// Without native COM support the list stays empty and the combo shows only the stored
			// name.
			com_ports.setItems(Connection.getComPorts());
		}
		com_ports.setText(arkrayComPort);

		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_Speed);
		speed = new Text(comGroup, SWT.BORDER);
		speed.setText(param[0]);
		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_DataBits);
		data = new Combo(comGroup, SWT.DROP_DOWN);
		data.add("5");
		data.add("6");
		data.add("7");
		data.add("8");
		data.setText(param[1]);

		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_Parity);
		parity = new Combo(comGroup, SWT.DROP_DOWN);
		parity.add("None");
		parity.add("Even");
		parity.add("Odd");
		// Free text here too, so the default parity "n" is shown as stored even though the list
		// offers None, Even and Odd.
		parity.setText(param[2]);

		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_StopBits);
		stop = new Text(comGroup, SWT.BORDER);
		stop.setText(param[3]);
		new Label(comGroup, SWT.NONE).setText(Messages.SerialSettings_TimeoutSec);
		timeout = new Text(comGroup, SWT.BORDER);
		timeout.setText(comTimeout);

		// Initial enabled state comes from the stored interface; any text other than "Ethernet"
		// enables the serial fields.
		setEthernet(selectPort.getText().equals(usePort[0]));
		returnComposite.pack();

		return returnComposite;
	}
	
	
	/**
	 * Connection.getComPorts throws UnsatisfiedLinkError when the native serial library cannot be
	 * loaded; any other error propagates to the caller.
	 */
	private boolean comPortsAvailable(){
		try {
			Connection.getComPorts();
			return true;
		} catch (UnsatisfiedLinkError e) {
			logger.debug("No COM-Ports available");
			return false;
		}
	}

	/**
	 * True makes only the TCP port editable, false only the serial fields, so exactly one group
	 * can be edited at a time.
	 */
	private void setEthernet(boolean b){
		if (b) {
			port.setEnabled(true);
			com_ports.setEnabled(false);
			speed.setEnabled(false);
			data.setEnabled(false);
			parity.setEnabled(false);
			timeout.setEnabled(false);
			stop.setEnabled(false);
		} else {
			port.setEnabled(false);
			com_ports.setEnabled(true);
			speed.setEnabled(true);
			data.setEnabled(true);
			parity.setEnabled(true);
			timeout.setEnabled(true);
			stop.setEnabled(true);
		}
	}

	@Override
	public boolean performOk(){
		// Saved as typed text; the handlers later turn it into a number with Integer.parseInt.
		CoreHub.localCfg.set(CFG_PORT, port.getText());
		CoreHub.localCfg.set(CFG_SELECTPORT, selectPort.getText());
		CoreHub.localCfg.set(CFG_AUTOSTART, btnAutoStart.getSelection());
		CoreHub.localCfg.set(CFG_ARKRAYDEVICETIME,
			btnArkrayDeviceTime.getSelection());
		CoreHub.localCfg.set(CFG_AUTOCREATE_LABITEMS, btnAutoCreateLabItem.getSelection());

		// Rebuilds the string in the same order createContents splits it, so 9600, 8, None and 1
		// become "9600,8,None,1".
		StringBuilder sb = new StringBuilder();
		sb.append(speed.getText()).append(",");
		sb.append(data.getText()).append(",");
		sb.append(parity.getText()).append(",");
		sb.append(stop.getText());
		CoreHub.localCfg.set(CFG_PARAMS, sb.toString());
		CoreHub.localCfg.set(CFG_COM_PORT, com_ports.getText());
		CoreHub.localCfg.set(CFG_TIMEOUT, timeout.getText());
		// Flushing persists the changed settings rather than leaving them only in memory.
		CoreHub.localCfg.flush();

		return super.performOk();
	}

	/**
	 * Nothing to set up here; all loading happens in createContents.
	 */
	public void init(IWorkbench workbench){}

}
