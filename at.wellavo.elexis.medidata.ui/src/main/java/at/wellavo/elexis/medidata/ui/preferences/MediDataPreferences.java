/*
 * Preference page for the MediData integration, kept in CoreHub.globalCfg under keys beginning
 * with "medidata/". The platform calls init first, which seeds the delivery method and print
 * language if they are missing. createContents then builds the widgets and fills them from
 * globalCfg, and performOk writes them back and flushes. The button listeners hand work to
 * FileSpy, ImportAgent and EditTableDialog: opening the communicator config file, importing a
 * keystore and its .re file, importing a CSV, and editing the E, S and R message tables. The
 * page's private helpers wrap the directory and file choosers and normalise leading backslashes
 * before paths are saved.
 */
package at.wellavo.elexis.medidata.ui.preferences;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.util.ConfigProperties;
import at.wellavo.elexis.medidata.core.util.FileSpy;
import at.wellavo.elexis.medidata.core.util.ImportAgent;
import at.wellavo.elexis.medidata.ui.Messages;
import at.wellavo.elexis.medidata.ui.dialog.EditTableDialog;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.icons.Images;
import ch.elexis.core.ui.preferences.SettingsPreferenceStore;
import ch.elexis.core.ui.util.SWTHelper;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.wb.swt.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class MediDataPreferences extends PreferencePage implements
	IWorkbenchPreferencePage {
	
	/**
	 * Shared by all instances; used to record cancelled dialogs and failed imports.
	 */
	private static Logger log =
		LoggerFactory.getLogger(MediDataPreferences.class);
	
	/**
	 * A single backslash. getUNCSavePathFor repeats it to build the saved UNC prefix.
	 */
	private static final String UNC_PREFIX = "\\";
	
	/**
	 * Fallback shown in the field when globalCfg has no "medidata/intermedean" value; performOk
	 * then saves whatever the field holds.
	 */
	public static String DEFAULT_INTERMED_EAN = "7601001304307";
	/**
	 * Fallback for "medidata/printcenterean", used the same way as DEFAULT_INTERMED_EAN.
	 */
	public static String DEFAULT_PRINT_CENTER_EAN = "2099999999998";
	
	private Button btnBrowse;
	private Button btnBrowse2;
	private Text txtInstallDir;
	private Text txtDataDir;
	private Button btnOpenConfig;
	private Button btnReadInCertificate;
	private Text txtConfigFile;
	private Text txtIntermedEAN;
	private Label lblCertRead;
	private Text txtPrintCenterEAN;
	/**
	 * Radio pair sharing one parent composite, so SWT keeps exactly one of the two selected.
	 */
	private Button btnBpost;
	private Button btnApost;
	/**
	 * Print language radios D, F and I. They share one composite, so they form a single exclusive
	 * group.
	 */
	private Button btnD;
	private Button btnF;
	private Button btnI;
	private Group grpEditTables;
	
	/**
	 * Loaded once when the class is initialised. It marks a missing certificate in lblCertRead.
	 */
	private static Image keyWarn = ResourceManager.getPluginImage("at.wellavo.elexis.medidata.ui", "icons/key-exclamation.png");
	
	public MediDataPreferences(){
		super(Messages.Prefs);
		setTitle(Messages.Prefs_Title);
		// The settings store wraps globalCfg, but the fields of this page read and write globalCfg
		// directly.
		setPreferenceStore(new SettingsPreferenceStore(CoreHub.globalCfg));
	}
	
	@Override
	public void init(IWorkbench workbench){
		// Writes defaults only when the key is absent, so a saved choice is never overwritten
		// here.
		String dm = CoreHub.globalCfg.get("medidata/deliverymethod", null);
		if (dm == null) {
			CoreHub.globalCfg.set("medidata/deliverymethod", "B-Post");
		}
		String printLang = CoreHub.globalCfg.get("medidata/pringlang", null);
		if (printLang == null) {
			CoreHub.globalCfg.set("medidata/pringlang", "D");
		}
	}
	
	@Override
	protected Control createContents(Composite parent){
		Composite area = new Composite(parent, SWT.NONE);
		// Three columns: label, input or status, then action button. The groups below span all
		// three columns.
		area.setLayout(new GridLayout(3, false));
		
		Label lblInstallDir = new Label(area, SWT.NONE);
		lblInstallDir.setText(Messages.Prefs_InstallDir);
		
		txtInstallDir = new Text(area, SWT.BORDER);
		txtInstallDir.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// An empty default leaves the field blank when nothing is saved yet.
		txtInstallDir.setText(CoreHub.globalCfg.get("medidata/dir/install", ""));
		
		
		btnBrowse = new Button(area, SWT.PUSH);
		btnBrowse.setText(Messages.Prefs_Browse);
		btnBrowse.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				String directory =
					selectedDirectory(getShell(), txtInstallDir.getText(),
						Messages.Prefs_MPCommunicatorInstallDir);
				if (directory != null) {
					txtInstallDir.setText(directory);
				}
			}
		});
		
		Label lblDataDir = new Label(area, SWT.NONE);
		lblDataDir.setText(Messages.Prefs_FileDir);
		
		txtDataDir = new Text(area, SWT.BORDER);
		txtDataDir.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtDataDir.setText(CoreHub.globalCfg.get("medidata/dir/data", ""));
		
		btnBrowse2 = new Button(area, SWT.PUSH);
		btnBrowse2.setText(Messages.Prefs_Browse);
		btnBrowse2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				String directory =
					selectedDirectory(getShell(), txtDataDir.getText(),
						Messages.Prefs_MPCommunicatorDataDir);
				if (directory != null) {
					txtDataDir.setText(directory);
					// Choosing a data directory also overwrites the config path with
					// <dir>/config/mpcommunicator.config, using the platform separator. For
					// example, C:\mp becomes C:\mp\config\mpcommunicator.config on Windows.
					txtConfigFile.setText(directory + File.separator +
						"config" + File.separator
						+ "mpcommunicator.config");
				}
			}
		});
		
		Label lblCofigFile = new Label(area, SWT.NONE);
		lblCofigFile.setText(Messages.Prefs_ConfigFile);
		
		txtConfigFile = new Text(area, SWT.BORDER);
		txtConfigFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtConfigFile.setText(CoreHub.globalCfg.get("medidata/config", ""));
		
		btnOpenConfig = new Button(area, SWT.PUSH);
		btnOpenConfig.setText(Messages.Prefs_Open);
		btnOpenConfig.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				
				String path = txtConfigFile.getText();
				File fto = new File(path);
				// If the typed path is not an existing regular file, it is retried as a UNC path
				// via FileSpy. The error dialog appears only if that also fails.
				if (fto == null || !fto.exists() || !fto.isFile()) {
					fto = FileSpy.resolveAsUNCFile(path);
				}
				if (fto != null && fto.exists() && fto.isFile()) {
					try {
						// Opens the file with the desktop's default application for its type.
						Desktop.getDesktop().open(fto);
					} catch (IOException e1) {
						MessageDialog.openError(getShell(), "Fehler",
							"Konnte Konfigurationsdatei nicht öffnen!");
					}
				} else {
					MessageDialog.openError(getShell(), "Fehler",
						"Bitte Pfad korrekt definieren um Konfigurationsdatei zu öffnen");
				}
			}
		});
		
		Label lblCertificate = new Label(area, SWT.NONE);
		lblCertificate.setText(Messages.Prefs_CopyCertificate);
		lblCertRead = new Label(area, SWT.NONE);
		// The status icon reflects the certificate state only when the page is built.
		// loadKeystoreFile later switches it to the tick after a successful import.
		if(FileSpy.hasCertificate()) {
			lblCertRead.setImage(Images.IMG_TICK.getImage());
			lblCertRead.setToolTipText("");
		} else {
			lblCertRead.setImage(keyWarn);
			lblCertRead.setToolTipText(Messages.Prefs_CertificateMissing);
		}

		lblCertificate.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		btnReadInCertificate = new Button(area, SWT.PUSH);
		btnReadInCertificate.setText(Messages.Prefs_ReadIn);
		btnReadInCertificate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				loadKeystoreFile();
			}
		});
		
		Group grpAttributes = new Group(area, SWT.SHADOW_IN);
		grpAttributes.setLayout(new GridLayout(2, false));
		grpAttributes
			.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1));
		grpAttributes.setText(Messages.Prefs_Attributes);
		
		Label lblIntermedEAN = new Label(grpAttributes, SWT.NONE);
		lblIntermedEAN.setText(Messages.Prefs_IntermedEAN);
		
		txtIntermedEAN = new Text(grpAttributes, SWT.BORDER);
		txtIntermedEAN.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		txtIntermedEAN.setText(CoreHub.globalCfg.get("medidata/intermedean", DEFAULT_INTERMED_EAN));
		
		Label lblMdPrintCenter = new Label(grpAttributes, SWT.NONE);
		lblMdPrintCenter.setText(Messages.Prefs_PrintCenterEAN);
		
		txtPrintCenterEAN = new Text(grpAttributes, SWT.BORDER);
		txtPrintCenterEAN.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		txtPrintCenterEAN.setText(CoreHub.globalCfg.get("medidata/printcenterean", DEFAULT_PRINT_CENTER_EAN));
		
		Label lblDeliveryMethod = new Label(grpAttributes, SWT.NONE);
		lblDeliveryMethod.setText(Messages.Prefs_DeliveryMethod);
		
		Composite deliveryRadioArea = new Composite(grpAttributes, SWT.NONE);
		deliveryRadioArea.setLayout(new RowLayout(SWT.HORIZONTAL));
		deliveryRadioArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		btnBpost = new Button(deliveryRadioArea, SWT.RADIO);
		btnBpost.setText(Messages.Prefs_BPost);
		
		btnApost = new Button(deliveryRadioArea, SWT.RADIO);
		btnApost.setText(Messages.Prefs_Apost);
		
		// Only the exact stored string "B-Post" selects B-Post. Any other stored value selects
		// A-Post.
		String dm = CoreHub.globalCfg.get("medidata/deliverymethod", "B-Post");
		if (dm.equals("B-Post")) 
			btnBpost.setSelection(true);
		else
			btnApost.setSelection(true);
		
		Label lblPrintlang = new Label(grpAttributes, SWT.NONE);
		lblPrintlang.setText(Messages.Prefs_PrintLanguage);
		
		Composite printRadioArea = new Composite(grpAttributes, SWT.NONE);
		printRadioArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		printRadioArea.setLayout(new RowLayout(SWT.HORIZONTAL));

		btnD = new Button(printRadioArea, SWT.RADIO);
		btnD.setText(Messages.Prefs_German);
		
		btnF = new Button(printRadioArea, SWT.RADIO);
		btnF.setText(Messages.Prefs_French);
		
		btnI = new Button(printRadioArea, SWT.RADIO);
		btnI.setText(Messages.Prefs_Italian);
		
		String printLang = CoreHub.globalCfg.get("medidata/pringlang", "D");
		// "D" selects German and "F" selects French. Any other value, including "I", selects
		// Italian.
		if (printLang.equals("D")) 
			btnD.setSelection(true);
		else if (printLang.equals("F")) 
			btnF.setSelection(true);
		else
			btnI.setSelection(true);
		
		grpEditTables = new Group(area, SWT.SHADOW_IN);
		grpEditTables.setLayout(new GridLayout(3, false));
		grpEditTables
			.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1));
		grpEditTables.setText(Messages.Prefs_EditTables);
		
		Composite compoBtn = new Composite(grpEditTables, SWT.NONE);
		compoBtn.setLayout(new RowLayout());
		// The button row spans all three columns, so the three table buttons start on the next
		// grid row.
		compoBtn.setLayoutData(SWTHelper.getFillGridData(3, true, 1, false));
		
		Button btnBrowseCSV = new Button(compoBtn, SWT.PUSH);
		btnBrowseCSV.setToolTipText(Messages.Prefs_UploadCSV);
		btnBrowseCSV.setImage(Images.IMG_IMPORT.getImage());
		btnBrowseCSV.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				FileDialog fileDlg = new FileDialog(getShell());
				fileDlg.setText(Messages.Prefs_UploadCSV);
				fileDlg.setFilterExtensions(new String[] {
					"*.csv"
				});
				String filePath = fileDlg.open();
				if (filePath != null) {
					InputStream inStream = null;
					try {
						// If the file cannot be opened, the error is only logged and the user sees
						// no dialog.
						inStream = new FileInputStream(filePath);
					} catch (FileNotFoundException e1) {
						log.error("CSV import can't continue - filepath [" + filePath + "] not resolvable!", e1);
						return;
					}
					// Asked after the stream is opened, so the answer is passed straight into the
					// import as the overwrite flag.
					boolean override =
						MessageDialog.openQuestion(getShell(),
							Messages.Prefs_OverrideExisting,
							Messages.Prefs_OverrideExistingMsg);
					// A false result is reported to the user as a CSV file with no entries.
					if (!ImportAgent.importCSVFromStream(inStream,
						override)) {
						MessageDialog.openError(getShell(),
							Messages.Prefs_CSVImportFailed,
							Messages.Prefs_CSVFileHasNoEntries);
					}
				}
			}
		});
		
		Button btnEditFailures = new Button(grpEditTables, SWT.PUSH);
		btnEditFailures.setText(Messages.Prefs_EditFailuresTable);
		btnEditFailures.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				EditTableDialog etDialog = new EditTableDialog(getShell(),
					Messages.Dlg_EditFailuresTitle,
					Messages.Dlg_EditFailuresMessage, MediDataMessage.TYPE.E);
				etDialog.open();
			}
		});
		
		Button btnEditStatus = new Button(grpEditTables, SWT.PUSH);
		btnEditStatus.setText(Messages.Prefs_EditStatusTable);
		btnEditStatus.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				EditTableDialog etDialog = new EditTableDialog(getShell(),
					Messages.Dlg_EditStatusTitle,
					Messages.Dlg_EditStatusMessage, MediDataMessage.TYPE.S);
				etDialog.open();
			}
		});
		
		Button btnEditResponses = new Button(grpEditTables, SWT.PUSH);
		btnEditResponses.setText(Messages.Prefs_EditResponseTable);
		btnEditResponses.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e){
				EditTableDialog etDialog = new EditTableDialog(getShell(),
					Messages.Dlg_EditResponsesTitle,
					Messages.Dlg_EditResponsesMessage, MediDataMessage.TYPE.R);
				etDialog.open();
			}
		});
		
		return area;
	}
	
	private String selectedDirectory(Shell shell, String currDir, String message){
		DirectoryDialog dirDialog = new DirectoryDialog(shell, SWT.NONE);
		// Starts the chooser at the current field value, or at the JVM working directory when the
		// field is empty.
		if (currDir != null && !currDir.isEmpty()) {
			dirDialog.setFilterPath(currDir);
		} else {
			dirDialog.setFilterPath(System.getProperty("user.dir"));
		}
		dirDialog.setText(Messages.Prefs_MPCommunicator);
		dirDialog.setMessage(message);
		String selDir = dirDialog.open();
		// Returns null both for a cancelled dialog and an empty result, so callers only need to
		// check for null.
		if (selDir != null && !selDir.isEmpty()) {
			return selDir;
		}
		log.warn("No " + message + " selected");
		return null;
	}
	
	private void loadKeystoreFile(){
		// Both choosers are shown one after the other, even if the first is cancelled. The import
		// only runs when both returned a file.
		String selKeystore =
			openFileDialog(Messages.Prefs_SelectKeystoreFile,
				new String[] {
					"*.keystore"
				});
		String selRe =
			openFileDialog(Messages.Prefs_SelectREFile, new String[] {
				"*.re"
			});
		if (selKeystore != null && selRe != null) {
			boolean imported =
				ImportAgent.importCertificates(selKeystore, selRe,
					txtDataDir.getText() + File.separator + "config");
			if (!imported) {
				log.warn(Messages.Dlg_CertificateImportFailed);
				MessageDialog.openError(getShell(), Messages.Dlg_Error,
					Messages.Dlg_CertificateImportFailed);
			} else {
				// The tooltip set at page creation is left as it is. Only the icon changes.
				lblCertRead.setImage(Images.IMG_TICK.getImage());
			}
		}
	}
	
	private String openFileDialog(String text, String[] filter){
		FileDialog fileDialog = new FileDialog(getShell());
		fileDialog.setText(text);
		fileDialog.setFilterExtensions(filter);
		String selFile = fileDialog.open();
		// Follows the same null contract as selectedDirectory, and the dialog title is written
		// into the log on cancel.
		if (selFile != null && !selFile.isEmpty()) {
			return selFile;
		}
		log.warn("[" + text + "] no file selected or dialog cancelled");
		return null;
	}
	
	@Override
	public boolean performOk(){
		// The three paths are normalised before saving. Their leading backslashes are collapsed to
		// a fixed four-backslash prefix.
		String installDir = getUNCSavePathFor(txtInstallDir.getText());
		String dataDir = getUNCSavePathFor(txtDataDir.getText());
		String configFile = getUNCSavePathFor(txtConfigFile.getText());
		
		CoreHub.globalCfg.set("medidata/dir/install", installDir);
		CoreHub.globalCfg.set("medidata/dir/data", dataDir);
		CoreHub.globalCfg.set("medidata/config", configFile);
		// The default tasks are initialised only when a config path is entered, and only after the
		// new paths are written to globalCfg.
		if(txtConfigFile.getText() != null && !txtConfigFile.getText().isEmpty()) {
			ConfigProperties.initDefaultTasks();
		}
		
		CoreHub.globalCfg.set("medidata/intermedean", txtIntermedEAN.getText());
		// The delivery method is stored as the displayed label text, Messages.Prefs_Apost or
		// Messages.Prefs_BPost, not as a fixed key.
		if (btnApost.getSelection()) 
			CoreHub.globalCfg.set("medidata/deliverymethod", Messages.Prefs_Apost);
		else 
			CoreHub.globalCfg.set("medidata/deliverymethod", Messages.Prefs_BPost);
		// Stores "D", "F" or "I". These are the only values createContents maps back to the
		// radios.
		if (btnD.getSelection()) 
			CoreHub.globalCfg.set("medidata/pringlang", "D");
		else if (btnF.getSelection())
			CoreHub.globalCfg.set("medidata/pringlang", "F");
		else
			CoreHub.globalCfg.set("medidata/pringlang", "I");
		CoreHub.globalCfg.set("medidata/printcenterean", txtPrintCenterEAN.getText());
		// Apply calls performOk too, so the values are persisted even when the page is applied
		// without closing.
		CoreHub.globalCfg.flush();
		return super.performOk();
	}
	
	// replaces any number of leading backslashes by a fixed prefix of four
	private String getUNCSavePathFor(String path){
		if (path.startsWith(UNC_PREFIX)) {
			// Removes one character per pass while the path still begins with a backslash. For
			// example, \\srv\share has its two backslashes stripped and becomes srv\share. A path
			// that does not start with a backslash, including the empty string, is returned
			// unchanged.
			while (path.startsWith(UNC_PREFIX)) {
				path = path.substring(1, path.length());
			}
			// Continuing the example, the result is four backslashes followed by srv\share, no
			// matter how many leading backslashes the input had.
			return UNC_PREFIX + UNC_PREFIX + UNC_PREFIX + UNC_PREFIX + path;
		}
		return path;
	}
}
