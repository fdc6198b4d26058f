/*
 * Shows a preference page where each local agenda area is paired with a remote area in an editable
 * table, and embeds an AgendaMigrationComposite below it. init loads the connector, the remote
 * area names and the local mappings, in that order. createContents binds the mapping list to the
 * table. The "Zuordnung" column edits a mapping through a combo whose positions come from the
 * remoteBereiche index map. Apply and OK write the whole list back through
 * AgendaUtil.saveMappings.
 */
package at.wellavo.elexis.migration.agenda.ui;

import at.wellavo.elexis.migration.agenda.AgendaUtil;
import at.wellavo.elexis.migration.agenda.model.AgendaBereichMapping;
import at.wellavo.elexis.migration.agenda.ui.composite.AgendaMigrationComposite;
import at.wellavo.elexis.migration.core.ElexisConnector;
import at.wellavo.elexis.migration.core.ui.connector.MigrationProvider;

import java.util.Collections;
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

public class AgendaMigrationPreferences extends PreferencePage implements IWorkbenchPreferencePage {
	
	private ElexisConnector connector;
	
	private TableViewer viewerBereichMapping;
	
	private AgendaMigrationComposite migrationComposite;
	
	private List<AgendaBereichMapping> mappings;
	
	/**
	 * Maps each remote area name to its combo position: the empty name sits at 0 and the sorted
	 * names follow from 1. The cell editor's array, getValue and setValue all depend on this
	 * numbering.
	 */
	private HashMap<String, Integer> remoteBereiche;
	
	@Override
	public void init(IWorkbench workbench){
		// The connector has to be set before getRemoteBereiche runs, because that method reads its
		// migration connection.
		connector = MigrationProvider.getElexisConnector();
		remoteBereiche = getRemoteBereiche();
		// The table edits this list in place, and performApply/performOk save the same list, so an
		// edit needs no copy step.
		mappings = AgendaUtil.getLocalMappings();
	}
	
	@Override
	protected Control createContents(Composite parent){
		Composite parentComposite = new Composite(parent, SWT.NONE);
		parentComposite.setLayout(new GridLayout(1, false));
		
		Label label = new Label(parentComposite, SWT.NONE);
		label.setText("Agenda Zuordnung:");
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		viewerBereichMapping =
			new TableViewer(parentComposite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		viewerBereichMapping.getTable().setHeaderVisible(true);
		viewerBereichMapping.getTable().setLinesVisible(true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		gd.heightHint = 400;
		viewerBereichMapping.getControl().setLayoutData(gd);
		
		viewerBereichMapping.setContentProvider(new ArrayContentProvider());
		
		TableViewerColumn column = new TableViewerColumn(viewerBereichMapping, SWT.NONE);
		column.getColumn().setWidth(150);
		column.getColumn().setText("Lokal");
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				if (element instanceof AgendaBereichMapping) {
					return ((AgendaBereichMapping) element).getLocalBereichLabel();
				}
				return "?";
			}
		});
		
		column = new TableViewerColumn(viewerBereichMapping, SWT.NONE);
		column.getColumn().setWidth(150);
		column.getColumn().setText("Zuordnung");
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				if (element instanceof AgendaBereichMapping) {
					return ((AgendaBereichMapping) element).getRemoteBereichLabel();
				}
				return "";
			}
		});
		column.setEditingSupport(new EditingSupport(viewerBereichMapping) {
			
			private CellEditor cellEditor;
			
			@Override
			protected void setValue(Object element, Object value){
				// The value is the combo index that was picked, so this is a reverse lookup by
				// index. With sorted names ["A","B"], value 2 sets "B" and value 0 sets the empty
				// name. A value that matches no index leaves the mapping unchanged.
				Set<String> keys = remoteBereiche.keySet();
				for (String key : keys) {
					Integer fieldValue = remoteBereiche.get(key);
					if (fieldValue.equals(value)) {
						((AgendaBereichMapping) element).setRemoteBereich(key);
					}
				}
				// Refreshes the labels of the edited row only.
				getViewer().update(element, null);
				
			}
			
			@Override
			protected Object getValue(Object element){
				// The combo starts on the blank entry at 0 when the mapping is not valid or its
				// remote label is not in the map.
				if (element instanceof AgendaBereichMapping
					&& ((AgendaBereichMapping) element).isValidMapping()) {
					String fieldLabel = ((AgendaBereichMapping) element).getRemoteBereichLabel();
					Integer ret = remoteBereiche.get(fieldLabel);
					if (ret != null) {
						return ret;
					}
				}
				return 0;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element){
				// Each name is written at the slot given by its own index. This keeps the combo
				// positions equal to the numbers that getValue returns and setValue looks up.
				Set<String> keys = remoteBereiche.keySet();
				String[] displayValues = new String[keys.size()];
				for (String key : keys) {
					displayValues[remoteBereiche.get(key)] = key;
				}
				// The editor of the previous edit is no longer active.
				if (cellEditor != null) {
					cellEditor.dispose();
				}
				// A new editor is built on each edit, so the combo always lists the current map.
				cellEditor = new ComboBoxCellEditor(viewerBereichMapping.getTable(), displayValues);
				return cellEditor;
			}
			
			@Override
			protected boolean canEdit(Object element){
				return true;
			}
		});
		
		viewerBereichMapping.setInput(mappings);
		
		migrationComposite = new AgendaMigrationComposite(connector, parentComposite, SWT.NONE);
		return parentComposite;
	}
	
	@Override
	protected void performApply(){
		// Saves every mapping, including rows the user did not touch.
		AgendaUtil.saveMappings(mappings);
		super.performApply();
	}
	
	@Override
	public boolean performOk(){
		AgendaUtil.saveMappings(mappings);
		return super.performOk();
	}
	
	/**
	 * Fetches the remote area names over the migration connection and numbers them in sorted
	 * order. For example, ["Praxis","Labor"] becomes ""→0, "Labor"→1, "Praxis"→2.
	 */
	protected HashMap<String, Integer> getRemoteBereiche(){
		HashMap<String, Integer> ret = new HashMap<String, Integer>();
		List<String> remoteBereiche = AgendaUtil.getBereich(connector.getMigrationConnection());
		Collections.sort(remoteBereiche, new Comparator<String>() {
			@Override
			public int compare(String first, String second){
				return first.compareTo(second);
			}
		});
		// Position 0 is kept for the empty entry, so remote names start at 1.
		ret.put("", 0);
		for (int i = 0; i < remoteBereiche.size(); i++) {
			ret.put(remoteBereiche.get(i), new Integer(i + 1));
		}
		return ret;
	}
}
