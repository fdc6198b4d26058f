/*
 * Sets up the look and editing of the lab results table in the NatTable registry, keyed by the
 * labels that ResultsConfigLabelAccumulator attaches to each cell. Group rows get a bold font and
 * a plus or minus icon. Pathologic results are shown in bold red, and indeterminate ones on a
 * yellow background. Marked rows get a gray background taken from the mandator setting, or a gray
 * mixed with yellow when the cell is also indeterminate. Cells with the CELLEDIT label get a text
 * editor. The class owns a bold font, two colors and a mandator-change listener, and dispose
 * releases all of them.
 */
package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.ui.events.ElexisUiEventListenerImpl;
import ch.elexis.data.Mandant;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.IEditableRule;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.edit.editor.TextCellEditor;
import org.eclipse.nebula.widgets.nattable.painter.cell.ImagePainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.TextPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.CellPainterDecorator;
import org.eclipse.nebula.widgets.nattable.style.CellStyleAttributes;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.style.Style;
import org.eclipse.nebula.widgets.nattable.ui.util.CellEdgeEnum;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ResultsRegistryConfiguration extends AbstractRegistryConfiguration {

	/**
	 * These Style objects are the ones put into the registry, so refreshAlternateColor can change
	 * their background later without registering them again.
	 */
	private Style groupStyle = new Style();
	private Style alignStyle = new Style();
	private Style bgAlternateColorStyle = new Style();
	private Style bgAlternateMixedColorStyle = new Style();
	private Style pathologicStyle = new Style();
	private Style pathologicIndeterminedStyle = new Style();
	
	private Font boldFont;
	/**
	 * Created by refreshAlternateColor and replaced each time it runs; the previous instance is
	 * disposed first.
	 */
	private Color alternateColor;
	private Color alternateMixedColor;
	private ElexisUiEventListenerImpl mandantListener;

	/**
	 * Display.getCurrent() only returns a display on the UI thread, so this object must be built
	 * on that thread.
	 */
	public ResultsRegistryConfiguration() {
		if (boldFont == null) {
			// The bold font is a copy of the default NatTable font with only the style changed.
			FontData fd = GUIHelper.DEFAULT_FONT.getFontData()[0];
			fd.setStyle(SWT.BOLD);
			boldFont = new Font(Display.getCurrent(), fd);
		}
		
		// On Mandant events the view is refreshed, so settings read from CoreHub.mandantCfg are
		// applied again; dispose removes the listener.
		mandantListener = new ElexisUiEventListenerImpl(Mandant.class,
			ElexisEvent.EVENT_MANDATOR_CHANGED) {
			
			@Override
			public void runInUi(ElexisEvent ev){
				RochePreferencePage.updateAndRefreshView();
			}
		};
		// The listener stays registered with the global dispatcher until dispose removes it.
		ElexisEventDispatcher.getInstance().addListeners(mandantListener);
	}
	
	/**
	 * Releases the Mandant listener, the font and the colors when the table is disposed.
	 */
	public void dispose(){
		// The colors are only created once configureRegistry or refreshAlternateColor has run, so
		// dispose must come after one of them.
		ElexisEventDispatcher.getInstance().removeListeners(mandantListener);
		boldFont.dispose();
		alternateColor.dispose();
		alternateMixedColor.dispose();
	}

	@Override
	public void configureRegistry(IConfigRegistry configRegistry) {

		groupStyle.setAttributeValue(CellStyleAttributes.FONT, boldFont);
		groupStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT,
				HorizontalAlignmentEnum.LEFT);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
				groupStyle, DisplayMode.NORMAL, ResultsConfigLabelAccumulator.GROUP_LABEL);

		// register additional styles for expanded or collapsed groups
		// to use different images
		configRegistry
			.registerConfigAttribute(
				CellConfigAttributes.CELL_PAINTER,
				new CellPainterDecorator(new TextPainter(), CellEdgeEnum.LEFT,
					new ImagePainter(GUIHelper.getImage("minus")), true), //$NON-NLS-1$
				DisplayMode.NORMAL, ResultsConfigLabelAccumulator.GROUP_EXPANDED);

		configRegistry
			.registerConfigAttribute(
				CellConfigAttributes.CELL_PAINTER,
				new CellPainterDecorator(new TextPainter(), CellEdgeEnum.LEFT,
					new ImagePainter(GUIHelper.getImage("plus")), true), //$NON-NLS-1$
				DisplayMode.NORMAL, ResultsConfigLabelAccumulator.GROUP_COLLAPSED);

		// The style is registered for both NORMAL and SELECT modes, so the highlight still shows
		// when the cell is selected.
		pathologicStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR,
				Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		pathologicStyle.setAttributeValue(CellStyleAttributes.FONT, boldFont);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
			pathologicStyle, DisplayMode.NORMAL, ResultsConfigLabelAccumulator.PATHOLOGIC_LABEL);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
				pathologicStyle, DisplayMode.SELECT, ResultsConfigLabelAccumulator.PATHOLOGIC_LABEL);
		
		pathologicIndeterminedStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR,
				Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
				pathologicIndeterminedStyle, DisplayMode.NORMAL,
				ResultsConfigLabelAccumulator.PATHOLOGIC_INDETERMINED_LABEL);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
				pathologicIndeterminedStyle, DisplayMode.SELECT,
				ResultsConfigLabelAccumulator.PATHOLOGIC_INDETERMINED_LABEL);
		
		// Must run before the two background styles are registered, because it sets their color
		// attribute.
		refreshAlternateColor();
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, bgAlternateColorStyle,
			DisplayMode.NORMAL, ResultsConfigLabelAccumulator.BG_GRAY_LABEL);
		// BG_GRAYMIXED only replaces PATHOLOGIC_INDETERMINED on marked rows, so this color shows
		// both the gray marking and the yellow warning in one cell.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, bgAlternateMixedColorStyle,
			DisplayMode.NORMAL, ResultsConfigLabelAccumulator.BG_GRAYMIXED_LABEL);

		alignStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT,
				HorizontalAlignmentEnum.LEFT);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE,
				alignStyle, DisplayMode.NORMAL, ResultsConfigLabelAccumulator.ALIGN_RIGHT_LABEL);
		
		// Registered for EDIT mode and the CELLEDIT label, this rule overrides the NEVER_EDITABLE
		// default from ResultEditConfiguration, but only for those cells.
		configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE,
			IEditableRule.ALWAYS_EDITABLE, DisplayMode.EDIT, ResultsConfigLabelAccumulator.CELLEDIT_LABEL);
		
		// The error decoration shows validation failures at the top left of the editor while the
		// user is typing.
		TextCellEditor cellEditor = new TextCellEditor();
        cellEditor.setErrorDecorationEnabled(true);
        cellEditor.setDecorationPositionOverride(SWT.LEFT | SWT.TOP);
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, cellEditor,
            DisplayMode.EDIT, ResultsConfigLabelAccumulator.CELLEDIT_LABEL);
	}

	/**
	 * Example with the default setting "222,222,222": the alternate color is (222,222,222), and
	 * the mixed color is the average with yellow (255,255,0): 127.5+111=238.5, which truncates to
	 * 238, giving (238,238,111).
	 */
	public void refreshAlternateColor(){
		// Each SWT Color holds an operating-system resource, so the old colors are released before
		// new ones are made.
		if (alternateColor != null) {
			alternateColor.dispose();
		}
		if (alternateMixedColor != null) {
		alternateMixedColor.dispose();
		}
		// The setting must hold three comma-separated integers from 0 to 255. Fewer parts throw
		// ArrayIndexOutOfBoundsException, non-numbers or spaces throw NumberFormatException, and
		// values out of range make the Color constructor throw.
		String color =
			CoreHub.mandantCfg.get(RochePreferencePage.LABORRESULTS_ALTERNATE_COLOR, "222,222,222");
		String[] rgb = color.split(",");
		alternateColor = new Color(Display.getCurrent(), Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
		bgAlternateColorStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, alternateColor);
		
		// mix the alternate color with yellow
		RGB mixd = new RGB((int) (127.5 + 0.5 * Integer.parseInt(rgb[0])), (int) (127.5 + 0.5 * Integer.parseInt(rgb[1])),
			(int) (0.5 * Integer.parseInt(rgb[2])));
		alternateMixedColor = new Color(Display.getCurrent(), mixd);
		bgAlternateMixedColorStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, alternateMixedColor);
	}

}
