/*
 * Counterpart of the non-pathologic action: it sets the pathologic flag on each given lab result
 * while holding a lock on that result, records a manual pathologic description, and then refreshes
 * the NatTable once. The action is disabled whenever any result's item is of document type.
 */
package at.wellavo.elexis.roche.labor.composite;

import ch.elexis.core.types.LabItemTyp;
import ch.elexis.core.types.PathologicDescription;
import ch.elexis.core.ui.laboratory.views.Messages;
import ch.elexis.core.ui.locks.AcquireLockBlockingUi;
import ch.elexis.core.ui.locks.ILockHandler;
import ch.elexis.data.LabResult;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.nebula.widgets.nattable.NatTable;

public class LaborResultSetPathologicAction extends Action {

	private List<LabResult> results;
	private NatTable table;

	public LaborResultSetPathologicAction(final List<LabResult> results, final NatTable table) {
		super(Messages.LaborView_pathologic);

		this.results = results;
		this.table = table;
	}

	@Override
	public void run() {
		for (final LabResult result : results) {
			// If the lock cannot be obtained, the result is left as it is and no message is shown.
			AcquireLockBlockingUi.aquireAndRun(result, new ILockHandler() {
				@Override
				public void lockFailed(){
					//do nothing;
				}
				
				@Override
				public void lockAcquired() {
					result.setFlag(LabResult.PATHOLOGIC, true);
					result.setPathologicDescription(new PathologicDescription(PathologicDescription.Description.PATHO_MANUAL));
				}
			});
		}
		table.refresh();
	}
	
	@Override
	public boolean isEnabled(){
		for (LabResult r : results) {
			if (r.getItem().getTyp() == LabItemTyp.DOCUMENT) {
				return false;
			}
		}
		return super.isEnabled();
	}

	/**
	 * True if any result is pathologic.
	 */
	public boolean isChecked() {
		// An empty list yields false, as does a list in which no result carries the flag.
		for (LabResult r : results) {
			if (r.isFlag(LabResult.PATHOLOGIC)) {
				return true;
			}
		}
		return false;
	}
}
