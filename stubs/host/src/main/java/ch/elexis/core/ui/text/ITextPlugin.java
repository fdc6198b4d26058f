package ch.elexis.core.ui.text;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the Elexis host: the text plug-in that shows and fills a document.
 */
public interface ITextPlugin {
	
	/** @return the control that shows the document, in the parent */
	Composite createContainer(Composite parent, ICallback handler);
	
	void showMenu(boolean b);
	
	void showToolbar(boolean b);
	
	boolean setFont(String name, int style, float size);
	
	/**
	 * Replaces the placeholder marke with the table; row 0 holds the headers.
	 * 
	 * @return false if the document has no such placeholder
	 */
	boolean insertTable(String marke, int properties, String[][] contents, int[] columnSizes);
	
	/**
	 * Replaces the placeholder marke with the text.
	 * 
	 * @return false if the document has no such placeholder
	 */
	boolean insertText(String marke, String text, int adjust);
	
	/** What the plug-in calls back when the user saves the document. */
	interface ICallback {
		void save();
		
		boolean saveAs();
	}
}
