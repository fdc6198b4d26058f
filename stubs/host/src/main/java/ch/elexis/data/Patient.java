package ch.elexis.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ch.elexis.core.model.ISticker;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a patient.
 */
public class Patient extends Person {
	
	protected Patient(String id){
		super(id);
	}
	
	/**
	 * @param birthDate
	 *            in a form TimeTool reads, stored as yyyyMMdd
	 * @param sex
	 *            "m" or "w"
	 */
	public Patient(String name, String vorname, String birthDate, String sex){
		super(null);
		create(null, new String[] {
			"Name", "Vorname", "Geburtsdatum", "Geschlecht", "istPerson"
		}, name, vorname, new TimeTool(birthDate).toString(TimeTool.DATE_COMPACT), sex, "1");
	}
	
	public static Patient load(String id){
		return new Patient(id);
	}
	
	@Override
	protected String getTypeField(){
		return "istPatient";
	}
	
	public Fall[] getFaelle(){
		Query<Fall> query = new Query<>(Fall.class);
		query.add("PatientID", "=", getId());
		return query.execute().toArray(new Fall[0]);
	}
	
	/**
	 * @return the stickers of this patient, from the patient's database
	 */
	public List<ISticker> getStickers(){
		List<ISticker> ret = new ArrayList<>();
		try (PreparedStatement ps = getDBConnection()
			.getPreparedStatement("SELECT sticker FROM sticker_link WHERE obj=?")) {
			ps.setString(1, getId());
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Sticker sticker = Sticker.load(rs.getString(1));
					sticker.setDBConnection(getDBConnection());
					ret.add(sticker);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return ret;
	}
	
	/**
	 * Puts the sticker on this patient, unless he has it already.
	 */
	public void addSticker(ISticker sticker){
		if (getStickers().contains(sticker)) {
			return;
		}
		try (PreparedStatement ps = getDBConnection()
			.getPreparedStatement("INSERT INTO sticker_link (obj, sticker) VALUES (?,?)")) {
			ps.setString(1, getId());
			ps.setString(2, sticker.getId());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * @return the consultation of the latest day among all cases, or null
	 */
	public Konsultation getLastKonsultation(){
		Konsultation last = null;
		String lastDate = "";
		Query<Fall> faelle = new Query<>(Fall.class);
		faelle.add("PatientID", "=", getId());
		for (Fall fall : faelle.execute()) {
			Query<Konsultation> query = new Query<>(Konsultation.class);
			query.add("FallID", "=", fall.getId());
			query.orderBy(true, "Datum");
			List<Konsultation> konsultationen = query.execute();
			if (!konsultationen.isEmpty()
				&& konsultationen.get(0).get("Datum").compareTo(lastDate) > 0) {
				last = konsultationen.get(0);
				lastDate = last.get("Datum");
			}
		}
		return last;
	}
}
