package ch.elexis.core.data.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Elexis host: reads the contributions to an extension point from the
 * extension registry.
 */
public class Extensions {
	private static Logger log = LoggerFactory.getLogger(Extensions.class);
	
	/**
	 * @return the elements contributed to the extension point, none outside OSGi
	 */
	public static List<IConfigurationElement> getExtensions(String point){
		if (Platform.getExtensionRegistry() == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(
			Arrays.asList(Platform.getExtensionRegistry().getConfigurationElementsFor(point)));
	}
	
	/**
	 * Creates an object of the class each element names in the attribute; elements without it,
	 * or whose class cannot be made, are left out.
	 * 
	 * @param onlyFirst
	 *            stop after the first one made
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getClasses(List<IConfigurationElement> elements, String attribute,
		boolean onlyFirst){
		List<T> ret = new ArrayList<>();
		for (IConfigurationElement element : elements) {
			if (element.getAttribute(attribute) != null) {
				try {
					ret.add((T) element.createExecutableExtension(attribute));
					if (onlyFirst) {
						break;
					}
				} catch (CoreException | RuntimeException e) {
					log.error("Cannot create " + element.getAttribute(attribute), e);
				}
			}
		}
		return ret;
	}
}
