/*
 * Binds the Enter key and the keypad Enter key, each without modifiers, to a KeyEditAction, so
 * pressing either one starts editing the selected cell.
 */
package at.wellavo.elexis.roche.labor.nattable;

import org.eclipse.nebula.widgets.nattable.config.AbstractUiBindingConfiguration;
import org.eclipse.nebula.widgets.nattable.config.IConfiguration;
import org.eclipse.nebula.widgets.nattable.edit.action.KeyEditAction;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.ui.matcher.KeyEventMatcher;
import org.eclipse.swt.SWT;

/**
 * Add a binding of the ENTER key to initiate the edit process.
 */
public class ResultEditBindings extends AbstractUiBindingConfiguration implements IConfiguration{

	@Override
	public void configureUiBindings(UiBindingRegistry uiBindingRegistry){
		uiBindingRegistry.registerFirstKeyBinding(new KeyEventMatcher(SWT.NONE,
			SWT.CR),
			new KeyEditAction());
		// Keypad Enter sends SWT.KEYPAD_CR, not SWT.CR, so it needs its own matcher;
		// registerFirstKeyBinding puts both ahead of any earlier bindings for these keys.
		uiBindingRegistry.registerFirstKeyBinding(new KeyEventMatcher(SWT.NONE,
			SWT.KEYPAD_CR),
			new KeyEditAction());
	}

}
