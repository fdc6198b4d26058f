package ch.elexis.data;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import ch.rgw.tools.JdbcLink;

/**
 * Stand-in for the Elexis host: the connection to an Elexis database. Connecting creates the
 * stand-in's tables where they are missing (schema.sql beside this class).
 */
public class DBConnection {
	
	private String dbDriver;
	private String dbUser;
	private String dbPassword;
	private String dbFlavor;
	private String dbConnectString;
	private JdbcLink jdbcLink;
	
	public void setDBDriver(String dbDriver){
		this.dbDriver = dbDriver;
	}
	
	public void setDBUser(String dbUser){
		this.dbUser = dbUser;
	}
	
	public void setDBPassword(String dbPassword){
		this.dbPassword = dbPassword;
	}
	
	public void setDBFlavor(String dbFlavor){
		this.dbFlavor = dbFlavor;
	}
	
	public void setDBConnectString(String dbConnectString){
		this.dbConnectString = dbConnectString;
	}
	
	public String getDBConnectString(){
		return dbConnectString;
	}
	
	public String getDBDriver(){
		return dbDriver;
	}
	
	public String getDBUser(){
		return dbUser;
	}
	
	public String getDBPassword(){
		return dbPassword;
	}
	
	public String getDBFlavor(){
		return dbFlavor;
	}
	
	public boolean connect(){
		jdbcLink = new JdbcLink(dbDriver, dbConnectString, dbFlavor);
		if (!jdbcLink.connect(dbUser, dbPassword)) {
			return false;
		}
		createSchema();
		return true;
	}
	
	public boolean isConnected(){
		return jdbcLink != null && jdbcLink.getConnection() != null;
	}
	
	public JdbcLink getJdbcLink(){
		return jdbcLink;
	}
	
	public JdbcLink.Stm getStatement(){
		return jdbcLink.getStatement();
	}
	
	public void releaseStatement(JdbcLink.Stm stm){
		jdbcLink.releaseStatement(stm);
	}
	
	public PreparedStatement getPreparedStatement(String sql) throws SQLException{
		return jdbcLink.prepareStatement(sql);
	}
	
	private void createSchema(){
		try (InputStream in = DBConnection.class.getResourceAsStream("schema.sql");
			Statement stm = jdbcLink.getConnection().createStatement()) {
			String blob = "postgresql".equals(dbFlavor) ? "BYTEA"
					: "mysql".equals(dbFlavor) ? "LONGBLOB" : "BLOB";
			String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8)
				.replaceAll("--.*", "").replace(" BLOB", " " + blob);
			for (String sql : schema.split(";")) {
				if (!sql.isBlank()) {
					stm.execute(sql);
				}
			}
		} catch (IOException | SQLException e) {
			throw new IllegalStateException("Could not create the schema", e);
		}
	}
}
