/*
 * Shows a server's order response as a document built from the TT_MEPHA_RESPONSE text template.
 * The constructor turns the response's product order lines into a string table with a header row.
 * createDialogArea then loads the template and fills its placeholders with that table, the date,
 * the reference number and the error messages.
 */
package at.wellavo.elexis.mepha.orders.ui.dialogs;

import at.wellavo.elexis.mepha.orders.core.model.MephaResponse;
import at.wellavo.elexis.mepha.orders.ui.Messages;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.ui.text.ITextPlugin;
import ch.elexis.core.ui.text.TextContainer;
import ch.rgw.tools.StringTool;

import customer.order.response.Availability;
import customer.order.response.BacklogType;
import customer.order.response.ProductOrderLine;
import customer.order.response.ProductOrderLineResponse;
import customer.order.response.ProductResponse;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class OrderResponseDialog extends TitleAreaDialog implements ITextPlugin.ICallback {

	private static final String STATUS_YES = "YES"; //$NON-NLS-1$
	private static final String STATUS_NO = "NO"; //$NON-NLS-1$
	private static final String STATUS_LATER = "LATER"; //$NON-NLS-1$
	
	/**
	 * Row 0 holds the headers and each later row holds one order line, so n lines give n+1 rows of
	 * six columns.
	 */
	private String[][] table;
	private int[] sizes;
	private TextContainer text;
	private MephaResponse response;

	public OrderResponseDialog(Shell parentShell, MephaResponse mephaResponse) {
		super(parentShell);
		this.response = mephaResponse;
		initOrderResponseTable(mephaResponse);
		// column sizes
		sizes = new int[] {
			5, 10, 10, 10,
			10, 5
		};
	}

	/**
	 * Create contents of the dialog.
	 */
	@Override
	public void create(){
		super.create();
		setTitle(Messages.Mepha_Dlg_OrderResponseTitle);
		setMessage(Messages.Mepha_Dlg_OrderResponseMsg);
		// The size is set after super.create, because the shell exists only once create has run.
		getShell().setSize(900, 700);
	}
	
	@Override
	protected Control createDialogArea(Composite parent){
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		text = new TextContainer(getShell());
		// The text plug-in container must exist before createFromTemplateName can load the
		// template into it.
		Composite textContainer = text.getPlugin().createContainer(area, this);
		textContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		text.getPlugin().showMenu(false);
		text.getPlugin().showToolbar(false);
		
		text.createFromTemplateName(null, MephaTemplateRequirement.TT_MEPHA_RESPONSE, "Allg.", //$NON-NLS-1$
			CoreHub.actUser, Messages.Mepha_Dlg_OrderResponseSubject);
		text.getPlugin().setFont("Helvetica", SWT.NORMAL, 9); //$NON-NLS-1$
		// Each insert call replaces one placeholder from MephaTemplateRequirement in the loaded
		// template.
		text.getPlugin().insertTable(MephaTemplateRequirement.PLACEHOLDER_ORDER, 1, 
			table, sizes);
		text.getPlugin().insertText(MephaTemplateRequirement.PLACEHOLDER_DELIVERYDATE, response.getDate(), SWT.LEFT);
		text.getPlugin().insertText(MephaTemplateRequirement.PLACEHOLDER_REF_NR, response.getRefNumber(), SWT.LEFT);
		text.getPlugin().insertText(MephaTemplateRequirement.PLACEHOLDER_ERRORS, response.getErrorMessages(), SWT.LEFT);
		
		return area;
	}
	
	private void initOrderResponseTable(MephaResponse mephaResponse){
		List<Object> orderLines = mephaResponse.getProductOrderLines();
		// One extra row for the header. An empty response yields a table that holds only the
		// header row.
		final int totalRows = orderLines.size() + 1;
		final int totalColumns = 6;
		int row = 0;
		int cQuantity = 0, cArticle = 1, cAvailable=2, cDelivering=3, cSum=4, cAccepted=5;
		table = new String[totalRows][totalColumns];
		table[row][cQuantity] = Messages.Mepha_HeaderQuantity;
		table[row][cArticle] = Messages.Mepha_HeaderArtikle;
		table[row][cAvailable] = Messages.Mepha_HeaderAvailable;
		table[row][cDelivering] = Messages.Mepha_HeaderDelivering;
		table[row][cSum] = Messages.Mepha_HeaderSum;
		table[row++][cAccepted] = Messages.Mepha_HeaderAccepted;
		
		if(totalRows == 1) {
			// no order lines set
			return;
		}
		
		for (Object ol : orderLines) {
			// The cast assumes every element is a ProductOrderLineResponse; any other type throws
			// ClassCastException.
			ProductOrderLineResponse orderLine = (ProductOrderLineResponse) ol;
			
			String article = ""; //$NON-NLS-1$
			String orderQuantity = ""; //$NON-NLS-1$
			String available = ""; //$NON-NLS-1$
			String deliveryQuantity = ""; //$NON-NLS-1$
			String sum = ""; //$NON-NLS-1$
			
			// Later steps can overwrite deliveryQuantity. The priority runs: replaced marker, then
			// error message key, then the response's delivery quantity, which wins when present.
			if(orderLine.isProductReplaced()) {
				deliveryQuantity = Messages.Mepha_ProductReplaced;
			}
			
			if(orderLine.getAvailability() != null) {
				available = getAvailabilityInfo(orderLine.getAvailability());
			}
			
			if(orderLine.getProductError() != null) {
				String key = orderLine.getProductError().getMessageKey();
				if(!StringTool.isNothing(key)) {
					deliveryQuantity = key;
				}
				// A ProductResponse further down replaces this error text with the line amount.
				sum = Messages.Mepha_Error + ": " + orderLine.getProductError().getMessage(); //$NON-NLS-1$
			}
			
			if(orderLine.getProductOrderLine() != null) {
				ProductOrderLine productOrder = orderLine.getProductOrderLine();
				// The pharma code is preferred; the EAN is used only when no pharma code is
				// present.
				if(productOrder.getPharmaCode() != null) {
					article = productOrder.getPharmaCode().getId();
				} else if(productOrder.getEAN() != null) {
					article = String.valueOf(productOrder.getEAN().getId());
				}
				orderQuantity = String.valueOf(orderLine.getProductOrderLine().getOrderQuantity());
			}
			
			if(orderLine.getProductResponse() != null) {
				ProductResponse productResponse = orderLine.getProductResponse();
				if(!StringTool.isNothing(productResponse.getDescription())) {
					// The description goes on a new line under the code in the same cell.
					article += "\n" + productResponse.getDescription(); //$NON-NLS-1$
				}
				deliveryQuantity = String.valueOf(productResponse.getDeliveryQuantity());
				sum = String.valueOf(productResponse.getLineAmount());
			}
			
			table[row][cQuantity] = orderQuantity;
			table[row][cArticle] = article;
			table[row][cAvailable] = available;
			table[row][cDelivering] = deliveryQuantity;
			table[row][cSum] = sum;
			table[row++][cAccepted] = orderLine.isLineAccepted() ? Messages.Mepha_Y : Messages.Mepha_N;
		}
	}
	
	private String getAvailabilityInfo(Availability availability) {
		StringBuilder sb = new StringBuilder();
		// The status is upper-cased before matching, so "later" also matches LATER. Unrecognized
		// values fall to UNKNOWN.
		switch (availability.getStatus().toUpperCase()) {
		case STATUS_YES:
			sb.append(Messages.Mepha_AvailableYES);
			break;
		case STATUS_NO:
			sb.append(Messages.Mepha_AvailableNO);
			break;
		case STATUS_LATER:
			sb.append(Messages.Mepha_AvailableLATER);
			break;
		default: 
			sb.append(Messages.Mepha_AvailableUNKNOWN);
			break;
		}
		
		String availableMsg = availability.getMessage();
		if(!StringTool.isNothing(availableMsg)) {
			sb.append(" - " + availableMsg); //$NON-NLS-1$
		}
		
		// For example, status "later", message "in 2 weeks", and an EXTERNAL_DELIVERY backlog of 5
		// give the LATER text, " - in 2 weeks", ", " plus the backlog label and ": ", the external
		// delivery text, then "(5" plus the quantity label and ")".
		if(availability.getBacklog() != null) {
			sb.append(", " + Messages.Mepha_Backlog + ": "); //$NON-NLS-1$ //$NON-NLS-2$
			BacklogType backlogType = availability.getBacklog().getBacklogType();
			
			// A backlog type that matches none of these cases appends no label, but the quantity
			// part still follows.
			switch(backlogType){
				case INTERNAL_TRANSFER:
					sb.append(Messages.Mepha_BacklogInternalTransfer);
				break;
				case EXTERNAL_DELIVERY:
					sb.append(Messages.Mepha_BacklogExternalDelivery);
				break;
				case EXTERNAL_PURCHASE:
					sb.append(Messages.Mepha_BacklogExternalPurchase);
				break;
			}
			
			sb.append("(" + availability.getBacklog().getQuantity() + Messages.Mepha_BacklogQuantity + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}
	
	/**
	 * The response document is for display only, so save does nothing and saveAs returns false.
	 */
	@Override
	public void save(){}
	
	@Override
	public boolean saveAs(){return false;}

}
