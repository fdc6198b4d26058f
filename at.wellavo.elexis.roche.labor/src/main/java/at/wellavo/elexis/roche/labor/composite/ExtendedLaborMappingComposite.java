/*
 * Extends the laboratory mapping table with a charge column that draws each row's charge flag as a
 * checked or unchecked image and lets the user toggle it in place. The column is added after the
 * base class has built its table. The label provider and ChargeEditingSupport both read the flag
 * from a LabMapping or a TransientLabMapping row, and ChargeEditingSupport also writes it back;
 * any other row type counts as unflagged.
 */
package at.wellavo.elexis.roche.labor.composite;

import at.wellavo.elexis.roche.labor.Messages;

import ch.elexis.core.ui.laboratory.controls.LaborMappingComposite;
import ch.elexis.data.LabMapping;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ExtendedLaborMappingComposite extends LaborMappingComposite {
	
	/**
	 * Both images are created once when the class loads and are shared by every instance of the
	 * composite.
	 */
	private static Image CHECKED =
		AbstractUIPlugin.imageDescriptorFromPlugin("at.wellavo.elexis.roche.labor",
			"rsc/img/checked_checkbox.png").createImage();
	private static Image UNCHECKED =
		AbstractUIPlugin.imageDescriptorFromPlugin("at.wellavo.elexis.roche.labor",
			"rsc/img/unchecked_checkbox.png").createImage();
	
	public ExtendedLaborMappingComposite(Composite parent, int style){
		super(parent, style);
	}
	
	@Override
	protected void createContent(){
		// The base table and its viewer must exist before the extra column can be attached to it.
		super.createContent();
		TableViewerColumn chargeCol = new TableViewerColumn(viewer, SWT.NONE);
		chargeCol.getColumn().setWidth(100);
		chargeCol.getColumn().setText(Messages.ExtendedLaborMappingComposite_columnCharge);
		chargeCol.setLabelProvider(new ColumnLabelProvider() {
			
			@Override
			public String getText(Object element){
				// No text is drawn, so the cell shows only the image returned by getImage.
				return null;
			}
			
			public Image getImage(Object element){
				boolean value = false;
				if (element instanceof LabMapping) {
					value = ((LabMapping) element).isCharge();
				} else if (element instanceof TransientLabMapping) {
					value = ((TransientLabMapping) element).isCharge();
				}
				return value ? CHECKED : UNCHECKED;
			}
		});
		chargeCol.setEditingSupport(new ChargeEditingSupport(viewer));
	}
	
	public class ChargeEditingSupport extends EditingSupport {
		private final TableViewer viewer;
		
		public ChargeEditingSupport(TableViewer viewer){
			super(viewer);
			this.viewer = viewer;
		}
		
		@Override
		protected CellEditor getCellEditor(Object element){
			// A new editor is created for each edit; activating a CheckboxCellEditor toggles the
			// Boolean obtained from getValue and hands the result to setValue.
			return new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
		}
		
		@Override
		protected boolean canEdit(Object element){
			return true;
		}
		
		@Override
		protected Object getValue(Object element){
			boolean value = false;
			if (element instanceof LabMapping) {
				value = ((LabMapping) element).isCharge();
			} else if (element instanceof TransientLabMapping) {
				value = ((TransientLabMapping) element).isCharge();
			}
			// Rows of any other type yield false, which matches the unchecked image drawn for
			// them.
			return value;
		}
		
		@Override
		protected void setValue(Object element, Object value){
			// The cast relies on the check-box editor supplying a Boolean; rows of other types are
			// left untouched.
			if (element instanceof LabMapping) {
				((LabMapping) element).setCharge((Boolean) value);
			} else if (element instanceof TransientLabMapping) {
				((TransientLabMapping) element).setCharge((Boolean) value);
			}
			
			// Redraws just this row so the charge image matches the value that was just stored.
			viewer.update(element, null);
		}
	}
	
}
