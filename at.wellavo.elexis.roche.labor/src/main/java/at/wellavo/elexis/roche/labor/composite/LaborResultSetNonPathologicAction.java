/*
 * Context action that clears the pathologic flag on a list of lab results. It takes a lock on each
 * result, records a manual pathologic description on every result it changes, and then refreshes
 * the NatTable once. It is disabled when any result belongs to a document-type item, and its
 * checked state reports whether any result is still flagged.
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

public class LaborResultSetNonPathologicAction extends Action {

	private List<LabResult> results;
	private NatTable table;

	public LaborResultSetNonPathologicAction(final List<LabResult> results, final NatTable table) {
		super(Messages.LaborView_nonPathologic);

		this.results = results;
		this.table = table;
	}

	@Override
	public void run() {
		for (final LabResult result : results) {
			// A result whose lock cannot be obtained is skipped silently and keeps its current
			// flag.
			AcquireLockBlockingUi.aquireAndRun(result, new ILockHandler() {
				@Override
				public void lockFailed(){
					//do nothing;
				}
				
				@Override
				public void lockAcquired() {
					result.setFlag(LabResult.PATHOLOGIC, false);
					result.setPathologicDescription(
							new PathologicDescription(PathologicDescription.Description.PATHO_MANUAL));
				}
			});
		}
		table.refresh();
	}
	
	@Override
	public boolean isEnabled(){
		// A single document-type result is enough to disable the action; an empty list falls
		// through to the base enabled state.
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
		for (LabResult r : results) {
			if (r.isFlag(LabResult.PATHOLOGIC)) {
				return true;
			}
		}
		return false;
	}
}
