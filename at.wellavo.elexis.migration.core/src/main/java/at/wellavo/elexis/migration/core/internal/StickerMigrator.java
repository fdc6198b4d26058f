/*
 * Creates the local sticker from the source sticker's name, foreground and background values.
 */
package at.wellavo.elexis.migration.core.internal;

import ch.elexis.data.Sticker;

public class StickerMigrator extends PersistentObjectMigrator<Sticker> {
	
	@Override
	protected Sticker createLocal(){
		return new Sticker(migrateFrom.get("Name"), migrateFrom.get("Foreground"),
			migrateFrom.get("Background"));
	}
}
