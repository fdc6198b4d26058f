/*
 * Preference page for mapping each local measurement field to one remote Befund field from the
 * migration database, edited through a combo box in a table. init gets the connector, loads the
 * local mappings and builds remoteFields, which createContents needs and which the editing support
 * reads. getCellEditor, getValue and setValue all share remoteFields, a map from label to combo
 * index. Edits change the mapping objects in place, and performOk saves the whole list.
 */
package at.wellavo.elexis.migration.befunde.ui.preferences;

import at.wellavo.elexis.migration.befunde.BefundeUtil;
import at.wellavo.elexis.migration.befunde.model.BefundFieldMapping;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BefundeMappingPreferences extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * The plain separator joins Befund and field names; the escaped form is the regex used to
	 * split them again, since a bare "." would match any character.
	 */
	private static final String REMOTEFIELD_SEPARATOR = ".";
	private static final String REMOTEFIELD_SEPARATOR_ESCAPED = "\\.";
	
	private List<BefundFieldMapping> localMappings;

	private TableViewer viewerBefundeMapping;

	private ElexisConnector connector;
	/**
	 * Maps a "befund.field" label to its combo index: "" is 0, and the sorted labels follow from
	 * 1, e.g. {""=0, "A.x"=1, "A.y"=2}.
	 */
	private HashMap<String, Integer> remoteFields;
	
	@Override
	public void init(IWorkbench workbench){
		connector = MigrationProvider.getElexisConnector();
		
		localMappings = BefundeUtil.getLocalMappings();
		remoteFields = getRemoteFields();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite parentComposite = new Composite(parent, SWT.NONE);
		parentComposite.setLayout(new GridLayout(2, false));
		
		Label label = new Label(parentComposite, SWT.NONE);
		label.setText("Befunde Zuordnung:");
		label.setLayoutData(new GridData(
				SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		viewerBefundeMapping = new TableViewer(parentComposite, 
				SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		viewerBefundeMapping.getTable().setHeaderVisible(true);
		viewerBefundeMapping.getTable().setLinesVisible(true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		gd.heightHint = 400;
		viewerBefundeMapping.getControl().setLayoutData(gd);
		viewerBefundeMapping.setContentProvider(new ArrayContentProvider());

		TableViewerColumn column = new TableViewerColumn(viewerBefundeMapping, SWT.NONE);
		column.getColumn().setWidth(150);
		column.getColumn().setText("Lokal");
		column.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof BefundFieldMapping) {
					return ((BefundFieldMapping) element).getLocalFieldLabel();
				}
				return "?";
			};

		});
		
		column = new TableViewerColumn(viewerBefundeMapping, SWT.NONE);
		column.getColumn().setWidth(150);

		column.getColumn().setText("Zuordnung");
		column.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof BefundFieldMapping) {
					return ((BefundFieldMapping) element).getRemoteFieldLabel();
				}
				return "";
			};

		});
		column.setEditingSupport(new EditingSupport(viewerBefundeMapping) {

			@Override
			protected void setValue(Object element, Object value){
				
				// Finds the label whose index equals the chosen value by scanning every entry.
				// With the map above, value 2 gives "A.y", which sets Befund "A" and field "y";
				// with the split limit of 2, "A.b.c" gives "A" and "b.c".
				Set<String> keys = remoteFields.keySet();
				for (String key : keys) {
					Integer fieldValue = remoteFields.get(key);
					if(fieldValue.equals(value)){
						
						// The empty entry at index 0 splits into one part, so choosing it clears
						// the mapping. A field name may hold a "." itself.
						String[] parts = key.split(REMOTEFIELD_SEPARATOR_ESCAPED, 2);
						if (parts.length == 2) {
							((BefundFieldMapping) element).setRemoteBefund(parts[0]);
							((BefundFieldMapping) element).setRemoteBefundField(parts[1]);
						} else {
							((BefundFieldMapping) element).setRemoteBefund(null);
							((BefundFieldMapping) element).setRemoteBefundField(null);
						}
					}
				}
				// Refreshes the row so the new remote label shows at once.
				getViewer().update(element, null);
			}

			@Override
			protected Object getValue(Object element){
				if (element instanceof BefundFieldMapping) {
					// An invalid mapping, or a label that is no longer in the remote setup, falls
					// back to 0, the empty entry.
					if(((BefundFieldMapping) element).isValidMapping()) {
						String fieldLabel = ((BefundFieldMapping) element).getRemoteFieldLabel();
						Integer ret = remoteFields.get(fieldLabel);
						if(ret != null) {
							return ret;
						}
					} 
				} 
				return 0;
			}

			@Override
			protected CellEditor getCellEditor(Object element){
				Set<String> keys = remoteFields.keySet();
				// The array is filled by index so that combo position i shows the label whose
				// value is i, matching what getValue returns and setValue expects.
				String[] displayValues = new String[keys.size()];
				for (String key : keys) {
					displayValues[remoteFields.get(key)] = key;
				}
				
				return new ComboBoxCellEditor(viewerBefundeMapping.getTable(), displayValues);
			}

			@Override
			protected boolean canEdit(Object element){
				return true;
			}
		});
		
		viewerBefundeMapping.setInput(localMappings);
		
		return parentComposite;
	}

	/**
	 * Reads every configured Befund and its fields through the migration connection and joins each
	 * pair as "befund.field". It needs connector to be set, which init does first.
	 */
	protected HashMap<String, Integer> getRemoteFields(){
		HashMap<String, Integer> ret = new HashMap<>();
		List<String> remoteFieldStrings = new ArrayList<String>();
		List<String> remoteBefunde =
			BefundeUtil.getSetupBefunde(connector.getMigrationConnection());
		for (String remoteBefund : remoteBefunde) {
			List<String> remoteBefundFields =
				BefundeUtil.getSetupBefundFields(remoteBefund, connector.getMigrationConnection());
			for (String remoteBefundField : remoteBefundFields) {
				remoteFieldStrings.add(remoteBefund + REMOTEFIELD_SEPARATOR + remoteBefundField);
			}
		}
		
		// String.compareTo orders by character code, so the sort is case-sensitive: "B.z" comes
		// before "a.x".
		remoteFieldStrings.sort(new Comparator<String>() {
			
			@Override
			public int compare(String first, String second){
				return first.compareTo(second);
			}
		});
		
		// index 0 is the empty entry, the sorted remote fields follow as combo indices
		ret.put("", 0);
		for (int i = 0; i < remoteFieldStrings.size(); i++) {
			ret.put(remoteFieldStrings.get(i), new Integer(i + 1));
		}
		
		return ret;
	}
	
	@Override
	public boolean performOk(){
		// Edits are already applied to the mapping objects in localMappings, so saving that list
		// stores them.
		BefundeUtil.saveMappings(localMappings);
		return super.performOk();
	}
}
