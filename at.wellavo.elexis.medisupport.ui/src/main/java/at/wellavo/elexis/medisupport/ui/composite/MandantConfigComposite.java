/*
 * Builds a two-column form that loads a mandant's Medisupport code, passwords, web login and
 * location from per-user SQL settings and writes them back on request. The constructor resolves
 * the settings store first, so createContent can prefill each field from it. saveMandantConfig
 * then reads the widgets, writes the keys, flushes, and hands the settings to the shared web
 * service only when the edited mandant is the currently selected one. Empty text fields get an
 * error marker through NotEmptyModifyListener, but nothing stops empty values from being saved.
 */
package at.wellavo.elexis.medisupport.ui.composite;

import at.wellavo.elexis.medisupport.ui.handler.MedisupportWebServiceHolder;
import at.wellavo.elexis.medisupport.ws.client.IMedisupportWebService.Location;

import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Kontakt;
import ch.elexis.data.Mandant;
import ch.elexis.data.PersistentObject;
import ch.rgw.io.Settings;
import ch.rgw.io.SqlSettings;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * UI for viewing and editing the Medisupport configuration stored as Elexis Settings.
 */
public class MandantConfigComposite extends Composite {
	
	/**
	 * Compared with the selected mandator on save to decide whether the running service must
	 * receive the new settings.
	 */
	private Mandant mandant;
	/**
	 * Settings rows for this mandant; read while building the widgets, then written and flushed by
	 * saveMandantConfig.
	 */
	private Settings mandantConfig;
	private Text codeText;
	private Text passText;
	private Text webloginText;
	private Text webpassText;
	private ComboViewer locationCombo;
	
	public MandantConfigComposite(Mandant mandant, Composite parent, int style){
		super(parent, style);
		this.mandant = mandant;
		// Must run before createContent, which reads existing values from mandantConfig to prefill
		// the fields.
		this.mandantConfig = getUserSetting(mandant);
		createContent();
	}
	
	/**
	 * Throws IllegalStateException for contacts whose istAnwender value is not exactly "1", so the
	 * constructor fails for them. Otherwise returns settings on the USERCONFIG table, using the
	 * Param and Value columns, limited by the condition UserID= followed by the contact's wrapped
	 * id.
	 */
	private Settings getUserSetting(Kontakt user){
		if (!"1".equals(user.get("istAnwender")))
			throw new IllegalStateException(
				"Mandant " + user.getLabel(false) + " not marked as mandant");
		
		return new SqlSettings(PersistentObject.getConnection(), "USERCONFIG", "Param", "Value",
			"UserID=" + user.getWrappedId());
	}
	
	private void createContent(){
		// Each row is a caption label plus its input; the heading label spans both columns.
		setLayout(new GridLayout(2, false));
		
		Label lbl = new Label(this, SWT.NONE);
		lbl.setText("Mandant " + mandant.getLabel(false));
		lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Code ");
		codeText = new Text(this, SWT.BORDER);
		codeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// A null default means a missing key leaves the field blank. The listener is added after
		// setText, so prefilling fires no modify event; the listener's constructor sets the
		// initial marker itself.
		String existing = mandantConfig.get("medisupport.doctor.code", null);
		if (existing != null)
			codeText.setText(existing);
		codeText.addModifyListener(new NotEmptyModifyListener(codeText));
		
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Pass ");
		passText = new Text(this, SWT.BORDER | SWT.PASSWORD);
		passText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		existing = mandantConfig.get("medisupport.doctor.pass", null);
		if (existing != null)
			passText.setText(existing);
		passText.addModifyListener(new NotEmptyModifyListener(passText));
		
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Web Login ");
		webloginText = new Text(this, SWT.BORDER);
		webloginText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		existing = mandantConfig.get("medisupport.doctor.weblogin", null);
		if (existing != null)
			webloginText.setText(existing);
		webloginText.addModifyListener(new NotEmptyModifyListener(webloginText));
		
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Web Pass ");
		webpassText = new Text(this, SWT.BORDER | SWT.PASSWORD);
		webpassText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		existing = mandantConfig.get("medisupport.doctor.webpass", null);
		if (existing != null)
			webpassText.setText(existing);
		webpassText.addModifyListener(new NotEmptyModifyListener(webpassText));
		
		lbl = new Label(this, SWT.NONE);
		lbl.setText("Ort ");
		locationCombo = new ComboViewer(this, SWT.BORDER);
		locationCombo.setContentProvider(ArrayContentProvider.getInstance());
		locationCombo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element){
				if (element instanceof Location) {
					return ((Location) element).getLocationName();
				}
				return super.getText(element);
			}
		});
		// Offers every Location constant; the label provider shows getLocationName and falls back
		// to the default text for anything else.
		locationCombo.setInput(Location.values());
		// The stored value is the constant name written by saveMandantConfig; a name matching no
		// constant makes Location.valueOf throw IllegalArgumentException, which aborts
		// construction.
		String existingLocation = mandantConfig.get("medisupport.doctor.location", null);
		if (existingLocation != null) {
			locationCombo.setSelection(new StructuredSelection(Location.valueOf(existingLocation)));
		}
	}
	
	/**
	 * Persists the config data into Elexis Settings.
	 */
	public void saveMandantConfig(){
		mandantConfig.set("medisupport.doctor.code", codeText.getText());
		mandantConfig.set("medisupport.doctor.pass", passText.getText());
		mandantConfig.set("medisupport.doctor.weblogin", webloginText.getText());
		mandantConfig.set("medisupport.doctor.webpass", webpassText.getText());
		
		// With nothing selected the location key is not written, so a previously stored location
		// survives the save.
		ISelection selection = locationCombo.getSelection();
		if (selection instanceof StructuredSelection && !selection.isEmpty()) {
			Location selected =
				(Location) ((StructuredSelection) selection).getFirstElement();
			mandantConfig.set("medisupport.doctor.location", selected.name());
		}
		// Persists the values set above to the database.
		mandantConfig.flush();
		
		// Only the selected mandator's settings are pushed into the shared service, replacing its
		// live configuration; editing any other mandant changes the stored settings alone.
		if (mandant.equals(ElexisEventDispatcher.getSelectedMandator())) {
			MedisupportWebServiceHolder.getService().setMandantConfig(mandantConfig);
		}
	}
	
	/**
	 * {@link ModifyListener} displaying an error decoration if the field is not filled
	 *
	 */
	private class NotEmptyModifyListener implements ModifyListener {
		private Text text;
		private ControlDecoration decorator;
		
		/**
		 * Attaches an error decoration at the field's top left with the standard error image, then
		 * calls update once so a field that starts empty is marked immediately.
		 */
		public NotEmptyModifyListener(Text text){
			this.text = text;
			this.decorator = new ControlDecoration(text, SWT.LEFT | SWT.TOP);
			decorator.setDescriptionText("Muss ausgefüllt werden");
			Image image =
				FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
			decorator.setImage(image);
			update();
		}
		
		/**
		 * Shows the marker for null or empty text and hides it otherwise, so whitespace-only text
		 * counts as filled.
		 */
		private void update(){
			if (text.getText() == null || text.getText().isEmpty()) {
				decorator.show();
			} else {
				decorator.hide();
			}
		}
		
		@Override
		public void modifyText(ModifyEvent e){
			update();
		}
	}
}
