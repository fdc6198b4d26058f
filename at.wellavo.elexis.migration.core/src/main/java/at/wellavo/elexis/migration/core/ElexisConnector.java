package at.wellavo.elexis.migration.core;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.eigenartikel.Eigenartikel;
import ch.elexis.core.model.IPersistentObject;
import ch.elexis.data.Brief;
import ch.elexis.data.DBConnection;
import ch.elexis.data.Fall;
import ch.elexis.data.Konsultation;
import ch.elexis.data.Leistungsblock;
import ch.elexis.data.Mandant;
import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;
import ch.elexis.data.Xid;

import java.util.List;

/**
 * The connection to the migration database (an older Elexis database) and the link of migrated
 * objects: a local object carries the id of its source as Xid in the migration domain.
 */
public class ElexisConnector {
	
	private static final String DOMAIN_NAME = "migration/domain/name";
	private static final String STD_KONSULTATION_MANDANT = "migration/konsultation/mandant";
	
	private DBConnection migrationConnection;
	
	private ElexisConnector(DBConnection migrationConnection){
		this.migrationConnection = migrationConnection;
	}
	
	/**
	 * Connects to the migration database of the JDBC URL (PostgreSQL or MySQL/MariaDB).
	 * 
	 * @throws IllegalStateException
	 *             if the connection fails
	 */
	public static ElexisConnector createElexisConnector(String connectString, String user,
		String pass) throws IllegalStateException{
		DBConnection connection = new DBConnection();
		if (connectString.startsWith("jdbc:postgresql:")) {
			connection.setDBDriver("org.postgresql.Driver");
			connection.setDBFlavor("postgresql");
		} else {
			connection.setDBDriver("org.mariadb.jdbc.Driver");
			connection.setDBFlavor("mysql");
		}
		connection.setDBConnectString(connectString);
		connection.setDBUser(user);
		connection.setDBPassword(pass);
		if (!connection.connect()) {
			throw new IllegalStateException("Could not connect to " + connectString);
		}
		Xid.localRegisterXIDDomainIfNotExists(getMigrationDomainName(), "Migration",
			Xid.ASSIGNMENT_LOCAL);
		return new ElexisConnector(connection);
	}
	
	/**
	 * @return the Xid domain of migrated objects, the identification set on the connection page
	 */
	public static String getMigrationDomainName(){
		return CoreHub.mandantCfg.get(DOMAIN_NAME, "");
	}
	
	public DBConnection getMigrationConnection(){
		return migrationConnection;
	}
	
	public List<Patient> getPatients(){
		return new Query<Patient>(Patient.class).execute(migrationConnection);
	}
	
	public List<Fall> getFaelle(Patient patient){
		Query<Fall> query = new Query<Fall>(Fall.class);
		query.add("PatientID", "=", patient.getId());
		return query.execute(migrationConnection);
	}
	
	public List<Konsultation> getKonsultationen(Fall fall){
		Query<Konsultation> query = new Query<Konsultation>(Konsultation.class);
		query.add("FallID", "=", fall.getId());
		return query.execute(migrationConnection);
	}
	
	public List<Brief> getBriefe(Patient patient){
		Query<Brief> query = new Query<Brief>(Brief.class);
		query.add("PatientID", "=", patient.getId());
		return query.execute(migrationConnection);
	}
	
	public List<Leistungsblock> getLeistungsbloecke(){
		return new Query<Leistungsblock>(Leistungsblock.class).execute(migrationConnection);
	}
	
	public List<Eigenartikel> getEigenartikel(){
		return new Query<Eigenartikel>(Eigenartikel.class).execute(migrationConnection);
	}
	
	/**
	 * @return the local mandator migrated consultations are given, or null if none is set
	 */
	public Mandant getStdKonsultationMandant(){
		String id = CoreHub.mandantCfg.get(STD_KONSULTATION_MANDANT, "");
		Mandant mandant = Mandant.load(id);
		return mandant.exists() ? mandant : null;
	}
	
	public void setStdKonsultationMandant(Mandant mandant){
		CoreHub.mandantCfg.set(STD_KONSULTATION_MANDANT, mandant.getId());
	}
	
	/**
	 * @return the local object migrated from the object with the id, or null
	 */
	public IPersistentObject findMigrated(String remoteId){
		return Xid.findObject(getMigrationDomainName(), remoteId);
	}
	
	public void markMigrated(IPersistentObject local, String remoteId){
		((PersistentObject) local).addXid(getMigrationDomainName(), remoteId, true);
	}
}
