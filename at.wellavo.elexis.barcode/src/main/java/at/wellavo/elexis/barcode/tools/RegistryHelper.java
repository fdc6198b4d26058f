package at.wellavo.elexis.barcode.tools;

import at.wellavo.elexis.barcode.Activator;

import ch.elexis.core.data.activator.CoreHub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Keeps the billable code types (Verrechnungscode) the host and the plug-ins register, by class
 * name, so that the "class::id" of a scanned barcode can be resolved.
 */
public class RegistryHelper {
	
	public static final String VERRECHNUNGSCODE_EXTENSION_POINT =
		"ch.elexis.core.data.Verrechnungscode";
	
	private static final Map<String, Class<?>> types = new ConcurrentHashMap<>();
	
	/**
	 * Reads the registered code types anew from the extension registry.
	 */
	public static void updateRegisteredVerrechnungscodeTypes(){
		Map<String, Class<?>> found = new HashMap<>();
		for (IConfigurationElement ce : Platform.getExtensionRegistry()
			.getConfigurationElementsFor(VERRECHNUNGSCODE_EXTENSION_POINT)) {
			try {
				Class<?> type = ce.createExecutableExtension("class").getClass();
				found.put(type.getName(), type);
			} catch (CoreException e) {
				Activator.log.log(Level.WARNING, "Verrechnungscode " + ce.getAttribute("class"), e);
			}
		}
		types.putAll(found);
		types.keySet().retainAll(found.keySet());
	}
	
	/**
	 * Keeps the code types up to date on the host's heartbeat, as plug-ins come and go.
	 */
	public static void registerUpdateHeartbeat(){
		CoreHub.heart.addListener(RegistryHelper::updateRegisteredVerrechnungscodeTypes);
	}
	
	/**
	 * @return the registered code type of that class name, or null
	 */
	public static Class<?> getRegisteredType(String className){
		return types.get(className);
	}
}
