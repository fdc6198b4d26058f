/*
 * Keeps one static, class-wide list of migration UI providers that instances add to and remove
 * from. The static getter sorts that same list in place by display order and returns a read-only
 * view of it, so holders of the view also see later additions and removals.
 */
package at.wellavo.elexis.migration.core.ui.connector;

import at.wellavo.elexis.migration.core.ui.IMigrationUiProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ElexisUiProviderRegistry {
	
	private static List<IMigrationUiProvider> providers = new ArrayList<IMigrationUiProvider>();
	
	/**
	 * Adds a provider at most once.
	 */
	public void setMigrationUiProvider(IMigrationUiProvider provider){
		if (providers == null) {
			providers = new ArrayList<IMigrationUiProvider>();
		}
		// contains compares with equals, so a provider equal to one already listed is not added
		// again.
		if (!providers.contains(provider)) {
			providers.add(provider);
		}
	}
	
	public void unsetMigrationUiProvider(IMigrationUiProvider provider){
		if (providers != null && providers.contains(provider)) {
			providers.remove(provider);
		}
	}
	
	public static List<IMigrationUiProvider> getProviders(){
		providers.sort(new Comparator<IMigrationUiProvider>() {
			@Override
			public int compare(IMigrationUiProvider o1, IMigrationUiProvider o2){
				// Ascending order, e.g. display orders 3, 1, 2 come back as 1, 2, 3.
				return o1.getDisplayOrder().compareTo(o2.getDisplayOrder());
			}
		});
		return Collections.unmodifiableList(providers);
	}
}
