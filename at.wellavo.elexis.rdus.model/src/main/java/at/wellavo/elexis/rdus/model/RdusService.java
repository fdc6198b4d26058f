package at.wellavo.elexis.rdus.model;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.activator.CoreHub;

public enum RdusService {
	
	INSTANCE;
	
	private final Logger log = LoggerFactory.getLogger(RdusService.class);
	
	private static String CURRENT_UPDATES_XMI_URI =
		"https://download.rdus.example/rdus/rdus.xmi";
	// setting naming another update file URI
	public static final String PREFERENCE_UPDATES_XMI_URI = "rdus/updatesXmiUri";
	
	/**
	 * Retrieve, if available, the RDUS from the RDUS server. Also will perform a check if an update
	 * (set) is available.
	 *
	 * @param monitor
	 *            the current progress monitor, or {@link NullProgressMonitor}
	 * @return the reference data updates sets, or null
	 */
	public ReferenceDataUpdateSets performCheckForUpdates(IProgressMonitor monitor){
		IProgressMonitor progressMonitor = monitor;
		// A null monitor is replaced, so the calls below need no null checks.
		if (progressMonitor == null) {
			progressMonitor = new NullProgressMonitor();
		}
		// 100 units are announced, but only 2 are ever reported as worked.
		progressMonitor.beginTask(Messages.UpdateRunnableWithProgress_0, 100);
		progressMonitor.subTask(Messages.UpdateRunnableWithProgress_1);

		// check if the RDUS file is available
		URL rdusURL = null;
		try {
			rdusURL = new URI(
				CoreHub.globalCfg.get(PREFERENCE_UPDATES_XMI_URI, CURRENT_UPDATES_XMI_URI)).toURL();
		} catch (MalformedURLException | URISyntaxException e) {
			log.error("Error parsing RDUS url", e);
			return null;
		}
		long existsAndLastModified = RdusHelper.existsAndLastModified(rdusURL);
		progressMonitor.worked(1);
		// 0 means the file is missing or its date is unknown, so the task is cancelled and nothing
		// is loaded.
		if (existsAndLastModified == 0) {
			progressMonitor.setCanceled(true);
			progressMonitor.done();
			log.error("Server does not deliver last-modified value and/or file not available.");
			return null;
		} else {
			ReferenceDataUpdateSets updateSets =
				RdusResourceHandler.loadFromURL(rdusURL);
			progressMonitor.worked(1);
			return updateSets;
		}
	}
}
