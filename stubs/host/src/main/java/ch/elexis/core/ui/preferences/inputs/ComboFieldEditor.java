package ch.elexis.core.ui.preferences.inputs;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the Elexis host: a combo field editor that stores the chosen text.
 */
public class ComboFieldEditor extends org.eclipse.jface.preference.ComboFieldEditor {
	
	public ComboFieldEditor(String name, String labelText, String[] values, Composite parent){
		super(name, labelText, pairs(values), parent);
	}
	
	private static String[][] pairs(String[] values){
		String[][] ret = new String[values.length][];
		for (int i = 0; i < values.length; i++) {
			ret[i] = new String[] {
				values[i], values[i]
			};
		}
		return ret;
	}
}
