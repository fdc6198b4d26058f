/*
 * Table filter that hides each element whose cached label does not contain the search text,
 * reading labels from a map supplied by the caller.
 */
package at.wellavo.elexis.migration.core.ui.dialogs;

import java.util.HashMap;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class LabelViewerFilter extends ViewerFilter {
	
	private HashMap<Object, String> labelCache;
	private String searchText;
	private boolean doSearch;
	
	public LabelViewerFilter(HashMap<Object, String> labelCache){
		this.labelCache = labelCache;
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element){
		if (doSearch) {
			return labelCache.get(element).contains(searchText);
		}
		return true;
	}
	
	public void setSearchText(String searchText){
		this.searchText = searchText;
		// Filtering starts at three characters: "ab" shows every element, "abc" keeps only labels
		// containing abc. The match is case-sensitive.
		this.doSearch = searchText != null && searchText.length() > 2;
	}
}
