package ch.elexis.core.ui.laboratory.actions;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import ch.elexis.core.ui.icons.Images;
import ch.elexis.core.ui.locks.AcquireLockBlockingUi;
import ch.elexis.core.ui.locks.ILockHandler;
import ch.elexis.data.LabOrder;
import ch.elexis.data.LabResult;
import ch.elexis.data.Query;

/**
 * Stand-in for the Elexis host: deletes the lab results, and the orders they came from, after
 * asking.
 */
public class LaborResultOrderDeleteAction extends Action {
	private final List<LabResult> results;
	private final Shell shell;
	
	public LaborResultOrderDeleteAction(List<LabResult> results, Shell shell){
		super("L\u00f6schen", Images.IMG_DELETE.getImageDescriptor());
		this.results = results;
		this.shell = shell;
	}
	
	@Override
	public void run(){
		if (!MessageDialog.openConfirm(shell, "Laborwerte l\u00f6schen",
			results.size() + " Laborwert(e) und ihre Auftr\u00e4ge l\u00f6schen?")) {
			return;
		}
		for (LabResult result : results) {
			AcquireLockBlockingUi.aquireAndRun(result, new ILockHandler() {
				@Override
				public void lockAcquired(){
					Query<LabOrder> query = new Query<>(LabOrder.class);
					query.add(LabOrder.FLD_RESULT, "=", result.getId());
					query.execute().forEach(LabOrder::delete);
					result.delete();
				}
				
				@Override
				public void lockFailed(){
					MessageDialog.openWarning(shell, "Laborwerte l\u00f6schen",
						result.getLabel() + " ist gesperrt.");
				}
			});
		}
	}
}
