package ch.rgw.tools;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Elexis host: a JDBC connection to one database (H2, PostgreSQL or
 * MySQL/MariaDB).
 */
public class JdbcLink {
	private static Logger log = LoggerFactory.getLogger(JdbcLink.class);
	
	private final String driver;
	private final String connectString;
	private final String flavor;
	private Connection connection;
	
	public JdbcLink(String driver, String connectString, String flavor){
		this.driver = driver;
		this.connectString = connectString;
		this.flavor = flavor;
	}
	
	public static JdbcLink createMySqlLink(String host, String database){
		return new JdbcLink("org.mariadb.jdbc.Driver", "jdbc:mariadb://" + host + "/" + database,
			"mysql");
	}
	
	public static JdbcLink createPostgreSQLLink(String host, String database){
		return new JdbcLink("org.postgresql.Driver", "jdbc:postgresql://" + host + "/" + database,
			"postgresql");
	}
	
	public boolean connect(String user, String password){
		try {
			Properties props = new Properties();
			props.put("user", user == null ? "" : user);
			props.put("password", password == null ? "" : password);
			Driver jdbcDriver =
				(Driver) Class.forName(driver).getDeclaredConstructor().newInstance();
			connection = jdbcDriver.connect(connectString, props);
			return connection != null;
		} catch (Exception e) {
			log.warn("Connection to " + connectString + " failed: " + e.getMessage());
			return false;
		}
	}
	
	public void disconnect(){
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			log.warn("disconnect", e);
		}
		connection = null;
	}
	
	public String getConnectString(){
		return connectString;
	}
	
	public String getDriverName(){
		return driver;
	}
	
	public String getDBFlavor(){
		return flavor;
	}
	
	public Connection getConnection(){
		return connection;
	}
	
	public Stm getStatement(){
		return new Stm();
	}
	
	public void releaseStatement(Stm stm){
		stm.close();
	}
	
	public PreparedStatement prepareStatement(String sql) throws SQLException{
		return connection.prepareStatement(sql);
	}
	
	public static String wrap(String s){
		return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
	}
	
	public class Stm {
		private Statement statement;
		
		public ResultSet query(String sql){
			try {
				close();
				statement = connection.createStatement();
				return statement.executeQuery(sql);
			} catch (SQLException e) {
				log.error("query " + sql, e);
				return null;
			}
		}
		
		public int exec(String sql){
			try (Statement s = connection.createStatement()) {
				return s.executeUpdate(sql);
			} catch (SQLException e) {
				log.error("exec " + sql, e);
				return -1;
			}
		}
		
		public void close(){
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e) {
				log.warn("close", e);
			}
			statement = null;
		}
	}
}
