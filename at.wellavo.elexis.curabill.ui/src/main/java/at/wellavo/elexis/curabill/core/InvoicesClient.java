package at.wellavo.elexis.curabill.core;

import at.wellavo.elexis.curabill.core.model.Curabill;
import at.wellavo.elexis.curabill.core.model.CurabillStatus;

import ch.elexis.data.Query;
import ch.elexis.data.Rechnung;
import ch.elexis.data.Rechnungssteller;
import ch.rgw.tools.TimeTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the Curabill service over HTTP at {@link CuraXWebServiceUtil#getServiceUrl()}:
 * <ul>
 * <li>POST /invoices?contractor=C with an invoice XML: 200 if accepted, else the reason</li>
 * <li>GET /status?contractor=C: the next status document of C, named in the header Status-Name,
 * or 204 when there is none left</li>
 * </ul>
 * A status document is an element status with the attributes invoice (the invoice id) and date
 * (yyyyMMddHHmmss) and the status as text.
 */
public class InvoicesClient {
	
	private static Logger logger = LoggerFactory.getLogger(InvoicesClient.class);
	
	private CuraXWebServiceUtil curaxWsUtil = CuraXWebServiceUtil.getInstance();
	
	/**
	 * Uploads each XML file of the send directory with the contractor of its invoice's biller
	 * and moves the accepted ones to the archive directory.
	 * 
	 * @return a text for each file that was not accepted
	 */
	public List<String> send(String sendDir, String archiveDir) throws IOException{
		List<String> failures = new ArrayList<>();
		for (File file : listXmlFiles(sendDir)) {
			String contractor = curaxWsUtil.getContractor(findBiller(file));
			if (contractor == null) {
				failures.add(file.getName() + ": kein Vertragspartner eingestellt");
				continue;
			}
			HttpURLConnection conn = open("/invoices", contractor);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/xml");
			Files.copy(file.toPath(), conn.getOutputStream());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Files.move(file.toPath(), new File(archiveDir, file.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
				logger.info("Sent " + file.getName());
			} else {
				failures.add(file.getName() + ": " + read(conn.getErrorStream()));
			}
		}
		return failures;
	}
	
	/**
	 * Fetches the status documents of all contractors into the receive directory. Each document
	 * of an invoice with a Curabill record becomes a CurabillStatus of that invoice and is moved
	 * to the folder "archiv" of the receive directory; the others stay.
	 * 
	 * @return the names of the documents that belong to no Curabill invoice
	 */
	public List<String> receive(String receiveDir) throws IOException{
		for (String contractor : curaxWsUtil.getContractors()) {
			while (true) {
				HttpURLConnection conn = open("/status", contractor);
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_NO_CONTENT) {
					break;
				} else if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("Curabill: " + code + " " + read(conn.getErrorStream()));
				}
				String name = new File(conn.getHeaderField("Status-Name")).getName();
				try (InputStream in = conn.getInputStream()) {
					Files.copy(in, new File(receiveDir, name).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		List<String> orphans = new ArrayList<>();
		File archive = new File(receiveDir, "archiv");
		for (File file : listXmlFiles(receiveDir)) {
			try {
				Element status = new SAXBuilder().build(file).getRootElement();
				String invoiceId = status.getAttributeValue("invoice");
				if (invoiceId != null && Curabill.loadByInvoiceId(invoiceId) != null) {
					new CurabillStatus(invoiceId, new TimeTool(status.getAttributeValue("date")),
						status.getTextTrim());
					archive.mkdirs();
					Files.move(file.toPath(), new File(archive, file.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
					continue;
				}
			} catch (JDOMException e) {
				logger.warn("No status document: " + file, e);
			}
			orphans.add(file.getName());
		}
		return orphans;
	}
	
	private List<File> listXmlFiles(String dir){
		File[] files = new File(dir).listFiles(f -> f.isFile() && f.getName().endsWith(".xml"));
		return files == null ? new ArrayList<>() : Arrays.asList(files);
	}
	
	/** the biller of the invoice whose number the file is named after, or null */
	private Rechnungssteller findBiller(File file){
		Query<Rechnung> query = new Query<>(Rechnung.class);
		query.add("RnNummer", "=", file.getName().replaceFirst("\\.xml$", ""));
		List<Rechnung> found = query.execute();
		return found.isEmpty() ? null : found.get(0).getMandant().getRechnungssteller();
	}
	
	private HttpURLConnection open(String path, String contractor) throws IOException{
		URL url = new URL(curaxWsUtil.getServiceUrl() + path + "?contractor="
			+ URLEncoder.encode(contractor, StandardCharsets.UTF_8.name()));
		return (HttpURLConnection) url.openConnection();
	}
	
	private String read(InputStream in) throws IOException{
		if (in == null) {
			return "";
		}
		try (InputStream is = in) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
