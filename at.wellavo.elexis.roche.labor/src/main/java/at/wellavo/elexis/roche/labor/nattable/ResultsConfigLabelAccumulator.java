package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader;
import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.LabResult;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.layer.LabelStack;
import org.eclipse.nebula.widgets.nattable.layer.cell.IConfigLabelAccumulator;

/**
 * Assigns config labels to each body cell. ResultsRegistryConfiguration maps these labels to
 * styles, painters and edit rules.
 */
public class ResultsConfigLabelAccumulator implements IConfigLabelAccumulator {
	
	public static final String GROUP_LABEL = "GROUP"; //$NON-NLS-1$
	public static final String GROUP_EXPANDED = "GROUP_EXPANDED"; //$NON-NLS-1$
	public static final String GROUP_COLLAPSED = "GROUP_COLLAPSED"; //$NON-NLS-1$
	
	public static final String ALIGN_RIGHT_LABEL = "ALIGN_RIGHT"; //$NON-NLS-1$
	
	public static final String BG_GRAY_LABEL = "BG_GRAY"; //$NON-NLS-1$
	public static final String BG_GRAYMIXED_LABEL = "BG_GRAYMIXED"; //$NON-NLS-1$
	
	public static final String PATHOLOGIC_LABEL = "PATHOLOGIC"; //$NON-NLS-1$
	public static final String PATHOLOGIC_INDETERMINED_LABEL = "PATHOLOGIC_INDETERMINED"; //$NON-NLS-1$
	
	public static final String CELLEDIT_LABEL = "CELLEDIT"; //$NON-NLS-1$
	
	private LaborItemElementDataProvider bodyDataProvider;
	private LaborItemElementColumnPropertyAccessor columnPropertyAccessor;
	
	public ResultsConfigLabelAccumulator(LaborItemElementColumnPropertyAccessor columnPropertyAccessor,
		LaborItemElementDataProvider bodyDataProvider){
		this.bodyDataProvider = bodyDataProvider;
		this.columnPropertyAccessor = columnPropertyAccessor;
	}
	
	@Override
	public void accumulateConfigLabels(LabelStack configLabels, int columnPosition, int rowPosition){
		// Every row object must be a LaborItemElement, or the cast throws ClassCastException.
		LaborItemElement lie = bodyDataProvider.getRowObject(rowPosition);
		
		/*
		 * Labels for the groups
		 */
		// GROUP
		if (lie.isGroup()) {
			configLabels.addLabel(GROUP_LABEL);
			// additionally register the GROUP_EXPANDED and
			// GROUP_COLLAPSED labels to enable rendering expand or
			// collaps symbols, in every column of the group row's spanning cell
			if (columnPosition < 10) {
				if (bodyDataProvider.isCollapsedGroup(lie)) {
					configLabels.addLabel(GROUP_COLLAPSED);
				} else {
					configLabels.addLabel(GROUP_EXPANDED);
				}
			}
		}
		
		/*
		 * Add labels to results cell if it is pathologic or unclear to enable
		 * highlighting.
		 */
		// PATHOLOGIC
		// first check if at least one is pathologic
		// if not check if one is PATHOLOGIC_INDETERMINED
		if (!lie.isGroup()
			&& columnPropertyAccessor.getColumnHeaderType(columnPosition) == LaborItemElementHeader.HeaderTyp.DATE) {
			List<LabResult> list = lie.getResult(columnPropertyAccessor.getColumnProperty(columnPosition));
			// There is no label when a date column has no results for this item, whether the list
			// is null or empty.
			if ((list != null && !list.isEmpty())) {
				boolean addedLabel = false;
				for (LabResult result : list) {
					if (result.isFlag(LabResult.PATHOLOGIC)) {
						configLabels.addLabel(PATHOLOGIC_LABEL);
						addedLabel = true;
						break;
					}
				}
				// PATHOLOGIC takes precedence. The indeterminate label is added only when no
				// result in the cell is flagged pathologic.
				if (!addedLabel) {
					// check for indetermined
					for (LabResult result : list) {
						if (result.isPathologicFlagIndetermined(null)) {
							configLabels.addLabel(PATHOLOGIC_INDETERMINED_LABEL);
							break;
						}
					}
				}
			}
		}
		
		/*
		 * Label for cell alignment
		 */
		// ALIGN_RIGHT
		// adjust alignment of first column
		if (columnPosition == 0 && (isDescriptionVisible() || isCodeVisible())) {
			configLabels.addLabel(ALIGN_RIGHT_LABEL);
		}
		// adjust alignment of second column if code and description are
		// visible
		if (columnPosition == 1 && isCodeVisible() && isDescriptionVisible()) {
			configLabels.addLabel(ALIGN_RIGHT_LABEL);
		}
		
		/*
		 * Labels for cell editing of new entries
		 */
		// CELLEDIT, items only: a group row has no item to enter a value for
		if (!lie.isGroup() && columnPropertyAccessor.getColumnHeaderType(columnPosition) == LaborItemElementHeader.HeaderTyp.NEW) {
			configLabels.addLabel(CELLEDIT_LABEL);
		}
		
		/*
		 * Label for coloring background
		 */
		if(lie.isMarkBackground()) {
			if(configLabels.hasLabel(PATHOLOGIC_INDETERMINED_LABEL)) {
				configLabels.removeLabel(PATHOLOGIC_INDETERMINED_LABEL);
				configLabels.addLabel(BG_GRAYMIXED_LABEL);
			} else {
				configLabels.addLabel(BG_GRAY_LABEL);
			}
		}
	}
	
	/**
	 * Both visibility settings default to true when unset.
	 */
	private boolean isDescriptionVisible(){
		return CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_DESCRIPTION_VISIBLE, true);
	}
	
	private boolean isCodeVisible(){
		return CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_CODE_VISIBLE, true);
	}

}
