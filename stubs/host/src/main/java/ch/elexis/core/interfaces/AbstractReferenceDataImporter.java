package ch.elexis.core.interfaces;

import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Stand-in for the Elexis host: imports one kind of reference data, registered for its id at
 * the extension point ch.elexis.core.data.referenceDataImporter.
 */
public abstract class AbstractReferenceDataImporter {
	
	/**
	 * Imports the data of the stream, which then holds the given version.
	 */
	public abstract IStatus performImport(IProgressMonitor monitor, InputStream input,
		int newVersion);
	
	/**
	 * @return the version of the data held, 0 if none
	 */
	public abstract int getCurrentVersion();
	
	public boolean isEnabled(){
		return true;
	}
}
