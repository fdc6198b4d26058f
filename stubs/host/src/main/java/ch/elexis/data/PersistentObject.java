package ch.elexis.data;

import java.io.File;
import java.lang.reflect.Constructor;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.elexis.core.data.events.ElexisEvent;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.model.IPersistentObject;
import ch.rgw.tools.JdbcLink;

/**
 * Stand-in for the Elexis host: an object kept in one row of its class's table. A field is read
 * and written in the column of the same name, lower case and without other characters than
 * letters and digits ("E-Mail" is column email). Objects are in the local database unless bound
 * to another connection with {@link #setDBConnection(DBConnection)}. Creating, changing and
 * deleting fire the matching {@link ElexisEvent}.
 */
public abstract class PersistentObject implements IPersistentObject {
	private static Logger log = LoggerFactory.getLogger(PersistentObject.class);
	
	private static DBConnection defaultConnection;
	
	private String id;
	private DBConnection dbConnection;
	
	protected PersistentObject(String id){
		this.id = id;
	}
	
	protected abstract String getTableName();
	
	/**
	 * @return a field that is "1" in the rows of this class, if it shares its table with others
	 */
	protected String getTypeField(){
		return null;
	}
	
	/**
	 * The local database: the JDBC URL of the system property elexis.db.url, by default an H2
	 * file in the run folder (system property elexis.run) that other processes may open too.
	 */
	public static synchronized DBConnection getDefaultConnection(){
		if (defaultConnection == null) {
			String url = System.getProperty("elexis.db.url");
			if (url == null) {
				File db = new File(System.getProperty("elexis.run", "run"), "db/elexis");
				url = "jdbc:h2:" + db.getAbsolutePath()
					+ ";AUTO_SERVER=TRUE;DATABASE_TO_LOWER=TRUE;NON_KEYWORDS=VALUE";
			}
			DBConnection connection = new DBConnection();
			if (url.startsWith("jdbc:postgresql:")) {
				connection.setDBDriver("org.postgresql.Driver");
				connection.setDBFlavor("postgresql");
			} else if (url.startsWith("jdbc:mariadb:") || url.startsWith("jdbc:mysql:")) {
				connection.setDBDriver("org.mariadb.jdbc.Driver");
				connection.setDBFlavor("mysql");
			} else {
				connection.setDBDriver("org.h2.Driver");
				connection.setDBFlavor("h2");
			}
			connection.setDBConnectString(url);
			connection.setDBUser(System.getProperty("elexis.db.user", "sa"));
			connection.setDBPassword(System.getProperty("elexis.db.password", ""));
			if (!connection.connect()) {
				throw new IllegalStateException("No connection to " + url);
			}
			defaultConnection = connection;
		}
		return defaultConnection;
	}
	
	public static JdbcLink getConnection(){
		return getDefaultConnection().getJdbcLink();
	}
	
	public static Hashtable<Object, Object> getConnectionHashtable(){
		DBConnection c = getDefaultConnection();
		Hashtable<Object, Object> ret = new Hashtable<>();
		ret.put("driver", c.getDBDriver());
		ret.put("user", c.getDBUser());
		ret.put("pwd", c.getDBPassword());
		ret.put("typ", c.getDBFlavor());
		ret.put("connectionstring", c.getDBConnectString());
		return ret;
	}
	
	public static String checkNull(Object o){
		return o == null ? "" : o.toString();
	}
	
	public static void clearCache(){
		// nothing is cached
	}
	
