/*
 * Offered as an OSGi provider, it maps each of the seven core source types to its
 * PersistentObjectMigrator subclass and hands the source object to the new migrator before
 * returning it. canHandle and getMigrator test the same seven types, so getMigrator returns a
 * migrator for every element that canHandle accepts.
 */
package at.wellavo.elexis.migration.core.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.data.Brief;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Patient;
import ch.elexis.data.Sticker;

import org.osgi.service.component.annotations.Component;

/**
 * Migrators of the core objects: patients, stickers, cases, consultations, letters,
 * Leistungsbloecke and Eigenartikel.
 */
@Component(service = IElexisMigratorProvider.class)
public class CoreMigratorProvider implements IElexisMigratorProvider {
	
	@Override
	public boolean canHandle(Object element){
		return element instanceof Patient || element instanceof Sticker || element instanceof Fall
			|| element instanceof Konsultation || element instanceof Brief
			|| element instanceof Leistungsblock || element instanceof Eigenartikel;
	}
	
	@Override
	public IElexisMigrator<?> getMigrator(Object element){
		// Stays null for an element of any other type, so the method then returns null as the
		// provider interface describes.
		PersistentObjectMigrator<?> ret = null;
		if (element instanceof Patient) {
			ret = new PatientMigrator();
		} else if (element instanceof Sticker) {
			ret = new StickerMigrator();
		} else if (element instanceof Fall) {
			ret = new FallMigrator();
		} else if (element instanceof Konsultation) {
			ret = new KonsultationMigrator();
		} else if (element instanceof Brief) {
			ret = new BriefMigrator();
		} else if (element instanceof Leistungsblock) {
			ret = new LeistungsblockMigrator();
		} else if (element instanceof Eigenartikel) {
			ret = new EigenartikelMigrator();
		}
		if (ret != null) {
			// setRemoteElement is package-private and casts the element to the migrator's type
			// before calling setElement, which also clears any local match and resets the
			// migration info.
			ret.setRemoteElement(element);
		}
		return ret;
	}
}
