package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;

import ca.odell.glazedlists.EventList;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.nebula.widgets.nattable.data.IColumnAccessor;
import org.eclipse.nebula.widgets.nattable.data.ISpanningDataProvider;
import org.eclipse.nebula.widgets.nattable.extension.glazedlists.GlazedListsDataProvider;
import org.eclipse.nebula.widgets.nattable.layer.cell.DataCell;

public class LaborItemElementDataProvider extends GlazedListsDataProvider<LaborItemElement>
		implements ISpanningDataProvider {

	/**
	 * Collapse state is keyed by group name, so groups that share a name also share their state.
	 */
	private Map<String, LaborItemElement> collapsedGroups = new HashMap<String, LaborItemElement>();

	/**
	 * Creates a {@link GlazedListsDataProvider}
	 *
	 * @param list
	 * @param columnAccessor
	 */
	public LaborItemElementDataProvider(EventList<LaborItemElement> list,
		IColumnAccessor<LaborItemElement> columnAccessor){
		super(list, columnAccessor);
	}

	@Override
	public DataCell getCellByPosition(int columnPosition, int rowPosition){
		boolean isSpanned = false;
		// Columns 0 to 9 of a group row are its one spanning cell; every other cell is 1x1.
		if (columnPosition < 10) {
			LaborItemElement dataValue = getRowObject(rowPosition);
			isSpanned = dataValue.isGroup();
		}
		// A group row spans a fixed 10 columns from column 0, so the group name can run across the
		// table; a covered column answers that cell, with its origin in column 0.
		return new DataCell(isSpanned ? 0 : columnPosition, rowPosition, isSpanned ? 10 : 1, 1);
	}

	public void collapseGroup(LaborItemElement element){
		collapsedGroups.put(element.getName(), element);
	}

	public void expandGroup(LaborItemElement element){
		collapsedGroups.remove(element.getName());
	}

	public boolean isCollapsedGroup(LaborItemElement element){
		return collapsedGroups.containsKey(element.getName());
	}

	public void clearGroups(){
		collapsedGroups.clear();
	}
}
