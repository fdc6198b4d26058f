/*
 * Runs once when the Eclipse workbench starts, because it implements IStartup, and prepares the
 * data this plug-in needs. It registers the XID domain for the virtual EAN if it is not yet known.
 * It seeds the message table from three bundled CSV files when no messages exist. It sets up
 * default tasks only when a configuration path is stored.
 */
package at.wellavo.elexis.medidata.ui;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.util.ConfigProperties;
import at.wellavo.elexis.medidata.core.util.ImportAgent;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Organisation;
import ch.elexis.data.Person;
import ch.elexis.data.Xid;

import java.util.List;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {
	
	private static final String STATUS_CSV = "/rsc/status_table.csv";
	private static final String ERRORS_CSV = "/rsc/mpcerrors.csv";
	private static final String RESPONSE_CSV = "/rsc/response_code_20150429.csv";
	
	/**
	 * Register the Medidata XID domain, import the default messages if none exist and ensure
	 * the default tasks.
	 */
	@Override
	public void earlyStartup(){
		// The lookup comes first, so registration and the two display options happen only on a
		// start where the domain is still missing.
		Xid.XIDDomain xd = Xid.getDomain("www.xid.ch/medidata/virtualean"); //$NON-NLS-1$
		if (xd == null) {
			Xid.localRegisterXIDDomainIfNotExists("www.xid.ch/medidata/virtualean", //$NON-NLS-1$
				"Medidata EAN", Xid.ASSIGNMENT_REGIONAL);
			xd = Xid.getDomain("www.xid.ch/medidata/virtualean"); //$NON-NLS-1$
			xd.addDisplayOption(Person.class);
			xd.addDisplayOption(Organisation.class);
		}
		
		List<MediDataMessage> allMessages = MediDataMessage.loadAllMediDataMessages();
		// A null result and an empty list both count as an empty table, so the three CSVs are
		// imported only while no messages are stored.
		if(allMessages == null || allMessages.isEmpty()){
			ImportAgent.importCSVFromStream(Startup.class.getResourceAsStream(STATUS_CSV), false);
			ImportAgent.importCSVFromStream(Startup.class.getResourceAsStream(ERRORS_CSV), false);
			ImportAgent.importCSVFromStream(Startup.class.getResourceAsStream(RESPONSE_CSV), false);
		}
		
		//ensure default tasks
		String configPath =
			CoreHub.globalCfg.get("medidata/config", //$NON-NLS-1$
				null);
		// With no stored value the default null skips the task setup, and so does an empty path.
		if (configPath != null && !configPath.isEmpty()) {
			ConfigProperties.initDefaultTasks();
		}
	}

}
