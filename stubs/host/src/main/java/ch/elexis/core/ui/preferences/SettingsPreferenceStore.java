package ch.elexis.core.ui.preferences;

import org.eclipse.jface.preference.PreferenceStore;

import ch.rgw.io.Settings;

/**
 * Stand-in for the Elexis host: a preference store over Settings; what the store holds is read
 * from them when it is made, and every change is written to them.
 */
public class SettingsPreferenceStore extends PreferenceStore {
	private final Settings cfg;
	
	public SettingsPreferenceStore(Settings cfg){
		// put before this.cfg is set, so that getString does not answer them from the settings
		for (String key : cfg.keys()) {
			putValue(key, cfg.get(key, ""));
		}
		this.cfg = cfg;
	}
	
	/**
	 * A key the store does not hold yet is read from the settings, which may have got it since.
	 */
	@Override
	public String getString(String name){
		return contains(name) || cfg == null ? super.getString(name)
				: cfg.get(name, super.getString(name));
	}
	
	@Override
	public void firePropertyChangeEvent(String name, Object oldValue, Object newValue){
		cfg.set(name, getString(name));
		super.firePropertyChangeEvent(name, oldValue, newValue);
	}
	
	@Override
	public void save(){
		cfg.flush();
	}
}
