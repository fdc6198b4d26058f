package ch.elexis.core.ui.laboratory.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import ch.elexis.data.Kontakt;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabMapping;
import ch.elexis.data.Labor;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: the names labs give a lab item. The item's stored mappings are
 * listed with the ones added here, which stay transient until they are persisted for the item.
 */
public class LaborMappingComposite extends Composite {
	protected TableViewer viewer;
	private final List<Object> mappings = new ArrayList<>();
	
	public LaborMappingComposite(Composite parent, int style){
		super(parent, style);
		createContent();
	}
	
	protected void createContent(){
		setLayout(new GridLayout(3, false));
		ComboViewer labs = new ComboViewer(this, SWT.READ_ONLY);
		labs.setContentProvider(ArrayContentProvider.getInstance());
		labs.setLabelProvider(new LabelProvider());
		labs.setInput(new Query<>(Labor.class).execute());
		Text itemName = new Text(this, SWT.BORDER);
		itemName.setMessage("Name im Labor");
		itemName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button add = new Button(this, SWT.PUSH);
		add.setText("Hinzuf\u00fcgen");
		add.addListener(SWT.Selection, e -> {
			Object labor = ((IStructuredSelection) labs.getSelection()).getFirstElement();
			if (labor != null && !itemName.getText().trim().isEmpty()) {
				mappings.add(new TransientLabMapping((Kontakt) labor, itemName.getText().trim()));
				viewer.refresh();
				itemName.setText("");
			}
		});
		viewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTable().setHeaderVisible(true);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		addColumn("Labor", element -> element instanceof LabMapping
				? ((LabMapping) element).getOrigin().getLabel()
				: ((TransientLabMapping) element).origin.getLabel());
		addColumn("Name im Labor", element -> element instanceof LabMapping
				? ((LabMapping) element).getItemName() : ((TransientLabMapping) element).itemName);
		viewer.setInput(mappings);
	}
	
	private void addColumn(String title, java.util.function.Function<Object, String> text){
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(150);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				return text.apply(element);
			}
		});
	}
	
	/**
	 * Lists the item's stored mappings, with the transient ones.
	 */
	public void setLabItem(LabItem item){
		mappings.removeIf(LabMapping.class::isInstance);
		Query<LabMapping> query = new Query<>(LabMapping.class);
		query.add(LabMapping.FLD_LABITEM, "=", item.getId());
		mappings.addAll(query.execute());
		viewer.refresh();
	}
	
	/**
	 * Stores the transient mappings as mappings of the item.
	 */
	public void persistTransientLabMappings(LabItem item){
		for (Object mapping : mappings) {
			if (mapping instanceof TransientLabMapping) {
				TransientLabMapping transientMapping = (TransientLabMapping) mapping;
				new LabMapping(transientMapping.origin, transientMapping.itemName, item,
					transientMapping.charge);
			}
		}
		mappings.removeIf(TransientLabMapping.class::isInstance);
		setLabItem(item);
	}
	
	/**
	 * A mapping of an item not yet stored.
	 */
	public static class TransientLabMapping {
		private final Kontakt origin;
		private final String itemName;
		private boolean charge;
		
		public TransientLabMapping(Kontakt origin, String itemName){
			this.origin = origin;
			this.itemName = itemName;
		}
		
		public boolean isCharge(){
			return charge;
		}
		
		public void setCharge(boolean charge){
			this.charge = charge;
		}
	}
}
