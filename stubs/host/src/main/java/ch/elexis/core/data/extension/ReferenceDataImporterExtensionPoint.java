package ch.elexis.core.data.extension;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.interfaces.AbstractReferenceDataImporter;

/**
 * Stand-in for the Elexis host: finds the reference-data importers that plug-ins register at
 * the extension point ch.elexis.core.data.referenceDataImporter.
 */
public class ReferenceDataImporterExtensionPoint {
	private static Logger log = LoggerFactory.getLogger(ReferenceDataImporterExtensionPoint.class);
	
	public static final String EXTENSION_POINT = "ch.elexis.core.data.referenceDataImporter";
	
	/**
	 * @return a new importer registered for the reference data id, or null
	 */
	public static AbstractReferenceDataImporter getReferenceDataImporterByReferenceDataId(
		String referenceDataId){
		for (IConfigurationElement element : Platform.getExtensionRegistry()
			.getConfigurationElementsFor(EXTENSION_POINT)) {
			if (element.getAttribute("referenceDataId").equals(referenceDataId)) {
				try {
					return (AbstractReferenceDataImporter) element
						.createExecutableExtension("class");
				} catch (CoreException e) {
					log.error("Importer for " + referenceDataId, e);
				}
			}
		}
		return null;
	}
}
