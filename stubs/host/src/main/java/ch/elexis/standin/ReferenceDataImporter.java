package ch.elexis.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.interfaces.AbstractReferenceDataImporter;

/**
 * Stand-in for the Elexis host: stands in for the host's own reference-data importers. It keeps
 * the text it imports and its version in the global settings (referencedata/content and
 * referencedata/version), registered for the id ch.elexis.standin.referencedata.
 */
public class ReferenceDataImporter extends AbstractReferenceDataImporter {
	private static Logger log = LoggerFactory.getLogger(ReferenceDataImporter.class);
	
	public static final String CFG_CONTENT = "referencedata/content";
	public static final String CFG_VERSION = "referencedata/version";
	
	@Override
	public IStatus performImport(IProgressMonitor monitor, InputStream input, int newVersion){
		try {
			String content = new String(input.readAllBytes(), StandardCharsets.UTF_8);
			CoreHub.globalCfg.set(CFG_CONTENT, content);
			CoreHub.globalCfg.set(CFG_VERSION, newVersion);
			log.info("Referenzdaten Version " + newVersion + " importiert, "
				+ content.lines().count() + " Zeilen");
			return Status.OK_STATUS;
		} catch (IOException e) {
			return new Status(IStatus.ERROR, "ch.elexis.standin", "Import fehlgeschlagen", e);
		}
	}
	
	@Override
	public int getCurrentVersion(){
		return CoreHub.globalCfg.get(CFG_VERSION, 0);
	}
}
