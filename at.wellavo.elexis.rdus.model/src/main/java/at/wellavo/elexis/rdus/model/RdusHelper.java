/*
 * Downloads a reference data update file into the temp directory and opens it, unzipping it when
 * the set is flagged gzipped. It also probes a URL with a HEAD request for its last-modified time.
 * The two static methods share no state.
 */
package at.wellavo.elexis.rdus.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IProgressMonitor;

public class RdusHelper {
	
	public static InputStream provideUpdateFile(ReferenceDataUpdateSet rdus,
		IProgressMonitor monitor) throws IOException{
		
		URL downloadUrl = new URL(rdus.getDownloadUri());
		File tmpDir = new File(System.getProperty("java.io.tmpdir"));
		File updateFile = new File(tmpDir, downloadUrl.getFile());
		// Both paths are made canonical, so a URL path whose '..' segments lead outside the temp
		// directory is rejected before anything is downloaded.
		if (!updateFile.getCanonicalFile().toPath()
			.startsWith(tmpDir.getCanonicalFile().toPath())) {
			throw new IOException("Download path outside of temporary directory: "
				+ downloadUrl.getFile());
		}
		// Connect and read timeouts are 10000 ms each.
		FileUtils.copyURLToFile(downloadUrl, updateFile, 10000, 10000);
		monitor.worked(1);
		if (rdus.isGzipped()) {
			FileInputStream in = new FileInputStream(updateFile);
			try {
				return new GZIPInputStream(in);
			} catch (IOException e) {
				// not gzip data: the file stream is closed before the error is passed on
				in.close();
				throw e;
			}
		} else {
			return new FileInputStream(updateFile);
		}
	}
	
	public static long existsAndLastModified(URL url){
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setUseCaches(false);
			con.setRequestMethod("HEAD");
			long lastModified = con.getLastModified();
			// Any non-200 status gives 0, the same value getLastModified yields when the header is
			// absent; -1 means an exception occurred.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			return lastModified;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
}
