package ch.elexis.core.data.interfaces;

import java.util.Collection;
import java.util.Properties;

import ch.elexis.data.Rechnung;
import ch.rgw.tools.Result;

/**
 * Stand-in for the Elexis host: a way to output invoices, registered at the extension point
 * ch.elexis.core.ui.rnOutputter and chosen in the host's invoice output.
 */
public interface IRnOutputter {
	/** original, copy or cancellation */
	enum TYPE {
		ORIG, COPY, STORNO
	}
	
	/** the name shown in the choice of outputters */
	String getDescription();
	
	Result<Rechnung> doOutput(TYPE type, Collection<Rechnung> rnn, Properties props);
	
	/**
	 * @param parent
	 *            the Composite the settings are shown in; created before doOutput is called
	 */
	Object createSettingsControl(Object parent);
}
