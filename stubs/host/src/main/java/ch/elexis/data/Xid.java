package ch.elexis.data;

import java.util.List;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.IPersistentObject;

/**
 * Stand-in for the Elexis host: an id of an object in an outside domain. The domains are kept in
 * the global settings.
 */
public class Xid extends PersistentObject {
	public static final String FLD_TYPE = "Type";
	public static final String FLD_OBJECT = "Object";
	public static final String FLD_DOMAIN = "Domain";
	public static final String FLD_ID_IN_DOMAIN = "domain_id";
	
	public static final int ASSIGNMENT_LOCAL = 1;
	public static final int ASSIGNMENT_REGIONAL = 2;
	public static final int ASSIGNMENT_GLOBAL = 4;
	
	private static final String CFG_DOMAINS = "xid/domains/";
	
	protected Xid(String id){
		super(id);
	}
	
	Xid(PersistentObject object, String domain, String domainId){
		super(null);
		create(null, new String[] {
			FLD_TYPE, FLD_OBJECT, FLD_DOMAIN, FLD_ID_IN_DOMAIN
		}, object.getClass().getName(), object.getId(), domain, domainId);
	}
	
	@Override
	protected String getTableName(){
		return "xid";
	}
	
	public String getDomainId(){
		return get(FLD_ID_IN_DOMAIN);
	}
	
	public static boolean localRegisterXIDDomainIfNotExists(String domain, String simpleName,
		int quality){
		if (CoreHub.globalCfg.get(CFG_DOMAINS + domain, null) == null) {
			CoreHub.globalCfg.set(CFG_DOMAINS + domain, simpleName + ";" + quality + ";");
		}
		return true;
	}
	
	public static XIDDomain getDomain(String domain){
		String value = CoreHub.globalCfg.get(CFG_DOMAINS + domain, null);
		return value == null ? null : new XIDDomain(domain, value.split(";", -1));
	}
	
	/**
	 * @return the local object with that id in the domain that is not deleted, or null
	 */
	public static IPersistentObject findObject(String domain, String domainId){
		Query<Xid> query = new Query<>(Xid.class);
		query.add(FLD_DOMAIN, "=", domain);
		query.add(FLD_ID_IN_DOMAIN, "=", domainId);
		List<Xid> xids = query.execute();
		try {
			for (Xid xid : xids) {
				Class<?> clazz = Class.forName(xid.get(FLD_TYPE));
				PersistentObject object = (PersistentObject) load(clazz, xid.get(FLD_OBJECT));
				if (object.exists()) {
					return object;
				}
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}
	
	public static class XIDDomain {
		private final String domainName;
		private final String[] parts;
		
		XIDDomain(String domainName, String[] parts){
			this.domainName = domainName;
			this.parts = parts;
		}
		
		public String getDomainName(){
			return domainName;
		}
		
		public String getSimpleName(){
			return parts[0];
		}
		
		public int getQuality(){
			return Integer.parseInt(parts[1]);
		}
		
		public void addDisplayOption(Class<? extends PersistentObject> clazz){
			if (!parts[2].contains(clazz.getName())) {
				parts[2] += clazz.getName() + ",";
				CoreHub.globalCfg.set(CFG_DOMAINS + domainName, String.join(";", parts));
			}
		}
	}
}
