/*
 * Creates the local article from the source article's name and EAN, then copies the selling price
 * field.
 */
package at.wellavo.elexis.migration.core.internal;

import ch.elexis.core.eigenartikel.Eigenartikel;

public class EigenartikelMigrator extends PersistentObjectMigrator<Eigenartikel> {
	
	@Override
	protected Eigenartikel createLocal(){
		Eigenartikel ret = new Eigenartikel(migrateFrom.get("Name"), migrateFrom.get("EAN"));
		copyFields(ret, "VKPreis");
		return ret;
	}
}
