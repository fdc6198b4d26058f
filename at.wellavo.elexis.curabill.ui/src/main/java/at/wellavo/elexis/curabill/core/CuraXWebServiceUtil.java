package at.wellavo.elexis.curabill.core;

import at.wellavo.elexis.curabill.core.model.Curabill;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Rechnungssteller;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The Curabill settings in CoreHub.globalCfg: the send, archive and receive directories, the
 * service address of the deployment level and the contractor of a biller.
 */
public class CuraXWebServiceUtil {
	public static final String DEFAULT_URL = "http://localhost:8780";
	
	private static CuraXWebServiceUtil instance;
	
	public static synchronized CuraXWebServiceUtil getInstance(){
		if (instance == null) {
			instance = new CuraXWebServiceUtil();
		}
		return instance;
	}
	
	/**
	 * The directory the invoices are exported to; a default below the user's home is stored when
	 * none is set. The directory is created when missing.
	 */
	public String loadSendDirectory(){
		return loadDirectory("curabill/senddir", "send");
	}
	
	public String loadReceiveDirectory(){
		return loadDirectory("curabill/receivedir", "receive");
	}
	
	/**
	 * The invoices accepted by the service are moved to the folder "archiv" of the send directory.
	 */
	public String loadSendArchiveDirectory(){
		File dir = new File(loadSendDirectory(), "archiv");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
	
	private String loadDirectory(String key, String name){
		String dir = CoreHub.globalCfg.get(key, null);
		if (dir == null || dir.isEmpty()) {
			dir = new File(new File(System.getProperty("user.home"), "curabill"), name)
				.getAbsolutePath();
			CoreHub.globalCfg.set(key, dir);
		}
		new File(dir).mkdirs();
		return dir;
	}
	
	/**
	 * The address of the service, set per deployment level as curabill/url/LEVEL, where LEVEL is
	 * the first word of curabill/deploymentlevel (PRODUKTION when unset).
	 */
	public String getServiceUrl(){
		String level = CoreHub.globalCfg.get("curabill/deploymentlevel", "PRODUKTION");
		return CoreHub.globalCfg.get("curabill/url/" + level.split(" ")[0], DEFAULT_URL);
	}
	
	/**
	 * @param biller
	 *            may be null
	 * @return the biller's own contractor, else the global one, or null if neither is set
	 */
	public String getContractor(Rechnungssteller biller){
		String contractor = biller == null ? null
				: CoreHub.globalCfg.get("curabill/contractor/" + biller.getId(), null);
		if (contractor == null || contractor.isEmpty()) {
			contractor = CoreHub.globalCfg.get("curabill/contractor", null);
		}
		return contractor == null || contractor.isEmpty() ? null : contractor;
	}
	
	/** the contractors of all billers and the global one, as far as they are set */
	public Set<String> getContractors(){
		Set<String> ret = new LinkedHashSet<>();
		for (Rechnungssteller biller : Curabill.getBillerSet()) {
			ret.add(getContractor(biller));
		}
		ret.add(getContractor(null));
		ret.remove(null);
		return ret;
	}
}
