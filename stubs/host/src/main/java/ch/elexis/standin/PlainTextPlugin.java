package ch.elexis.standin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

import ch.elexis.core.ui.text.ITextPlugin;

/**
 * Stand-in for the Elexis host: the text plug-in, a plain text widget whose placeholders are
 * replaced by texts and tab-separated tables.
 */
public class PlainTextPlugin implements ITextPlugin {
	private static final int PIXELS_PER_SIZE = 15;
	
	private StyledText text;
	
	@Override
	public Composite createContainer(Composite parent, ICallback handler){
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		text = new StyledText(container, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		return container;
	}
	
	public void setText(String content){
		text.setText(content);
	}
	
	@Override
	public void showMenu(boolean b){
		// the plain widget has no menu
	}
	
	@Override
	public void showToolbar(boolean b){
		// nor a toolbar
	}
	
	@Override
	public boolean setFont(String name, int style, float size){
		Font font = new Font(text.getDisplay(), name, Math.round(size), style);
		text.addDisposeListener(e -> font.dispose());
		text.setFont(font);
		return true;
	}
	
	/**
	 * The properties argument is ignored in this stub, and every table is plain tab-separated
	 * text; the Elexis text plug-ins use these flags, such as ITextPlugin.FIRST_ROW_IS_HEADER, to
	 * format the table.
	 */
	@Override
	public boolean insertTable(String marke, int properties, String[][] contents,
		int[] columnSizes){
		int[] tabs = new int[columnSizes.length];
		for (int i = 0, x = 0; i < tabs.length; i++) {
			x += columnSizes[i] * PIXELS_PER_SIZE;
			tabs[i] = x;
		}
		text.setTabStops(tabs);
		StringBuilder table = new StringBuilder();
		for (String[] row : contents) {
			for (int i = 0; i < row.length; i++) {
				table.append(i > 0 ? "\t" : "").append(row[i] == null ? "" : row[i].replace('\n', ' '));
			}
			table.append("\n");
		}
		return insertText(marke, table.toString(), SWT.LEFT);
	}
	
	/**
	 * The adjust argument is ignored in this stub, so inserted text is never aligned; the Elexis
	 * text plug-ins align it by the SWT alignment constant passed in.
	 */
	@Override
	public boolean insertText(String marke, String value, int adjust){
		String content = text.getText();
		if (!content.contains(marke)) {
			return false;
		}
		text.setText(content.replace(marke, value == null ? "" : value));
		return true;
	}
}
