package ch.elexis.data;

import ch.elexis.core.model.ISticker;

/**
 * Stand-in for the Elexis host: a sticker with its name and colours; which objects carry it is
 * kept in table sticker_link.
 */
public class Sticker extends PersistentObject implements ISticker {
	
	protected Sticker(String id){
		super(id);
	}
	
	public Sticker(String name, String foreground, String background){
		super(null);
		create(null, new String[] {
			"Name", "Foreground", "Background"
		}, name, foreground, background);
	}
	
	public static Sticker load(String id){
		return new Sticker(id);
	}
	
	@Override
	protected String getTableName(){
		return "sticker";
	}
	
	@Override
	public String getLabel(){
		return get("Name");
	}
}
