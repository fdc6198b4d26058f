package at.wellavo.elexis.migration.omnivore;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.DBConnection;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.elexis.omnivore.data.DocHandle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the Omnivore documents of the migration database; documents whose content is not in the
 * database are files in the base path (migration.omnivore/basepath), named by the document's id
 * with any extension.
 */
public class DocHandleUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(DocHandleUtil.class);
	
	private static final String BASEPATH = "migration.omnivore/basepath";
	
	public static List<DocHandle> getDocHandles(Patient patient, DBConnection connection){
		Query<DocHandle> query = new Query<DocHandle>(DocHandle.class);
		query.add("PatID", "=", patient.getId());
		return query.execute(connection);
	}
	
	/**
	 * @return the content of the document's file in the base path, or null if there is none
	 */
	public static byte[] getFsContent(DocHandle docHandle, DBConnection connection){
		String id = docHandle.getId();
		File[] files = new File(CoreHub.mandantCfg.get(BASEPATH, "")).listFiles(
			(dir, name) -> name.equals(id) || name.startsWith(id + "."));
		if (files != null && files.length > 0) {
			try {
				return Files.readAllBytes(files[0].toPath());
			} catch (IOException e) {
				logger.error("Could not read " + files[0], e);
			}
		}
		return null;
	}
}
