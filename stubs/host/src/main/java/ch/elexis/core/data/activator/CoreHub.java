package ch.elexis.core.data.activator;

import java.util.List;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.data.events.Heartbeat;
import ch.elexis.core.data.service.LocalLockService;
import ch.elexis.data.Anwender;
import ch.elexis.data.Mandant;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.rgw.io.Settings;
import ch.rgw.io.SqlSettings;
import ch.rgw.tools.JdbcLink;

/**
 * Stand-in for the Elexis host: the settings and the logged-in user and mandator. At first use
 * the first user and mandator of the local database are logged in; an empty database gets one
 * mandator, who is a user too.
 */
public class CoreHub {
	public static final String Version = "3.7.0";
	
	/** settings of all stations, table config */
	public static final Settings globalCfg;
	/** settings of this station, table localconfig */
	public static final Settings localCfg;
	/** settings of the logged-in user, table userconfig */
	public static Settings userCfg;
	/** settings of the logged-in mandator, table userconfig */
	public static Settings mandantCfg;
	public static Anwender actUser;
	public static Mandant actMandant;
	
	public static final Heartbeat heart = new Heartbeat();
	
	private static final LocalLockService lockService = new LocalLockService();
	
	static {
		JdbcLink link = PersistentObject.getConnection();
		globalCfg = new SqlSettings(link, "config", "param", "wert", null);
		localCfg = new SqlSettings(link, "localconfig", "param", "wert", null);
		List<Mandant> mandants = new Query<>(Mandant.class).execute();
		Mandant mandant = mandants.isEmpty() ? new Mandant("Praxis", "Elexis", "elexis")
				: mandants.get(0);
		List<Anwender> users = new Query<>(Anwender.class).execute();
		actUser = users.isEmpty() ? mandant : users.get(0);
		userCfg = new SqlSettings(link, "USERCONFIG", "Param", "Value",
			"UserID=" + actUser.getWrappedId());
		setMandant(mandant);
	}
	
	/**
	 * Logs the mandator in: mandantCfg becomes his, and the change is fired.
	 */
	public static void setMandant(Mandant mandant){
		actMandant = mandant;
		mandantCfg = new SqlSettings(PersistentObject.getConnection(), "USERCONFIG", "Param",
			"Value", "UserID=" + mandant.getWrappedId());
		ElexisEventDispatcher.getInstance().setSelected(mandant);
		ElexisEventDispatcher.getInstance()
			.fire(new ElexisEvent(mandant, Mandant.class, ElexisEvent.EVENT_MANDATOR_CHANGED));
	}
	
	public static LocalLockService getLocalLockService(){
		return lockService;
	}
}