	/**
	 * Creates the object of the class with the id, without reading the database.
	 */
	public static <T> T load(Class<T> clazz, String id){
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
			return constructor.newInstance(id);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot load " + clazz.getName(), e);
		}
	}
	
	public void setDBConnection(DBConnection connection){
		this.dbConnection = connection;
	}
	
	public DBConnection getDBConnection(){
		return dbConnection != null ? dbConnection : getDefaultConnection();
	}
	
	protected String map(String field){
		return field.toLowerCase().replaceAll("[^a-z0-9_]", "");
	}
	
	@Override
	public String getId(){
		return id;
	}
	
	public String getWrappedId(){
		return JdbcLink.wrap(id);
	}
	
	/**
	 * Inserts a new row with the given fields and fires EVENT_CREATE.
	 * 
	 * @param id
	 *            the new id, or null for a generated one
	 */
	protected boolean create(String id, String[] fields, String... values){
		this.id = id != null ? id : UUID.randomUUID().toString().replace("-", "");
		StringBuilder columns = new StringBuilder("id,deleted");
		StringBuilder params = new StringBuilder("?,'0'");
		if (getTypeField() != null) {
			columns.append(",").append(map(getTypeField()));
			params.append(",'1'");
		}
		for (String field : fields) {
			columns.append(",").append(map(field));
			params.append(",?");
		}
		boolean ok = update("INSERT INTO " + getTableName() + " (" + columns + ") VALUES ("
			+ params + ")", values, this.id);
		if (ok) {
			fire(ElexisEvent.EVENT_CREATE);
		}
		return ok;
	}
	
	protected boolean create(String id){
		return create(id, new String[0]);
	}
	
	private boolean update(String sql, Object[] values, String idValue){
		try (PreparedStatement ps = getDBConnection().getPreparedStatement(sql)) {
			int i = 1;
			if (sql.startsWith("INSERT")) {
				ps.setString(i++, idValue);
			}
			for (Object value : values) {
				ps.setObject(i++, value);
			}
			if (!sql.startsWith("INSERT")) {
				ps.setString(i, idValue);
			}
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			log.error(sql, e);
			return false;
		}
	}
	
	private Object read(String column, boolean binary){
		try (PreparedStatement ps = getDBConnection().getPreparedStatement(
			"SELECT " + column + " FROM " + getTableName() + " WHERE id=?")) {
			ps.setString(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return !rs.next() ? null : binary ? rs.getBytes(1) : rs.getString(1);
			}
		} catch (SQLException e) {
			log.error("read " + column + " of " + getTableName(), e);
			return null;
		}
	}
	
	public String get(String field){
		return checkNull(read(map(field), false));
	}
	
	public int getInt(String field){
		try {
			return Integer.parseInt(get(field).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public byte[] getBinary(String field){
		return (byte[]) read(map(field), true);
	}
	
	public boolean setBinary(String field, byte[] value){
		return set(new String[] {
			field
		}, new Object[] {
			value
		});
	}
	
	public boolean set(String field, String value){
		return set(new String[] {
			field
		}, new Object[] {
			value
		});
	}
	
	public boolean set(String[] fields, String... values){
		return set(fields, (Object[]) values);
	}
	
	private boolean set(String[] fields, Object[] values){
		StringBuilder sql = new StringBuilder("UPDATE " + getTableName() + " SET ");
		for (int i = 0; i < fields.length; i++) {
			sql.append(i > 0 ? "," : "").append(map(fields[i])).append("=?");
		}
		boolean ok = update(sql.append(" WHERE id=?").toString(), values, id);
		if (ok) {
			fire(ElexisEvent.EVENT_UPDATE);
		}
		return ok;
	}
	
	public boolean exists(){
		return id != null && "0".equals(checkNull(read("deleted", false)));
	}
	
	public boolean isValid(){
		return exists();
	}
	
	public boolean isDeleted(){
		return "1".equals(checkNull(read("deleted", false)));
	}
	
	public boolean delete(){
		boolean ok = update("UPDATE " + getTableName() + " SET deleted='1' WHERE id=?",
			new Object[0], id);
		if (ok) {
			fire(ElexisEvent.EVENT_DELETE);
		}
		return ok;
	}
	
	private void fire(int type){
		ElexisEventDispatcher.getInstance().fire(new ElexisEvent(this, getClass(), type));
	}
	
	@Override
	public String getXid(String domain){
		Query<Xid> query = new Query<>(Xid.class);
		query.add(Xid.FLD_OBJECT, "=", id);
		query.add(Xid.FLD_DOMAIN, "=", domain);
		List<Xid> xids = query.execute(dbConnection);
		return xids.isEmpty() ? "" : xids.get(0).getDomainId();
	}
	
	/**
	 * Gives the object the id in the domain; an existing one is replaced if updateIfExists is set.
	 */
	public boolean addXid(String domain, String domainId, boolean updateIfExists){
		Query<Xid> query = new Query<>(Xid.class);
		query.add(Xid.FLD_OBJECT, "=", id);
		query.add(Xid.FLD_DOMAIN, "=", domain);
		List<Xid> xids = query.execute(dbConnection);
		if (!xids.isEmpty()) {
			if (!updateIfExists) {
				return false;
			}
			return xids.get(0).set(Xid.FLD_ID_IN_DOMAIN, domainId);
		}
		Xid xid = new Xid(this, domain, domainId);
		return xid.exists();
	}
	
	@Override
	public String getLabel(){
		return id;
	}
	
	@Override
	public String toString(){
		return getLabel();
	}
	
	@Override
	public boolean equals(Object obj){
		return obj instanceof PersistentObject && id != null
			&& getTableName().equals(((PersistentObject) obj).getTableName())
			&& id.equals(((PersistentObject) obj).getId());
	}
	
	@Override
	public int hashCode(){
		return id == null ? 0 : id.hashCode();
	}
}
