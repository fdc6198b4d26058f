package ch.rgw.io;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ch.rgw.tools.JdbcLink;

/**
 * Stand-in for the Elexis host: settings kept in a table of the database, in the rows that match
 * the given condition (e.g. "UserID='...'"), which new rows take on as well.
 */
public class SqlSettings extends Settings {
	
	private final JdbcLink link;
	private final String table;
	private final String keyColumn;
	private final String valueColumn;
	private final String where;
	private String whereColumn;
	private String whereValue;
	
	public SqlSettings(JdbcLink link, String table, String keyColumn, String valueColumn,
		String where){
		this.link = link;
		this.table = table;
		this.keyColumn = keyColumn;
		this.valueColumn = valueColumn;
		this.where = where;
		if (where != null) {
			String[] parts = where.split("=", 2);
			whereColumn = parts[0].trim();
			whereValue = parts[1].trim().replaceAll("^'|'$", "");
		}
	}
	
	private String condition(){
		return where == null ? "" : " AND " + where;
	}
	
	@Override
	public synchronized String get(String key, String defaultValue){
		try (PreparedStatement ps = link.prepareStatement("SELECT " + valueColumn + " FROM "
			+ table + " WHERE " + keyColumn + "=?" + condition())) {
			ps.setString(1, key);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getString(1) != null ? rs.getString(1) : defaultValue;
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Writes to the table at once, deleting the key's row under the condition and inserting the
	 * new value; Elexis' SqlSettings keeps set values in memory and writes them only on flush.
	 */
	@Override
	public synchronized void set(String key, String value){
		try (PreparedStatement del = link.prepareStatement(
			"DELETE FROM " + table + " WHERE " + keyColumn + "=?" + condition())) {
			del.setString(1, key);
			del.executeUpdate();
			if (value != null) {
				String columns = keyColumn + "," + valueColumn;
				String params = "?,?";
				if (where != null) {
					columns += "," + whereColumn;
					params += ",?";
				}
				try (PreparedStatement ins = link.prepareStatement(
					"INSERT INTO " + table + " (" + columns + ") VALUES (" + params + ")")) {
					ins.setString(1, key);
					ins.setString(2, value);
					if (where != null) {
						ins.setString(3, whereValue);
					}
					ins.executeUpdate();
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	public synchronized List<String> keys(){
		List<String> ret = new ArrayList<>();
		try (PreparedStatement ps = link.prepareStatement(
			"SELECT " + keyColumn + " FROM " + table + " WHERE 1=1" + condition());
			ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				ret.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return ret;
	}
}
