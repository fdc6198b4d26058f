/*
 * Handles auto-resize column commands by measuring the preferred width of each requested column on
 * the command layer and then resizing all of them on that same layer with one multi-column resize
 * command. The column positions carried by the command are used unchanged, so they are read as
 * positions of the command layer.
 */
package at.wellavo.elexis.roche.labor.nattable;

import org.eclipse.nebula.widgets.nattable.grid.command.AutoResizeColumnCommandHandler;
import org.eclipse.nebula.widgets.nattable.layer.ILayer;
import org.eclipse.nebula.widgets.nattable.resize.MaxCellBoundsHelper;
import org.eclipse.nebula.widgets.nattable.resize.command.AutoResizeColumnsCommand;
import org.eclipse.nebula.widgets.nattable.resize.command.MultiColumnResizeCommand;
import org.eclipse.nebula.widgets.nattable.util.ObjectUtils;

/**
 * {@link AutoResizeColumnCommandHandler} which calculates the preferred column widths on the
 * command layer and resizes the columns there.
 * 
 */
public class CompositeAutoResizeColumnCommandHandler extends AutoResizeColumnCommandHandler {

	public CompositeAutoResizeColumnCommandHandler(ILayer commandLayer, ILayer positionLayer) {
		super(commandLayer, positionLayer);
	}

	/**
	 * Widths are measured with the command's config registry and GC factory, so the measuring uses
	 * the same configuration as the table that sent the command.
	 */
	public boolean doCommand(ILayer targetLayer, AutoResizeColumnsCommand command) {
		final int[] columnPositions = ObjectUtils.asIntArray(command.getColumnPositions());
		final int[] gridColumnWidths = MaxCellBoundsHelper.getPreferredColumnWidths(command.getConfigRegistry(),
			command.getGCFactory(), this.commandLayer, columnPositions);
		// One resize command for all columns, with widths[i] applying to positions[i], so both
		// arrays must stay in the same order.
		this.commandLayer.doCommand(new MultiColumnResizeCommand(this.commandLayer,
			columnPositions, gridColumnWidths));
		// Returning true marks the command as handled, so it does not travel on to other layers.
		return true;
	}
}
