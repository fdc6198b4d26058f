/*
 * Builds a preference page that shows one configuration composite per mandant, sorted by label,
 * and saves every composite's settings when the user confirms. init creates the list that
 * createContents fills and performOk walks, so init must run before either of them. A mandant
 * whose composite constructor throws IllegalStateException is logged and left out of the list, so
 * nothing is saved for it.
 */
package at.wellavo.elexis.medisupport.ui.preference;

import at.wellavo.elexis.medisupport.ui.composite.MandantConfigComposite;

import ch.elexis.data.Mandant;
import ch.elexis.data.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.slf4j.LoggerFactory;

public class PreferencePage extends org.eclipse.jface.preference.PreferencePage
		implements IWorkbenchPreferencePage {

	private Composite parentComposite;
	
	private List<MandantConfigComposite> mandantConfigs;

	public void init(IWorkbench workbench) {
		// The list is created here rather than at the field, so createContents and performOk rely
		// on init having run first.
		mandantConfigs = new ArrayList<MandantConfigComposite>();
	}

	@Override
	protected Control createContents(Composite parent) {
		parentComposite = new Composite(parent, SWT.NONE);
		// Two columns, with each composite spanning both, so the composites stack one per row.
		GridLayout gl = new GridLayout(2, false);
		parentComposite.setLayout(gl);
		
		Query<Mandant> query = new Query<Mandant>(Mandant.class);
		List<Mandant> mandants = query.execute();
		
		Collections.sort(mandants, new Comparator<Mandant>() {
			
			@Override
			public int compare(Mandant o1, Mandant o2){
				// Uses plain String.compareTo, so ordering is case-sensitive.
				return o1.getLabel(false).compareTo(o2.getLabel(false));
			}
		});
		
		for (Mandant mandant : mandants) {
			try {
				MandantConfigComposite mandantConfig =
					new MandantConfigComposite(mandant, parentComposite, SWT.NONE);
				GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
				mandantConfig.setLayoutData(gd);
				mandantConfigs.add(mandantConfig);
			} catch (IllegalStateException ise) {
				// Only the failing mandant is skipped; the loop continues with the rest.
				LoggerFactory.getLogger(getClass()).error(
					"Error creating mandant composite, composite skipped.", ise);
			}
		}
		
		return parentComposite;
	}
	
	@Override
	public boolean performOk(){
		for (MandantConfigComposite mandantConfigComposite : mandantConfigs) {
			// Each composite writes its own mandant's settings before the default OK handling
			// runs.
			mandantConfigComposite.saveMandantConfig();
		}
		return super.performOk();
	}
}
