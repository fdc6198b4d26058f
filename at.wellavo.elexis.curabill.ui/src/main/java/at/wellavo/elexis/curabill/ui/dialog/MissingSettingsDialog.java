/*
 * Tells the user that curabill settings are missing and offers a link that opens the curabill
 * preference page. The dialog area holds a label and the hyperlink. create() fills the title area
 * after the base class has built it. The button bar offers only OK, so the dialog just closes once
 * the user has had the chance to set things up there.
 */
package at.wellavo.elexis.curabill.ui.dialog;

import at.wellavo.elexis.curabill.ui.Messages;

import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.util.SWTHelper;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Shows a special error dialog for missing curabill settings.
 */
public class MissingSettingsDialog extends TitleAreaDialog {
	public MissingSettingsDialog(Shell parentShell){
		super(parentShell);
	}
	
	protected Control createDialogArea(Composite parent){
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayout(new GridLayout(1, false));
		ret.setLayoutData(SWTHelper.getFillGridData(1, true, 1, true));
		
		Label lblSetNow = new Label(ret, SWT.NONE);
		lblSetNow.setText(Messages.MissingSettingsDlg_DefineNow);
		
		Hyperlink openPrefsLink = new Hyperlink(ret, SWT.NONE);
		openPrefsLink.setText(Messages.MissingSettingsDlg_Link);
		// The link colour is taken from the Elexis colour registry entry named "blau".
		openPrefsLink.setForeground(UiDesk.getColorRegistry().get("blau"));
		
		openPrefsLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e){
				// Opens the preference dialog on the parent shell, limited to the curabill
				// preference page id; open() blocks until that dialog is closed, then control
				// returns here.
				PreferenceDialog preferenceDialog =
					PreferencesUtil.createPreferenceDialogOn(getParentShell(),
						"at.wellavo.elexis.curabill.ui.preferences", null, null);
				preferenceDialog.open();
			}
		});
		
		return ret;
	}
	
	@Override
	public void create(){
		// super.create() must run first, because the title area that setTitle, setMessage and
		// setTitleImage write to is built there.
		super.create();
		setTitle(Messages.MissingSettingsDlg_Title);
		setMessage(Messages.MissingSettingsDlg_Message);
		setTitleImage(
			ResourceManager.getPluginImage("at.wellavo.elexis.curabill.ui", "icons/curabill.png"));
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent){
		// Replaces the default OK/Cancel pair with a single OK button, so the dialog never yields
		// a cancel result.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
