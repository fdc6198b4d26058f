/*
 * Exposes the column headers of the column property accessor as a one-row data provider. Every
 * cell of the single header row shows the text of the header at that column index, and the column
 * count follows the accessor's current header list. Header type and date lookups, and setting the
 * date of the new-entry column, go straight through to the same accessor.
 */
package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader.HeaderTyp;

import ch.rgw.tools.TimeTool;

import org.eclipse.nebula.widgets.nattable.data.IDataProvider;

/**
 * Converts a {@link LaborItemElementColumnPropertyAccessor} into a {@link IDataProvider}
 */
public class LaborItemElementColumnHeaderDataProvider implements IDataProvider {

	private final LaborItemElementColumnPropertyAccessor columnPropertyAccessor;

	public LaborItemElementColumnHeaderDataProvider(
		LaborItemElementColumnPropertyAccessor columnPropertyAccessor){
		this.columnPropertyAccessor = columnPropertyAccessor;
	}

	@Override
	public Object getDataValue(int columnIndex, int rowIndex){
		return this.columnPropertyAccessor.getColumnText(columnIndex);
	}

	@Override
	public void setDataValue(int columnIndex, int rowIndex, Object newValue){
		// Header cells are read-only, and any edit attempt fails here.
		throw new UnsupportedOperationException();
	}

	public HeaderTyp getColumnHeaderTyp(int columnIndex){
		return this.columnPropertyAccessor.getColumnHeaderType(columnIndex);
	}

	@Override
	public int getColumnCount(){
		return this.columnPropertyAccessor.getColumnCount();
	}

	@Override
	public int getRowCount(){
		// There is only one header row, so getDataValue ignores rowIndex.
		return 1;
	}

	public TimeTool getColumnDate(int columnIndex){
		return columnPropertyAccessor.getColumnDate(columnIndex);
	}

	/**
	 * Only stores the date in the accessor; the headers pick it up on the accessor's next rebuild,
	 * after a list change or setDateRange.
	 */
	public void setNewDate(TimeTool date){
		columnPropertyAccessor.setNewDate(date);
	}
}
