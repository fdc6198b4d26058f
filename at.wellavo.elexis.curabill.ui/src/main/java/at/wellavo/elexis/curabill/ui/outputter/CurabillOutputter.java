/*
 * Exports the selected invoices as XML files into the curabill send directory and then transmits
 * everything in that directory through InvoicesClient. doOutput first checks for contractor
 * settings, offering MissingSettingsDialog once. It then runs the export loop under a progress
 * monitor and creates or updates a Curabill record for each invoice exported without error.
 * Finally it sends the files and reports all failures in one error dialog. File paths come from
 * outputDir, which only createSettingsControl assigns, so the settings control has to be created
 * before output runs.
 */
package at.wellavo.elexis.curabill.ui.outputter;

import at.wellavo.elexis.curabill.core.CuraXWebServiceUtil;
import at.wellavo.elexis.curabill.core.InvoicesClient;
import at.wellavo.elexis.curabill.core.model.Curabill;
import at.wellavo.elexis.curabill.ui.Messages;
import at.wellavo.elexis.curabill.ui.dialog.MissingSettingsDialog;

import ch.elexis.TarmedRechnung.XMLExporter;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.interfaces.IRnOutputter;
import ch.elexis.core.data.util.ResultAdapter;
import ch.elexis.core.ui.UiDesk;
import ch.elexis.core.ui.util.SWTHelper;
import ch.elexis.data.Rechnung;
import ch.elexis.data.Rechnungssteller;
import ch.rgw.tools.ExHandler;
import ch.rgw.tools.Result;
import ch.rgw.tools.TimeTool;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurabillOutputter extends XMLExporter {
	
	private static Logger logger = LoggerFactory.getLogger(CurabillOutputter.class);
	
	private CuraXWebServiceUtil curaxWsUtil;
	/**
	 * Send directory shown in the settings control; doOutput prefixes every exported file name
	 * with it.
	 */
	private String outputDir;
	
	/**
	 * One TimeTool, made with the outputter and passed as the timestamp to every new Curabill
	 * record.
	 */
	private TimeTool time = new TimeTool();
	
	public CurabillOutputter(){
		curaxWsUtil = CuraXWebServiceUtil.getInstance();
	}
	
	@Override
	public String getDescription(){
		return Messages.Outputter_Description;
	}
	
	@Override
	public Result<Rechnung> doOutput(IRnOutputter.TYPE type, Collection<Rechnung> rnn,
		Properties props){
		// Collects the per-invoice and transfer errors; it stays OK when nothing is added.
		final Result<Rechnung> result = new Result<Rechnung>();
		
		// early out if no credentials are set
		if (noCredentialsSet() == true) {
			// The check runs again after the dialog closes, because the user may have entered the
			// settings through its preference link.
			new MissingSettingsDialog(UiDesk.getTopShell()).open();
			if (noCredentialsSet() == true) {
				result.add(Result.SEVERITY.ERROR, 1, Messages.Outputter_NoCredentialsSet, null,
					true);
				return result;
			}
		}
		
		try {
			IProgressService progService = PlatformUI.getWorkbench().getProgressService();
			// Runs the export loop in the UI thread with a progress display; the null scheduling
			// rule means no resource lock is taken.
			progService.runInUI(PlatformUI.getWorkbench().getProgressService(),
				new IRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException{
						// The total work equals the number of invoices, one unit each, so 5
						// invoices give 5 steps.
						monitor.beginTask(Messages.Outputter_Description, rnn.size());
						
						for (Rechnung rn : rnn) {
							// With outputDir "/data/send" and invoice number "42", the file is
							// "/data/send/42.xml".
							String invFilePath = outputDir + File.separator + rn.getNr() + ".xml";
							Document doc = doExport(rn, invFilePath, type, true);
							// An export failure is recorded and the loop continues with the next
							// invoice; status 22 marks a faulty invoice.
							if (doc == null) {
								logger.error("Error exporting invoice #" + rn.getNr());
								result.add(Result.SEVERITY.ERROR, 1,
									"Fehler beim Export der Rechnung Nr.: " + rn.getNr(), rn, true);
							} else if (rn.getStatus() != Rechnung.FEHLERHAFT) {
								// A lookup by invoice id keeps a re-export from creating a second
								// record; an existing record only gets its XML type updated.
								Curabill curabillInvoice = Curabill.loadByInvoiceId(rn.getId());
								if (curabillInvoice == null) {
									new Curabill(rn.getId(), rn.getRnId(), time, getXMLType(doc));
								} else {
									curabillInvoice.setXMLType(getXMLType(doc));
								}
							} else {
								logger.error("Error in invoice #" + rn.getNr());
								result.add(Result.SEVERITY.ERROR, 1,
									"Fehler beim Export der Rechnung Nr.: " + rn.getNr(), rn, true);
							}
							// Cancellation is checked after an invoice is finished, so no
							// half-processed invoice is left and the remaining ones are skipped.
							monitor.worked(1);
							if (monitor.isCanceled()) {
								break;
							}
						}
						monitor.done();
					}
				}, null);
			
			// send the exported invoices
			InvoicesClient invoiceClient = new InvoicesClient();
			// Sending runs after the loop even when exports failed or were cancelled; it transmits
			// whatever files are in the send directory and returns one text per failed transfer.
			List<String> invoiceFailures = invoiceClient.send(curaxWsUtil.loadSendDirectory(),
				curaxWsUtil.loadSendArchiveDirectory());
			if (!invoiceFailures.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Transfer von Rechnung(en) fehlgeschlagen!\n");
				for (String failure : invoiceFailures) {
					sb.append(failure + "\n");
				}
				// Transfer and exception errors use code 2, while per-invoice export errors use
				// code 1.
				result.add(Result.SEVERITY.ERROR, 2, sb.toString(), null, true);
			}
			
		} catch (InvocationTargetException | InterruptedException e) {
			logger.error("Curabill invoice transfer aborted");
			ExHandler.handle(e);
			// An InvocationTargetException wraps whatever the export loop threw, so its own
			// message may differ from the cause's.
			result.add(Result.SEVERITY.ERROR, 2, e.getMessage(), null, true);
		} catch (Exception ex) {
			logger.error("Curabill invoice delivery failed");
			ExHandler.handle(ex);
			result.add(Result.SEVERITY.ERROR, 2, ex.getMessage(), null, true);
		}
		
		// One error dialog summarizes every collected error instead of one dialog per invoice.
		if (result.isOK() == false) {
			logger.error("Error occured during curabill transfer");
			ErrorDialog.openError(null, Messages.Outputter_Error,
				Messages.Outputter_TransmissionError, ResultAdapter.getResultAsStatus(result));
		}
		
		return result;
	}
	
	/**
	 * Expects the exported document's root to have a payload child in the invoice namespace with a
	 * type attribute: "reminder" and "credit" map to their enum values, and any other value maps
	 * to invoice.
	 */
	private Curabill.XMLType getXMLType(Document doc){
		Element payloadElement = doc.getRootElement().getChild("payload", nsinvoice);
		String type = payloadElement.getAttribute("type").getValue();
		if (Curabill.XMLType.reminder.name().equals(type)) {
			return Curabill.XMLType.reminder;
		} else if (Curabill.XMLType.credit.name().equals(type)) {
			return Curabill.XMLType.credit;
		}
		return Curabill.XMLType.invoice;
	}
	
	@Override
	public Control createSettingsControl(Object parent){
		// Casts the parent and delegates to the SWT overload, which also sets outputDir.
		return createSettingsControl((Composite) parent);
	}
	
	public Control createSettingsControl(Composite parent){
		Composite ret = new Composite(parent, SWT.NONE);
		ret.setLayout(new GridLayout(2, false));
		ret.setLayoutData(SWTHelper.getFillGridData(1, true, 1, true));
		
		Label lblOutput = new Label(ret, SWT.NONE);
		lblOutput.setText(Messages.Outputter_InvoiceOutputDirectory);
		lblOutput.setLayoutData(SWTHelper.getFillGridData(2, true, 1, false));
		
		// Read-only, so the directory can only be changed through the curabill preferences.
		Text txtOutputDir = new Text(ret, SWT.BORDER | SWT.READ_ONLY);
		txtOutputDir.setLayoutData(SWTHelper.getFillGridData(1, true, 1, false));
		outputDir = curaxWsUtil.loadSendDirectory();
		txtOutputDir.setText(outputDir);
		
		return ret;
	}
	
	/**
	 * Returns false as soon as any biller from Curabill.getBillerSet has a
	 * "curabill/contractor/<id>" entry. Otherwise the result depends only on the global
	 * "curabill/contractor" key: with no biller entries but a global key set, it returns false. An
	 * empty biller set also leaves the decision to the global key.
	 */
	private boolean noCredentialsSet(){
		Set<Rechnungssteller> billerSet = Curabill.getBillerSet();
		for (Rechnungssteller biller : billerSet) {
			if (CoreHub.globalCfg.get("curabill/contractor/" + biller.getId(), null) != null) {
				return false;
			}
		}
		if (CoreHub.globalCfg.get("curabill/contractor", null) == null) {
			return true;
		}
		return false;
	}
	
}
