package at.wellavo.elexis.barcode.view;

import at.wellavo.elexis.barcode.handler.BarcodeInputHandler;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the scanned barcodes, newest first, with what each did. Getting the focus reads the list
 * anew; the command BarcodeHistoryRefreshTableViewer in its toolbar does so.
 */
public class BarcodeHistoryView extends ViewPart {
	
	private TableViewer viewer;
	
	@Override
	public void createPartControl(Composite parent){
		viewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(BarcodeInputHandler.getHistory());
	}
	
	@Override
	public void setFocus(){
		viewer.setInput(BarcodeInputHandler.getHistory());
		viewer.getControl().setFocus();
	}
}
