/*
 * Describes the tree structure of a GlazedLists TreeList of lab items. Each element's path runs
 * from its outermost group down to itself, only group elements may have children, and siblings at
 * every depth are ordered with NatTable's DefaultComparator. The nested expansion model reports
 * every node as expanded and ignores expand or collapse requests, so the tree list always shows
 * all rows.
 */
package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;

import ca.odell.glazedlists.TreeList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.nebula.widgets.nattable.config.DefaultComparator;

public class LaborItemElementTreeFormat implements TreeList.Format<LaborItemElement> {

	public static class LaborItemElementExpansionModel
			implements TreeList.ExpansionModel<LaborItemElement> {

		@Override
		public boolean isExpanded(LaborItemElement element, List<LaborItemElement> path){
			return true;
		}

		/**
		 * Deliberately empty, so the expansion state can never change through this model.
		 */
		@Override
		public void setExpanded(LaborItemElement element, List<LaborItemElement> path,
			boolean expanded){}

	}

	@Override
	public void getPath(List<LaborItemElement> path, LaborItemElement element){
		// The chain is collected from the element up through its groups and then reversed, because
		// the path must start at the root. For example, item X in group G gives [G, X].
		path.add(element);
		LaborItemElement parent = element.getGroup();
		while (parent != null) {
			path.add(parent);
			parent = parent.getGroup();
		}
		Collections.reverse(path);
	}

	@Override
	public boolean allowsChildren(LaborItemElement element){
		return element.isGroup();
	}

	@Override
	public Comparator<? super LaborItemElement> getComparator(int depth){
		return new DefaultComparator();
	}

}
