/*
 * Builds a CustomerOrderRequest from the order entries of one configured supplier, sends it as XML
 * over HTTPS, and shows the parsed reply. The constructor reads the server URL and credentials
 * from global configuration and prepares an empty request. Each store call with a Bestellung
 * appends product lines to that shared request. finalizeExport then serializes everything gathered
 * so far, POSTs it with Basic authentication and opens OrderResponseDialog on the parsed
 * MephaResponse. store must therefore run before finalizeExport, or nothing is sent.
 */
package at.wellavo.elexis.mepha.orders.ui.client;

import at.wellavo.elexis.mepha.orders.core.MephaXMLParser;
import at.wellavo.elexis.mepha.orders.core.model.MephaResponse;
import at.wellavo.elexis.mepha.orders.ui.Messages;
import at.wellavo.elexis.mepha.orders.ui.dialogs.OrderResponseDialog;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.exchange.IDataSender;
import ch.elexis.core.ui.exchange.XChangeException;
import ch.elexis.core.ui.exchange.elements.XChangeElement;
import ch.elexis.core.ui.views.BestellView;
import ch.elexis.data.Artikel;
import ch.elexis.data.Bestellung;
import ch.elexis.data.BestellungEntry;
import ch.elexis.data.Kontakt;
import ch.elexis.data.PersistentObject;
import ch.rgw.tools.TimeTool;

import customer.order.request.Client;
import customer.order.request.CustomerOrderRequest;
import customer.order.request.CustomerSetupOverride;
import customer.order.request.OrderHeader;
import customer.order.request.OrderLines;
import customer.order.request.PharmaCode;
import customer.order.request.ProductOrderLine;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.GregorianCalendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports order data to mepha web servers.
 * 
 */
@SuppressWarnings("restriction")
public class MephaClient implements IDataSender {

	private static final Logger log = LoggerFactory.getLogger(MephaClient.class);
	private static final String CONTENT_XML = "text/xml"; //$NON-NLS-1$
	private static final String UTF8 = "utf-8"; //$NON-NLS-1$
	private static final String LANG_DE = "de"; //$NON-NLS-1$
	private String mephaUrl;
	private String userId, password;
	/**
	 * Holds the lines gathered across all store calls until finalizeExport serializes them.
	 */
	private CustomerOrderRequest orderRequest;
	
	public MephaClient(){
		mephaUrl = CoreHub.globalCfg.get("mepha/url", ""); //$NON-NLS-1$ //$NON-NLS-2$
		userId = CoreHub.globalCfg.get("mepha/userid", ""); //$NON-NLS-1$ //$NON-NLS-2$
		password = CoreHub.globalCfg.get("mepha/password", ""); //$NON-NLS-1$ //$NON-NLS-2$
		initOrderRequest();
	}
	
	@Override
	public void finalizeExport() throws XChangeException{
		
		// Returns before any XML or network work when no store call added a line. For example, an
		// order with no entries for the configured supplier sends nothing.
		if(orderRequest.getOrderLines().getProductOrderLineOrProductLabelOrderLine().isEmpty()) {
			log.debug("Order contains no articles to order from Mepha");
			return;
		}
		
		try {
			MephaXMLParser mephaParser = new MephaXMLParser();
			String requestXml = mephaParser.writeCustomerOrderRequestXML(orderRequest);
			// Each failure is turned into an XChangeException carrying a localized message, so the
			// caller gets one exception type for every failure.
			if(requestXml == null) {
				log.error("CustomerOrderRequest.xml is empty");
				throw new XChangeException(Messages.Mepha_Error_XmlEmpty);
			}

			// This factory validates the server certificate with the platform's
			// default trust managers. A null result means the SSL context could not be set up.
			SSLSocketFactory sslSocketFactory = createSslSocketFactory();
			if(sslSocketFactory == null) {
				log.error("Skip mepha order transmit as SSLSocketFactory could not be setup properly");
				throw new XChangeException(Messages.Mepha_Error_InstallAllTrustSSLCommunication);
			}
			
			URL url = new URL(mephaUrl);
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setSSLSocketFactory(sslSocketFactory);
			connection.setRequestMethod("POST"); //$NON-NLS-1$
			HttpsURLConnection.setFollowRedirects(true);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", CONTENT_XML); //$NON-NLS-1$
			connection.setRequestProperty("Accepted-Charser", UTF8); //$NON-NLS-1$
			connection.setRequestProperty("Authorization", getEncodedAuthorizationCredentials());  //$NON-NLS-1$
			
			// A read timeout of 60000 ms is 60 seconds. Without it, a server that never answers
			// would block the caller with no limit.
			connection.setReadTimeout(60000);
			
			PrintWriter out = new PrintWriter(connection.getOutputStream());
			out.println(requestXml);
			// Closing the writer flushes the request body. This must happen before getInputStream,
			// which waits for the server's reply to the finished POST.
			out.close();
			
			MephaResponse mephaResponse = mephaParser.readMephaResponse(connection.getInputStream());
			if(mephaResponse == null) {
				throw new XChangeException(Messages.Mepha_Error_ReadingResponse);
			}
			
			OrderResponseDialog ord = new OrderResponseDialog(UiDesk.getTopShell(), mephaResponse);
			ord.open();
		} catch (IOException e) {
			log.error("Error during order data exchange with mepha", e);
			throw new XChangeException(Messages.Mepha_Error_Communication + "\n" + e.getMessage()); //$NON-NLS-1$
		}

	}
	
