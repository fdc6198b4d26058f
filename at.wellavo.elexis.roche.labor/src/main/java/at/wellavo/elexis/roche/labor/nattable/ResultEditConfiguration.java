/*
 * Turns on inline editing for a layer. It registers the command handler that opens cell editors
 * and the event handler that applies edits made in place. In the registry it makes every cell
 * read-only by default and sets a ResultDataValidator for checking entered values. Cells become
 * editable only where a more specific rule is registered, such as the CELLEDIT label rule in
 * ResultsRegistryConfiguration.
 */
package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;

import org.eclipse.nebula.widgets.nattable.config.AbstractLayerConfiguration;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.config.IConfiguration;
import org.eclipse.nebula.widgets.nattable.config.IEditableRule;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.edit.command.EditCellCommandHandler;
import org.eclipse.nebula.widgets.nattable.edit.event.InlineCellEditEventHandler;
import org.eclipse.nebula.widgets.nattable.layer.AbstractLayer;

public class ResultEditConfiguration extends AbstractLayerConfiguration<AbstractLayer> implements
        IConfiguration {

    /**
     * Only used to build the validator in configureRegistry.
     */
    private LaborResultsComposite composite;
    
    public ResultEditConfiguration(LaborResultsComposite composite){
        this.composite = composite;
    }
    
    @Override
    public void configureTypedLayer(AbstractLayer layer){
        // Register command handlers
        layer.registerCommandHandler(new EditCellCommandHandler());
        // Register event handlers
        layer.registerEventHandler(new InlineCellEditEventHandler(layer));
    }

    @Override
    public void configureRegistry(IConfigRegistry configRegistry){
        // cells are not editable by default
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE,
            IEditableRule.NEVER_EDITABLE);
        
        // Registered without a display mode or label, so the validator applies to every cell that
        // gets edited.
        configRegistry.registerConfigAttribute(EditConfigAttributes.DATA_VALIDATOR,
            new ResultDataValidator(composite));
    }
    
}
