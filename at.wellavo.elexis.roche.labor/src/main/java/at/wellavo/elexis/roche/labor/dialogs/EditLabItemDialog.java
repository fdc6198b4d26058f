/*
 * Builds a two-column form of labelled fields for a lab item, plus the lab mapping composite,
 * fills it from the item when one is given, and writes it back on OK. okPressed first checks that
 * the short name and name are not blank. It then creates a LabItem or updates the fields of the
 * existing one, sets digits and visibility in both cases, and finally lets the mapping composite
 * persist its mappings for that item. On a successful OK the item field therefore changes from
 * null to the new item.
 */
package at.wellavo.elexis.roche.labor.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import at.wellavo.elexis.roche.labor.composite.ExtendedLaborMappingComposite;
import ch.elexis.core.types.LabItemTyp;
import ch.elexis.data.LabItem;

/**
 * Creates a lab item, or edits the one given: its fields and the names labs give it, with the
 * charge flag of each.
 */
public class EditLabItemDialog extends TitleAreaDialog {
	private LabItem item;
	private Text kuerzel, name, unit, group, refMale, refFemale;
	private Combo typ;
	private Spinner digits;
	private Button visible;
	private ExtendedLaborMappingComposite mappingComposite;
	
	/**
	 * @param item
	 *            the item to edit, null to create one
	 */
	public EditLabItemDialog(Shell parentShell, LabItem item){
		super(parentShell);
		this.item = item;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		setTitle(item == null ? "Neuer Laborparameter" : "Laborparameter bearbeiten");
		setMessage("K\u00fcrzel und Name sind n\u00f6tig.");
		Composite area = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout(2, false));
		kuerzel = addText(composite, "K\u00fcrzel");
		name = addText(composite, "Name");
		unit = addText(composite, "Einheit");
		new Label(composite, SWT.NONE).setText("Typ");
		typ = new Combo(composite, SWT.READ_ONLY);
		// The combo holds exactly the enum names, so valueOf in okPressed always finds the chosen
		// text.
		for (LabItemTyp t : LabItemTyp.values()) {
			typ.add(t.name());
		}
		// A new item starts with the first type; an existing item's type is set below.
		typ.select(0);
		group = addText(composite, "Gruppe");
		refMale = addText(composite, "Referenz Mann");
		refFemale = addText(composite, "Referenz Frau");
		new Label(composite, SWT.NONE).setText("Nachkommastellen");
		digits = new Spinner(composite, SWT.BORDER);
		// Decimal places range from the spinner's default minimum 0 up to 6.
		digits.setMaximum(6);
		new Label(composite, SWT.NONE).setText("Sichtbar");
		visible = new Button(composite, SWT.CHECK);
		// New items are visible by default.
		visible.setSelection(true);
		mappingComposite = new ExtendedLaborMappingComposite(composite, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.heightHint = 150;
		mappingComposite.setLayoutData(gd);
		if (item != null) {
			kuerzel.setText(item.getKuerzel());
			name.setText(item.getName());
			unit.setText(item.getUnit());
			// On a read-only combo, setText selects the entry with that name.
			typ.setText(item.getTyp().name());
			group.setText(item.getGroup());
			refMale.setText(item.get(LabItem.FLD_REF_MALE));
			refFemale.setText(item.get(LabItem.FLD_REF_FEMALE));
			digits.setSelection(item.getDigits());
			visible.setSelection(item.isVisible());
			mappingComposite.setLabItem(item);
		}
		return area;
	}
	
	private Text addText(Composite composite, String label){
		new Label(composite, SWT.NONE).setText(label);
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}
	
	@Override
	protected void okPressed(){
		// Blank means empty after trimming; the error is shown, the dialog stays open and nothing
		// is saved.
		if (kuerzel.getText().trim().isEmpty() || name.getText().trim().isEmpty()) {
			setErrorMessage("K\u00fcrzel und Name sind n\u00f6tig.");
			return;
		}
		LabItemTyp labItemTyp = LabItemTyp.valueOf(typ.getText());
		if (item == null) {
			// The short name and name are stored trimmed; the other texts are stored as typed.
			item = new LabItem(kuerzel.getText().trim(), name.getText().trim(), null,
				refMale.getText(), refFemale.getText(), unit.getText(), labItemTyp,
				group.getText());
		} else {
			item.set(new String[] {
				LabItem.FLD_KUERZEL, LabItem.FLD_TITEL, LabItem.FLD_UNIT, LabItem.FLD_TYP,
				LabItem.FLD_GROUP, LabItem.FLD_REF_MALE, LabItem.FLD_REF_FEMALE
			}, kuerzel.getText().trim(), name.getText().trim(), unit.getText(),
				labItemTyp.name(), group.getText(), refMale.getText(), refFemale.getText());
		}
		// Set for both new and edited items: digits as a decimal string, visibility as "1" or "0".
		item.set(new String[] {
			LabItem.FLD_DIGITS, LabItem.FLD_VISIBLE
		}, Integer.toString(digits.getSelection()), visible.getSelection() ? "1" : "0");
		// Runs only after the item exists, so mappings entered for a new item are stored for it
		// too.
		mappingComposite.persistTransientLabMappings(item);
		super.okPressed();
	}
}
