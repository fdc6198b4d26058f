/*
 * An XSLT turns the DOM into XSL-FO, and that goes straight through SAX into a FOP instance that
 * writes PDF to the given stream. One FopFactory is made lazily and shared, and transform is
 * synchronized, so calls run one at a time.
 */
package at.wellavo.elexis.barcode.fop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.w3c.dom.Document;

/**
 * Renders an XML document to PDF: an XSLT makes XSL-FO of it, FOP the PDF. The barcodes are
 * barcode4j's FOP extension (namespace http://barcode4j.krysalis.org/ns).
 */
public class DOMToPdf {
	
	private static DOMToPdf instance;
	
	private FopFactory fopFactory;
	
	public static synchronized DOMToPdf getInstance(){
		if (instance == null) {
			instance = new DOMToPdf();
		}
		return instance;
	}
	
	public synchronized void transform(Document doc, InputStream xslt, OutputStream pdf)
		throws IOException{
		// FOP finds its extensions (barcode4j) through the context class loader
		Thread thread = Thread.currentThread();
		ClassLoader contextClassLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(DOMToPdf.class.getClassLoader());
		try {
			if (fopFactory == null) {
				// Relative references are resolved against the current working directory.
				fopFactory = FopFactory.newInstance(new File(".").toURI());
			}
			Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, pdf);
			Transformer transformer =
				TransformerFactory.newInstance().newTransformer(new StreamSource(xslt));
			transformer.transform(new DOMSource(doc), new SAXResult(fop.getDefaultHandler()));
		} catch (FOPException | TransformerException e) {
			// FOP and XSLT failures reach callers as an IOException with the cause kept.
			throw new IOException(e);
		} finally {
			// The caller's class loader is restored even when rendering fails.
			thread.setContextClassLoader(contextClassLoader);
		}
	}
}
