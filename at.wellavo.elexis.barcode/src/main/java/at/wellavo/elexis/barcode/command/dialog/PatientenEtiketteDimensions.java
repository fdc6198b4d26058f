/*
 * Spinners in a dialog set the label's length and height. Only OK reads them into the getters and
 * saves them to the user settings, so Cancel leaves the earlier values in place.
 */
package at.wellavo.elexis.barcode.command.dialog;

import at.wellavo.elexis.barcode.Activator;

import ch.elexis.core.data.activator.CoreHub;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Asks for the size of the patient label in mm. The last size given is the next default
 * (62 x 29 mm at first).
 */
public class PatientenEtiketteDimensions extends Dialog {
	
	/**
	 * These hold the stored defaults until OK replaces them with the spinner values.
	 */
	private int length;
	private int height;
	private Spinner lengthSpinner;
	private Spinner heightSpinner;
	
	public PatientenEtiketteDimensions(Shell parentShell){
		super(parentShell);
		length = CoreHub.userCfg.get(Activator.PATIENT_ETIQUETTE_DEFAULT_LENGTH, 62);
		height = CoreHub.userCfg.get(Activator.PATIENT_ETIQUETTE_DEFULAT_HEIGHT, 29);
	}
	
	@Override
	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		newShell.setText("Patientenetikette");
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite ret = (Composite) super.createDialogArea(parent);
		ret.setLayout(new GridLayout(2, false));
		new Label(ret, SWT.NONE).setText("Länge (mm):");
		lengthSpinner = createSpinner(ret, length);
		new Label(ret, SWT.NONE).setText("Höhe (mm):");
		heightSpinner = createSpinner(ret, height);
		return ret;
	}
	
	private Spinner createSpinner(Composite parent, int value){
		Spinner spinner = new Spinner(parent, SWT.BORDER);
		// Arguments are selection, minimum 10, maximum 500, no decimal digits, step 1 and page
		// step 10. A stored default outside 10 to 500 is clamped.
		spinner.setValues(value, 10, 500, 0, 1, 10);
		return spinner;
	}
	
	@Override
	protected void okPressed(){
		// The spinners are read before super.okPressed closes the dialog and disposes them.
		length = lengthSpinner.getSelection();
		height = heightSpinner.getSelection();
		CoreHub.userCfg.set(Activator.PATIENT_ETIQUETTE_DEFAULT_LENGTH, length);
		CoreHub.userCfg.set(Activator.PATIENT_ETIQUETTE_DEFULAT_HEIGHT, height);
		super.okPressed();
	}
	
	public int getLength(){
		return length;
	}
	
	public int getHeight(){
		return height;
	}
}
