/*
 * Runs the plug-in's start and stop steps and defines the preference keys and logger the plug-in
 * shares. Start first runs RegistryHelper's two setup calls, then the superclass start, and only
 * then publishes this object as the shared instance. Stop clears the shared instance, removes the
 * barcode event listener through Startup, and then stops the superclass.
 */
package at.wellavo.elexis.barcode;

import at.wellavo.elexis.barcode.tools.RegistryHelper;

import java.util.logging.Logger;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "at.wellavo.elexis.barcode"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * Logger named after the plug-in ID.
	 */
	public static final Logger log = Logger.getLogger(PLUGIN_ID);
	
	/**
	 * Preference keys are plain strings: the plug-in ID, a slash and a key path.
	 */
	public static final String TIMEOUT_SELECTED_PATIENT = PLUGIN_ID + "/timeoutSelectedPatient"; 

	public static final String AUTOCREATE_KONS_FOR_TODAY = PLUGIN_ID + "/autoCreateKonsultation/doIt"; 

	public static final String PATIENT_ETIQUETTE_DEFAULT_LENGTH = PLUGIN_ID + "/patientEtiquetteDefLength"; 
	public static final String PATIENT_ETIQUETTE_DEFULAT_HEIGHT = PLUGIN_ID + "/patientEtiquetteDefHeight"; 
	
	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// These run before the superclass start and before the shared instance is set, so
		// getDefault still returns null while they execute.
		RegistryHelper.updateRegisteredVerrechnungscodeTypes();
		RegistryHelper.registerUpdateHeartbeat();
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared first so that getDefault returns null for the rest of the shutdown.
		plugin = null;
		// Does nothing if earlyStartup never registered a listener.
		Startup.deactivate();
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault(){
		return plugin;
	}

}
