/*
 * Drives the MediData preference UI through SWT without showing it. One test fills the preference
 * page, applies it, checks CoreHub.globalCfg and reopens a fresh page to see the values loaded
 * back. The other creates a type W message with AddMediDataMessageDialog, edits its short message
 * in EditTableDialog's cell editor and deletes it through the context menu. Widgets are picked by
 * their index in the lists that find returns, so those indexes follow the order in which the UI
 * creates its controls.
 */
package at.wellavo.elexis.medidata.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.model.po.MediDataMessage.TYPE;
import at.wellavo.elexis.medidata.ui.dialog.AddMediDataMessageDialog;
import at.wellavo.elexis.medidata.ui.dialog.EditTableDialog;
import ch.elexis.core.data.activator.CoreHub;

public class MediDataPreferencesTest {
	
	/**
	 * Walks the tree depth first, adding each match before its own children; it fills and returns
	 * the list passed in.
	 */
	private static <T> List<T> find(Composite parent, Class<T> type, List<T> found){
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				find((Composite) control, type, found);
			}
		}
		return found;
	}
	
	private static Shell open(MediDataPreferences page){
		Shell shell = new Shell(Display.getDefault());
		page.init(null);
		page.createControl(shell);
		return shell;
	}
	
	@Test
	public void applyAndCloseKeepsPathsAndAttributes() throws Exception{
		File config = Files.createTempFile("mpcommunicator", ".config").toFile();
		MediDataPreferences page = new MediDataPreferences();
		Shell shell = open(page);
		List<Text> texts = find(shell, Text.class, new ArrayList<>());
		// The Java literal is \\server\medidata; once applied, the stored value has four leading
		// backslashes, while the one before medidata stays single.
		texts.get(0).setText("\\\\server\\medidata");
		texts.get(1).setText("/daten/medidata");
		texts.get(2).setText(config.getAbsolutePath());
		texts.get(4).setText("2099999999991");
		List<Button> buttons = find(shell, Button.class, new ArrayList<>());
		// after Browse, Browse, Open, Einlesen: B-Post, A-Post, D, F, I
		buttons.get(4).setSelection(false);
		// SWT's setSelection does not clear the other radio buttons of a group, so B-Post is
		// cleared by hand just above.
		buttons.get(5).setSelection(true);
		buttons.get(6).setSelection(false);
		buttons.get(8).setSelection(true);
		page.performOk();
		shell.dispose();
		
		assertEquals("\\\\\\\\server\\medidata", CoreHub.globalCfg.get("medidata/dir/install", null));
		assertEquals("A-Post", CoreHub.globalCfg.get("medidata/deliverymethod", null));
		assertEquals("I", CoreHub.globalCfg.get("medidata/pringlang", null));
		
		shell = open(new MediDataPreferences());
		texts = find(shell, Text.class, new ArrayList<>());
		buttons = find(shell, Button.class, new ArrayList<>());
		assertEquals("/daten/medidata", texts.get(1).getText());
		assertEquals("2099999999991", texts.get(4).getText());
		assertEquals(true, buttons.get(5).getSelection());
		assertEquals(true, buttons.get(8).getSelection());
		shell.dispose();
		// Text 2 pointed medidata/config at the temporary file, so the key is removed for later
		// tests.
		CoreHub.globalCfg.remove("medidata/config");
	}
	
	private static int row(Table table, String code){
		for (int i = 0; i < table.getItemCount(); i++) {
			if (code.equals(table.getItem(i).getText(1))) {
				return i;
			}
		}
		return -1;
	}
	@Test
	public void addEditDeleteFailureMessage(){
		Display display = Display.getDefault();
		// nanoTime makes the code unique, so rows left by earlier runs cannot match it.
		String code = "t" + System.nanoTime();
		
		AddMediDataMessageDialog add = new AddMediDataMessageDialog(null, "", "", TYPE.E);
		add.setBlockOnOpen(false);
		add.open();
		Combo type = find(add.getShell(), Combo.class, new ArrayList<>()).get(0);
		// Selecting programmatically fires no event, so the Selection listener is called by hand;
		// the lookup under TYPE.W below shows that index 1 gives type W.
		type.select(1);
		type.notifyListeners(SWT.Selection, new Event());
		List<Text> texts = find(add.getShell(), Text.class, new ArrayList<>());
		texts.get(0).setText(code);
		texts.get(2).setText("Warnung aus dem Test");
		add.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		MediDataMessage created = MediDataMessage.loadByCodeType(code, TYPE.W);
		assertEquals("", created.getShortMessage());
		
		EditTableDialog edit = new EditTableDialog(null, "", "", TYPE.E);
		edit.setBlockOnOpen(false);
		edit.open();
		while (display.readAndDispatch()) {}
		Table table = find(edit.getShell(), Table.class, new ArrayList<>()).get(0);
		// If the code is missing, row gives -1 and getItem throws, which fails the test.
		TableItem item = table.getItem(row(table, code));
		assertEquals("W", item.getText(0));
		// a click into the short message cell opens its editor, Enter applies it
		table.setSelection(item);
		// For a cell at x 100, y 40 with height 20, the click lands at 105, 50, inside column 2.
		Rectangle cell = item.getBounds(2);
		Event click = new Event();
		click.x = cell.x + 5;
		click.y = cell.y + cell.height / 2;
		click.button = 1;
		table.notifyListeners(SWT.MouseDown, click);
		Text editor = find(table, Text.class, new ArrayList<>()).stream()
			.filter(Control::isVisible).findFirst().get();
		editor.setText("Geaendert");
		// DefaultSelection on a Text stands for the Enter key.
		editor.notifyListeners(SWT.DefaultSelection, new Event());
		while (display.readAndDispatch()) {}
		assertEquals("Geaendert", created.getShortMessage());
		
		table.setSelection(row(table, code));
		// The first menu item deletes the selected row from both the table and the database.
		table.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
		assertEquals(-1, row(table, code));
		assertNull(MediDataMessage.loadByCodeType(code, TYPE.W));
		edit.close();
	}
}
