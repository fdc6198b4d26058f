/*
 * Keeps the providers that the OSGi runtime binds and unbinds dynamically and answers each request
 * with the migrator of the first bound provider whose canHandle accepts the element, or null when
 * none does.
 */
package at.wellavo.elexis.migration.core.internal;

import at.wellavo.elexis.migration.core.IElexisMigrator;
import at.wellavo.elexis.migration.core.IElexisMigratorFactory;
import at.wellavo.elexis.migration.core.IElexisMigratorProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;

/**
 * Takes the migrator of the first registered provider that can handle the element.
 */
@Component(service = IElexisMigratorFactory.class)
public class ElexisMigratorFactory implements IElexisMigratorFactory {
	
	/**
	 * A copy-on-write list lets providers be bound or unbound while createElexisMigrator is
	 * looping, because the loop walks a snapshot of the list.
	 */
	private List<IElexisMigratorProvider> providers =
		new CopyOnWriteArrayList<IElexisMigratorProvider>();
	
	@Reference(cardinality = ReferenceCardinality.MULTIPLE, policy = ReferencePolicy.DYNAMIC, unbind = "unsetMigratorProvider")
	public void setMigratorProvider(IElexisMigratorProvider provider){
		providers.add(provider);
	}
	
	public void unsetMigratorProvider(IElexisMigratorProvider provider){
		providers.remove(provider);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> IElexisMigrator<T> createElexisMigrator(Object element){
		for (IElexisMigratorProvider provider : providers) {
			if (provider.canHandle(element)) {
				// The first accepting provider wins, so the binding order decides when two
				// providers accept the same element; the cast to the caller's T is not checked
				// here.
				return (IElexisMigrator<T>) provider.getMigrator(element);
			}
		}
		return null;
	}
}