	/**
	 * @return an SSLSocketFactory using the platform's default trust managers
	 * to validate the server certificate.
	 */
	private SSLSocketFactory createSslSocketFactory(){
		try {
			// init with null key and trust managers makes the context use the JVM defaults. Either
			// checked exception is logged and turns into a null result, which finalizeExport
			// checks for.
			SSLContext sc = SSLContext.getInstance("SSL"); //$NON-NLS-1$
			sc.init(null, null, new SecureRandom());
			return sc.getSocketFactory();
		} catch (NoSuchAlgorithmException e) {
			log.error("Error creating an SSLContext for SSL protocol", e);
		} catch (KeyManagementException e) {
			log.error("Error initializing a SSLContext with the default trust managers", e);
		}
		return null;
	}
	
	private String getEncodedAuthorizationCredentials(){
		// Standard HTTP Basic scheme. For example, userId "u" and password "p" give "u:p", which
		// encodes to "Basic dTpw". getBytes uses the platform default charset.
		String credentials = userId + ":" + password; //$NON-NLS-1$
		return "Basic " + new String(Base64.encodeBase64(credentials.getBytes()));  //$NON-NLS-1$
	}
	
	@Override
	public XChangeElement store(Object output) throws XChangeException{
		// Only Bestellung objects are handled. Any other type is rejected with an exception that
		// names its class.
		if(output instanceof Bestellung) {
			Bestellung order = (Bestellung) output;
			if(orderRequest == null) {
				initOrderRequest();
			}
			// Always returns null here, because addOrderLines never builds an XChangeElement. Its
			// effect is only the lines added to orderRequest.
			return addOrderLines(order);
		} else {
			throw new XChangeException("Can't handle object of class " + output.getClass().getName()); //$NON-NLS-1$
		}
	}

	/**
	 * Adds order lines to the {@link CustomerOrderRequest}
	 */
	private XChangeElement addOrderLines(Bestellung order){
		// Resolves the configured supplier contact. When none resolves, or it no longer exists,
		// the order is skipped and no line is added.
		String supplier = CoreHub.globalCfg.get("mepha/supplier", null); //$NON-NLS-1$
		String selDialogTitle = Messages.Mepha_Warn_NoMephaSupplier;
		
		Kontakt mephaSupplier = BestellView.resolveDefaultSupplier(supplier, selDialogTitle);
		if(mephaSupplier == null || !mephaSupplier.exists()) {
			return null;
		}
		
		List<BestellungEntry> entries = order.getEntries();
		for (BestellungEntry item : entries) {
			Kontakt provider = item.getProvider();
			// Only entries whose provider equals the resolved supplier become lines. Entries from
			// other suppliers stay out of this request.
			if(provider != null && mephaSupplier.equals(provider)) {
				ProductOrderLine prodOrderLine = new ProductOrderLine();
				// The count becomes a BigInteger by way of its decimal string. For example, 3
				// becomes "3", then 3.
				prodOrderLine.setOrderQuantity(new BigInteger(String.valueOf(item.getCount())));
				
				Artikel article = item.getArticle();
				// An entry without an article adds no line, even when its supplier matches,
				// because its pharma code could not be set.
				if(article != null) {
					PharmaCode pharmaCode = new PharmaCode();
					pharmaCode.setId(article.getPharmaCode());
					prodOrderLine.setPharmaCode(pharmaCode);
					orderRequest.getOrderLines().getProductOrderLineOrProductLabelOrderLine().add(prodOrderLine);
				}
			}
		}
		return null;
	}
	
	/**
	 * Order matters: Client and OrderHeader must be set before addClientCredentials and
	 * addHeaderInformation run, since both call the getters and would otherwise dereference null.
	 */
	private void initOrderRequest(){
		orderRequest = new CustomerOrderRequest();
		orderRequest.setLanguage(LANG_DE);
		orderRequest.setClient(new Client());
		addClientCredentials();
		orderRequest.setOrderHeader(new OrderHeader());
		addHeaderInformation();
		orderRequest.setOrderLines(new OrderLines());
		orderRequest.setCustomerSetupOverride(new CustomerSetupOverride());
	}
	
	private void addClientCredentials(){
		orderRequest.getClient().setNumber(userId);
		orderRequest.getClient().setPassword(password);
	}
	
	/**
	 * Adds the order header information.
	 */
	private void addHeaderInformation(){
		
		TimeTool ttDate = new TimeTool();
		XMLGregorianCalendar date = null;
		try {
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(ttDate.getTime());
		    DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
		    date = datatypeFactory.newXMLGregorianCalendar(c);
		    // Clearing the timezone makes the XML date carry no offset.
		    date.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
		} catch (DatatypeConfigurationException e) {
			log.error("Error creating xml date for mepha CustomerOrderRequest", e); //$NON-NLS-1$
		} finally {
			// The finally block sets the header even when DatatypeFactory fails; the delivery date
			// then stays null. The reference number comes from the current timestamp either way.
			orderRequest.getOrderHeader().setDeliveryDate(date);
			orderRequest.getOrderHeader().setReferenceNumber(ttDate.toString(TimeTool.TIMESTAMP));
		}

	}

	@Override
	public boolean canHandle(Class<? extends PersistentObject> clazz){
		// equals matches only Bestellung itself, so a subclass is not accepted.
		if(clazz.equals(Bestellung.class)) {
			return true;
		}
		return false;
	}
}
