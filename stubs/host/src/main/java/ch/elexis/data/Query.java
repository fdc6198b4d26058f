package ch.elexis.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Elexis host: finds the objects of a class whose fields meet all the
 * conditions added; deleted objects are left out.
 */
public class Query<T> {
	private static final List<String> OPERATORS =
		Arrays.asList("=", "<>", "!=", ">", "<", ">=", "<=", "LIKE");
	
	private final Class<T> clazz;
	private final PersistentObject template;
	private final StringBuilder where = new StringBuilder();
	private final List<String> values = new ArrayList<>();
	private String orderBy = "";
	
	public Query(Class<T> clazz){
		this.clazz = clazz;
		template = (PersistentObject) PersistentObject.load(clazz, null);
		if (template.getTypeField() != null) {
			add(template.getTypeField(), "=", "1");
		}
	}
	
	public void add(String field, String operator, String value){
		add(field, operator, value, false);
	}
	
	/**
	 * @param toLower
	 *            compare case-insensitively
	 */
	public void add(String field, String operator, String value, boolean toLower){
		String op = operator.trim().toUpperCase();
		if (!OPERATORS.contains(op)) {
			throw new IllegalArgumentException("Unknown operator " + operator);
		}
		String column = template.map(field);
		where.append(" AND ")
			.append(toLower ? "LOWER(" + column + ") " + op + " LOWER(?)" : column + " " + op + " ?");
		values.add(value);
	}
	
	public void orderBy(boolean reverse, String... fields){
		StringBuilder sb = new StringBuilder();
		for (String field : fields) {
			sb.append(sb.length() == 0 ? " ORDER BY " : ",").append(template.map(field))
				.append(reverse ? " DESC" : "");
		}
		orderBy = sb.toString();
	}
	
	public List<T> execute(){
		return execute(null);
	}
	
	/**
	 * Runs the query in the given database; the objects found are bound to it.
	 */
	public List<T> execute(DBConnection connection){
		DBConnection db = connection != null ? connection : PersistentObject.getDefaultConnection();
		List<T> ret = new ArrayList<>();
		try (PreparedStatement ps = db.getPreparedStatement("SELECT id FROM "
			+ template.getTableName() + " WHERE deleted='0'" + where + orderBy)) {
			for (int i = 0; i < values.size(); i++) {
				ps.setString(i + 1, values.get(i));
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					T object = PersistentObject.load(clazz, rs.getString(1));
					if (connection != null) {
						((PersistentObject) object).setDBConnection(connection);
					}
					ret.add(object);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return ret;
	}
	
	/**
	 * @return the id of the one object that also meets this condition, or null
	 */
	public String findSingle(String field, String operator, String value){
		add(field, operator, value);
		List<T> found = execute();
		return found.size() == 1 ? ((PersistentObject) found.get(0)).getId() : null;
	}
}
