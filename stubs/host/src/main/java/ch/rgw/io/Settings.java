package ch.rgw.io;

import java.util.List;

/**
 * Stand-in for the Elexis host: a store of key/value settings. Values are written at once;
 * booleans are kept as "true" or "false".
 */
public abstract class Settings {
	
	public abstract String get(String key, String defaultValue);
	
	/** Stores the value; null removes the key. */
	public abstract void set(String key, String value);
	
	/** All keys, in no particular order. */
	public abstract List<String> keys();
	
	public int get(String key, int defaultValue){
		try {
			return Integer.parseInt(get(key, Integer.toString(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	
	public boolean get(String key, boolean defaultValue){
		String value = get(key, (String) null);
		if (value == null) {
			return defaultValue;
		}
		return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
	}
	
	public void set(String key, int value){
		set(key, Integer.toString(value));
	}
	
	public void set(String key, boolean value){
		set(key, Boolean.toString(value));
	}
	
	public void remove(String key){
		set(key, (String) null);
	}
	
	public void flush(){
		// values are stored when set
	}
}
