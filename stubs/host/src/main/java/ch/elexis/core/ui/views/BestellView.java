package ch.elexis.core.ui.views;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import ch.elexis.core.ui.UiDesk;
import ch.elexis.data.Kontakt;
import ch.elexis.data.Organisation;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: the order view's supplier lookup.
 */
public class BestellView {
	
	/**
	 * @param cfg
	 *            the id of the configured supplier, or null
	 * @param dlgTitle
	 *            the title of the dialog that asks for a supplier when none is configured
	 * @return the configured supplier if it exists, else the organisation the user chooses, or
	 *         null
	 */
	public static Kontakt resolveDefaultSupplier(String cfg, String dlgTitle){
		if (cfg != null && Kontakt.load(cfg).exists()) {
			return Kontakt.load(cfg);
		}
		Kontakt[] ret = new Kontakt[1];
		UiDesk.syncExec(() -> {
			ElementListSelectionDialog dlg =
				new ElementListSelectionDialog(UiDesk.getTopShell(), new LabelProvider());
			dlg.setTitle(dlgTitle);
			dlg.setMessage("Lieferant w\u00e4hlen");
			dlg.setElements(new Query<>(Organisation.class).execute().toArray());
			if (dlg.open() == Window.OK) {
				ret[0] = (Kontakt) dlg.getFirstResult();
			}
		});
		return ret[0];
	}
}
