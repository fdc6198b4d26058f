package at.wellavo.elexis.medisupport.ws;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The default constructors do not use this wsdlLocation string. They pass the URL resolved from
 * the bundle in the static block.
 */
@WebServiceClient(name = "ServiceAPI", targetNamespace = "https://www.medisupport.ch/", wsdlLocation = "file:rsc/wsdl/medisupport.wsdl")
public class ServiceAPI
	extends Service
{
	
	private final static URL SERVICEAPI_WSDL_LOCATION;
	private final static WebServiceException SERVICEAPI_EXCEPTION;
	private final static QName SERVICEAPI_QNAME =
		new QName("https://www.medisupport.ch/", "ServiceAPI");

	static {
		// The WSDL is resolved from the bundle once, at class load. A failure is stored rather
		// than thrown, so the class still loads and the constructors taking an explicit URL keep
		// working. Only the constructors that rely on the bundled WSDL rethrow it, through
		// __getWsdlLocation.
		WebServiceException e = null;
		Bundle bundle = Platform.getBundle("at.wellavo.elexis.medisupport.ws.client");
		Path path = new Path("rsc/wsdl/medisupport.wsdl");
		// FileLocator.find returns null when the path is not present in the bundle, which leads to
		// the stored exception. Without a running OSGi platform that has this bundle id installed
		// there is no bundle to look in, and the same exception is stored.
		URL url = bundle != null ? FileLocator.find(bundle, path, null) : null;
		if (url == null) {
			e = new WebServiceException(
				"Malform URL - [rsc/wsdl/medisupport.wsdl] could not be resolved!");
		}
		SERVICEAPI_WSDL_LOCATION = url;
		SERVICEAPI_EXCEPTION = e;
	}

	public ServiceAPI(){
		super(__getWsdlLocation(), SERVICEAPI_QNAME);
	}
	
	public ServiceAPI(WebServiceFeature... features){
		super(__getWsdlLocation(), SERVICEAPI_QNAME, features);
	}
	
	public ServiceAPI(URL wsdlLocation){
		super(wsdlLocation, SERVICEAPI_QNAME);
	}
	
	public ServiceAPI(URL wsdlLocation, WebServiceFeature... features){
		super(wsdlLocation, SERVICEAPI_QNAME, features);
	}
	
	public ServiceAPI(URL wsdlLocation, QName serviceName){
		super(wsdlLocation, serviceName);
	}
	
	public ServiceAPI(URL wsdlLocation, QName serviceName, WebServiceFeature... features){
		super(wsdlLocation, serviceName, features);
	}
	
	/**
	 * @return returns ServiceAPISoap
	 */
	@WebEndpoint(name = "ServiceAPISoap")
	public ServiceAPISoap getServiceAPISoap(){
		return super.getPort(new QName("https://www.medisupport.ch/", "ServiceAPISoap"),
			ServiceAPISoap.class);
	}
	
	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported
	 *            features not in the
	 *            <code>features</code> parameter will have their default values.
	 * @return returns ServiceAPISoap
	 */
	@WebEndpoint(name = "ServiceAPISoap")
	public ServiceAPISoap getServiceAPISoap(WebServiceFeature... features){
		return super.getPort(new QName("https://www.medisupport.ch/", "ServiceAPISoap"),
			ServiceAPISoap.class, features);
	}
	
	/**
	 * @return returns ServiceAPISoap
	 */
	@WebEndpoint(name = "ServiceAPISoap12")
	public ServiceAPISoap getServiceAPISoap12(){
		// The SOAP 1.2 port uses the same ServiceAPISoap interface. Only the port QName differs,
		// and it must match a port name in the WSDL exactly.
		return super.getPort(new QName("https://www.medisupport.ch/", "ServiceAPISoap12"),
			ServiceAPISoap.class);
	}
	
	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported
	 *            features not in the
	 *            <code>features</code> parameter will have their default values.
	 * @return returns ServiceAPISoap
	 */
	@WebEndpoint(name = "ServiceAPISoap12")
	public ServiceAPISoap getServiceAPISoap12(WebServiceFeature... features){
		return super.getPort(new QName("https://www.medisupport.ch/", "ServiceAPISoap12"),
			ServiceAPISoap.class, features);
	}
	
	/**
	 * Every call rethrows the same stored exception instance, so each attempt reports the same
	 * resolution failure.
	 */
	private static URL __getWsdlLocation(){
		if (SERVICEAPI_EXCEPTION != null) {
			throw SERVICEAPI_EXCEPTION;
		}
		return SERVICEAPI_WSDL_LOCATION;
	}
	
}
