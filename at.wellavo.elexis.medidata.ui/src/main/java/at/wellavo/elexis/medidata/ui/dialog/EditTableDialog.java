/*
 * Shows the MediData message entries of one kind in an editable table, where each edit is applied
 * through the entry's setters. The type given at construction picks which list is loaded, is
 * passed to the add dialog, and decides whether the type column can be edited. After the user adds
 * an entry through a separate dialog or deletes one from the context menu, the whole list is
 * loaded again. Each of the four columns has a label provider for display and its own
 * EditingSupport subclass for in-place edits.
 */
package at.wellavo.elexis.medidata.ui.dialog;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE;
import at.wellavo.elexis.medidata.ui.Messages;

import ch.elexis.core.ui.icons.Images;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class EditTableDialog extends TitleAreaDialog {
	
	private String title;
	private String message;
	/**
	 * Read by getTypeInput, by the add button and by TypeEditingSupport.canEdit, so it must be set
	 * before the dialog area is built.
	 */
	private TYPE type;
	
	private TableViewer tableViewer;
	private Table table;
	
	public EditTableDialog(Shell parentShell, String title, String message, TYPE type){
		super(parentShell);
		
		this.title = title;
		this.message = message;
		this.type = type;
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		setTitle(title);
		setMessage(message);
		
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		area.setLayout(new GridLayout(1, false));
		
		Button btnAdd = new Button(area, SWT.NONE);
		btnAdd.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnAdd.setImage(Images.IMG_NEW.getImage());
		btnAdd.setToolTipText(Messages.Dlg_AddEntryTitle);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e){
				
				// The add dialog gets the same type, so new entries belong to the list shown here.
				AddMediDataMessageDialog addMsgDialog = new AddMediDataMessageDialog(getShell(),
					Messages.Dlg_AddEntryTitle, Messages.Dlg_AddEntryMessage, type);
				addMsgDialog.open();
				
				// Runs after open() returns, whatever its result code, so a cancelled add still
				// re-reads the list.
				reload();
			}
		});
		
		// SWT.SINGLE allows at most one selected row, so the delete handler's getFirstElement
		// covers the whole selection.
		tableViewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// context menu
		Menu menu = new Menu(table);
		MenuItem mDeleteEntry = new MenuItem(menu, SWT.PUSH);
		mDeleteEntry.setText(Messages.Dlg_EditDeleteEntry);
		mDeleteEntry.setImage(Images.IMG_DELETE.getImage());
		mDeleteEntry.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e){
				IStructuredSelection sel = (IStructuredSelection) tableViewer.getSelection();
				MediDataMessage mdm = (MediDataMessage) sel.getFirstElement();
				// With no row selected, getFirstElement returns null and nothing is deleted, but
				// the list is still reloaded.
				if (mdm != null) {
					mdm.delete();
				}
				
				reload();
			}
		});
		
		tableViewer.getTable().setMenu(menu);
		// Columns and their editing supports attach to tableViewer, so it must be assigned before
		// this call; the content provider must be set before setInput.
		createColumns(parent);
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setInput(getTypeInput());
		return area;
	}
	
	private void createColumns(Composite parent){
		// titles and bounds are parallel arrays indexed by column position, so column 3 is the
		// message column with an initial width of 300 pixels.
		String[] titles = {
			Messages.Table_Type, Messages.Table_Code, Messages.Table_ShortMsg, Messages.Table_Message
		};
		int[] bounds = {
			70, 70, 200, 300
		};
		
		TableViewerColumn col = createTableViewerColumn(titles[0], bounds[0], 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getType().toString();
			}
		});
		// Each column's editing support is set right after its label provider, pairing display and
		// edit for the same property.
		col.setEditingSupport(new TypeEditingSupport(tableViewer));
		
		col = createTableViewerColumn(titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getCode();
			}
		});
		col.setEditingSupport(new CodeEditingSupport(tableViewer));
		
		col = createTableViewerColumn(titles[2], bounds[2], 2);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getShortMessage();
			}
		});
		col.setEditingSupport(new ShortMessageEditingSupport(tableViewer));
		
		col = createTableViewerColumn(titles[3], bounds[3], 3);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getMessage();
			}
		});
		col.setEditingSupport(new MessageEditingSupport(tableViewer));
	}
	
	/**
	 * Columns can be resized but not moved, so their on-screen order always matches the titles
	 * array.
	 */
	private TableViewerColumn createTableViewerColumn(String title, int bound, final int colNumber){
		final TableViewerColumn viewerColumn =
			new TableViewerColumn(tableViewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(false);
		return viewerColumn;
	}
	
	/**
	 * S maps to status messages and R to response messages; F and every other constant, such as I,
	 * W or E, fall through to failure messages.
	 */
	private List<MediDataMessage> getTypeInput(){
		switch (type) {
		case S:
			return MediDataMessage.loadStatusMessages();
		case R:
			return MediDataMessage.loadResponseMessages();
		case F:
		default:
			return MediDataMessage.loadFailureMessages();
		}
	}
	
	/**
	 * setInput swaps in a freshly loaded list, replacing the old element objects, so the rows
	 * reflect entries added or deleted since the last load.
	 */
	private void reload(){
		tableViewer.setInput(getTypeInput());
		tableViewer.refresh();
	}
	
	/**
	 * Edits the long message column; one TextCellEditor is built per support and reused for every
	 * row.
	 */
	public class MessageEditingSupport extends EditingSupport {
		
		private TableViewer tableViewer;
		private TextCellEditor txtCellEditor;
		
		public MessageEditingSupport(TableViewer tableViewer){
			super(tableViewer);
			
			this.tableViewer = tableViewer;
			this.txtCellEditor = new TextCellEditor(tableViewer.getTable(), SWT.NONE);
		}
		
		@Override
		protected CellEditor getCellEditor(Object element){
			return txtCellEditor;
		}
		
		@Override
		protected boolean canEdit(Object element){
			if (element instanceof MediDataMessage) {
				return true;
			}
			return false;
		}
		
		@Override
		protected Object getValue(Object element){
			// canEdit already rejects non-entry elements, so the empty-string fallback only guards
			// direct calls.
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getMessage();
			}
			return "";
		}
		
		@Override
		protected void setValue(Object element, Object value){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				// A TextCellEditor yields a String, so this check normally passes; refresh redraws
				// the rows so the label shows the new text.
				if (value instanceof String) {
					mdm.setMessage((String) value);
					tableViewer.refresh();
				}
			}
		}
	}
	
	/**
	 * Same pattern as MessageEditingSupport, applied to the code column through getCode and
	 * setCode.
	 */
	public class CodeEditingSupport extends EditingSupport {
		
		private TableViewer tableViewer;
		private TextCellEditor txtCellEditor;
		
		public CodeEditingSupport(TableViewer tableViewer){
			super(tableViewer);
			
			this.tableViewer = tableViewer;
			this.txtCellEditor = new TextCellEditor(tableViewer.getTable(), SWT.NONE);
		}
		
		@Override
		protected CellEditor getCellEditor(Object element){
			return txtCellEditor;
		}
		
		@Override
		protected boolean canEdit(Object element){
			if (element instanceof MediDataMessage) {
				return true;
			}
			return false;
		}
		
		@Override
		protected Object getValue(Object element){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getCode();
			}
			return "";
		}
		
		@Override
		protected void setValue(Object element, Object value){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				if (value instanceof String) {
					mdm.setCode((String) value);
					tableViewer.refresh();
				}
			}
		}
	}
	
	/**
	 * Same pattern as MessageEditingSupport, applied to the short message column through
	 * getShortMessage and setShortMessage.
	 */
	public class ShortMessageEditingSupport extends EditingSupport {
		
		private TableViewer tableViewer;
		private TextCellEditor txtCellEditor;
		
		public ShortMessageEditingSupport(TableViewer tableViewer){
			super(tableViewer);
			
			this.tableViewer = tableViewer;
			this.txtCellEditor = new TextCellEditor(tableViewer.getTable(), SWT.NONE);
		}
		
		@Override
		protected CellEditor getCellEditor(Object element){
			return txtCellEditor;
		}
		
		@Override
		protected boolean canEdit(Object element){
			if (element instanceof MediDataMessage) {
				return true;
			}
			return false;
		}
		
		@Override
		protected Object getValue(Object element){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				return mdm.getShortMessage();
			}
			return "";
		}
		
		@Override
		protected void setValue(Object element, Object value){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				if (value instanceof String) {
					mdm.setShortMessage((String) value);
					tableViewer.refresh();
				}
			}
		}
	}
	
	/**
	 * Edits the type column with a drop-down instead of free text, writing the chosen TYPE
	 * constant back through setType.
	 */
	public class TypeEditingSupport extends EditingSupport {
		
		private TableViewer tableViewer;
		private ComboBoxViewerCellEditor comboCellEditor;
		
		/**
		 * Only I, W, E and F are offered, so S and R can never be chosen from this editor.
		 */
		private TYPE[] values = new TYPE[] {
			TYPE.I, TYPE.W, TYPE.E, TYPE.F
		};
		
		public TypeEditingSupport(TableViewer tableViewer){
			super(tableViewer);
			
			this.tableViewer = tableViewer;
			this.comboCellEditor =
				new ComboBoxViewerCellEditor(tableViewer.getTable(), SWT.READ_ONLY);
			this.comboCellEditor.setLabelProvider(new LabelProvider());
			this.comboCellEditor.setContentProvider(new ArrayContentProvider());
			this.comboCellEditor.setInput(values);
		}
		
		@Override
		protected CellEditor getCellEditor(Object element){
			return comboCellEditor;
		}
		
		@Override
		protected boolean canEdit(Object element){
			// Status and response lists keep their type fixed; only the failure list (F or any
			// other type) allows it to be changed.
			if (type == TYPE.S || type == TYPE.R) {
				return false;
			}
			
			if (element instanceof MediDataMessage) {
				return true;
			}
			
			return false;
		}
		
		@Override
		protected Object getValue(Object element){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				// Returning the TYPE constant itself lets the combo preselect the matching entry
				// among the values.
				return mdm.getType();
			}
			return null;
		}
		
		@Override
		protected void setValue(Object element, Object value){
			if (element instanceof MediDataMessage) {
				MediDataMessage mdm = (MediDataMessage) element;
				// A null or non-TYPE value, such as when nothing was chosen, fails this check and
				// leaves the entry unchanged.
				if (value instanceof TYPE) {
					mdm.setType((TYPE) value);
					tableViewer.refresh();
				}
			}
		}
	}
	
}
