package ch.elexis.core.ui.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the Elexis host: an importer a plug-in contributes (attribute Class of an import
 * extension point), a tab of the {@link Importer}.
 */
public abstract class ImporterPage {
	
	public abstract String getTitle();
	
	/** the tab's content: what is to be imported */
	public abstract Composite createPage(Composite parent);
	
	public abstract IStatus doImport(IProgressMonitor monitor) throws Exception;
}
