/*
 * Checks that the invoice status contribution lists only the statuses of the selected invoice,
 * sorted by time and shown as "time: status". It stores two invoices, gives the first two statuses
 * out of order and the second one status, and draws the contribution into a shell. It then selects
 * the first invoice and reads the SWT list that the contribution placed as the shell's first
 * child.
 */
package at.wellavo.elexis.curabill.ui.view;

import static org.junit.Assert.assertArrayEquals;

import at.wellavo.elexis.curabill.core.model.Curabill;
import at.wellavo.elexis.curabill.core.model.CurabillStatus;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.data.Rechnung;
import ch.rgw.tools.TimeTool;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class CurabillStatusRnDetailViewContributionTest {
	
	@Test
	public void listsTheStatesOfTheSelectedInvoice(){
		Display display = Display.getDefault();
		// The shell is the parent handed to initComposite, and the finally block disposes it so no
		// window outlives the test.
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout());
		try {
			// The current time makes the invoice number unique across runs against the same
			// database.
			Rechnung rn = new Rechnung("V" + System.currentTimeMillis(), CoreHub.actMandant,
				new TimeTool(), "50.00");
			new Curabill(rn.getId(), rn.getRnId(), new TimeTool(), Curabill.XMLType.invoice);
			// The later status is stored first, so the expected order shows the list sorts by
			// timestamp and not by insertion.
			new CurabillStatus(rn.getId(), new TimeTool("02.03.2025 10:15"), "bezahlt");
			new CurabillStatus(rn.getId(), new TimeTool("01.03.2025 08:00"), "angenommen");
			Rechnung other = new Rechnung("W" + System.currentTimeMillis(), CoreHub.actMandant,
				new TimeTool(), "60.00");
			// This status belongs to the other invoice and must not appear in the list.
			new CurabillStatus(other.getId(), new TimeTool(), "abgelehnt");
			
			CurabillStatusRnDetailViewContribution contribution =
				new CurabillStatusRnDetailViewContribution();
			contribution.initComposite(shell);
			ElexisEventDispatcher.fireSelectionEvent(rn);
			contribution.setDetailObject(rn, null);
			
			// The list is expected to be the first control the contribution created on the shell.
			List list = (List) shell.getChildren()[0];
			assertArrayEquals(new String[] {
				"01.03.2025 08:00: angenommen", "02.03.2025 10:15: bezahlt"
			}, list.getItems());
		} finally {
			shell.dispose();
		}
	}
}
