package at.wellavo.elexis.rdus.model;

import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdusResourceHandler {
	
	private static Logger log = LoggerFactory.getLogger(RdusResourceHandler.class);
	
	/**
	 * Loads the update sets from the XMI at the given URL.
	 * 
	 * @return the update sets, or null if they could not be loaded
	 */
	public static ReferenceDataUpdateSets loadFromURL(URL url){
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
			.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		resourceSet.getPackageRegistry().put(ModelPackage.eNS_URI, ModelPackage.eINSTANCE);
		try {
			Resource resource = resourceSet.getResource(URI.createURI(url.toString()), true);
			return (ReferenceDataUpdateSets) resource.getContents().get(0);
		} catch (Exception e) {
			log.error("Error loading RDUS from " + url, e);
			return null;
		}
	}
}
