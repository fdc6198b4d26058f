/*
 * Builds a tooltip text for the lab table from the hovered cell. Mouse coordinates become table
 * positions, the composite maps them to row and column indexes and returns that cell's results,
 * and each result adds a line. shouldCreateToolTip shows a tooltip only where getText finds
 * results.
 */
package at.wellavo.elexis.roche.labor.nattable;

import java.util.List;

import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.swt.widgets.Event;

import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import ch.elexis.data.LabResult;
import ch.rgw.tools.TimeTool;

/**
 * Shows the results of the hovered date cell in full: the item's name, then per result its
 * time, value, unit and comment.
 */
public class LaborItemNatTableToolTip extends DefaultToolTip {
	private final NatTable natTable;
	private final LaborResultsComposite composite;
	
	public LaborItemNatTableToolTip(NatTable natTable, LaborResultsComposite composite){
		// NO_RECREATE keeps the tip while the pointer stays over the same area; false means it
		// appears on hover rather than only on request.
		super(natTable, ToolTip.NO_RECREATE, false);
		this.natTable = natTable;
		this.composite = composite;
	}
	
	@Override
	protected boolean shouldCreateToolTip(Event event){
		return getText(event) != null;
	}
	
	@Override
	protected String getText(Event event){
		int column = natTable.getColumnPositionByX(event.x);
		// the first row of the table is the column header
		int row = natTable.getRowPositionByY(event.y) - 1;
		if (column < 0 || row < 0) {
			return null;
		}
		// A negative index from the composite means the position maps to no data, so no tooltip is
		// shown.
		int rowIndex = composite.getRowIndex(row);
		int columnIndex = composite.getColumnIndex(column);
		if (rowIndex < 0 || columnIndex < 0) {
			return null;
		}
		List<LabResult> results = composite.getResults(rowIndex, columnIndex);
		if (results == null || results.isEmpty()) {
			return null;
		}
		LaborItemElement element = composite.getElement(rowIndex);
		StringBuilder sb = new StringBuilder(element.getItemName());
		for (LabResult result : results) {
			TimeTool time = result.getObservationTime();
			// With an observation time the line shows the date and short time, otherwise the
			// result's date text. A value 5.2 with unit mmol/l then reads as that prefix followed
			// by ": 5.2 mmol/l".
			sb.append("\n").append(time == null ? result.getDate()
				: time.toString(TimeTool.DATE_GER) + " "
				+ time.toString(TimeTool.TIME_SMALL));
			sb.append(": ").append(result.getResult()).append(" ").append(result.getUnit());
			// A comment gets a line of its own, and only when it is not empty.
			if (!result.getComment().isEmpty()) {
				sb.append("\n").append(result.getComment());
			}
		}
		return sb.toString();
	}
}
