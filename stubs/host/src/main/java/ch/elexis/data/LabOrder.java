package ch.elexis.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: an order of a lab item for a patient, with the result it
 * yields. Orders entered in the practice go to its own lab, "Praxislabor".
 */
public class LabOrder extends PersistentObject {
	public static final String FLD_USER = "UserID";
	public static final String FLD_MANDANT = "MandantID";
	public static final String FLD_PATIENT = "PatientID";
	public static final String FLD_ITEM = "ItemID";
	public static final String FLD_RESULT = "ResultID";
	public static final String FLD_ORDERID = "OrderID";
	public static final String FLD_GROUPNAME = "GroupName";
	public static final String FLD_TIME = "OrderTime";
	public static final String FLD_STATE = "State";
	
	public static final String MANUAL_LABOR = "Praxislabor";
	
	public enum State {
			ORDERED, DONE
	}
	
	protected LabOrder(String id){
		super(id);
	}
	
	/**
	 * @param result
	 *            the result, or null until {@link #createResult(Kontakt)}
	 */
	public LabOrder(Anwender user, Mandant mandant, Patient patient, LabItem item,
		LabResult result, String orderId, String groupName, TimeTool time){
		super(null);
		create(null, new String[] {
			FLD_USER, FLD_MANDANT, FLD_PATIENT, FLD_ITEM, FLD_RESULT, FLD_ORDERID, FLD_GROUPNAME,
			FLD_TIME, FLD_STATE
		}, user == null ? "" : user.getId(), mandant == null ? "" : mandant.getId(),
			patient.getId(), item.getId(), result == null ? "" : result.getId(), orderId,
			groupName, time.toString(TimeTool.TIMESTAMP), State.ORDERED.name());
	}
	
	public static LabOrder load(String id){
		return new LabOrder(id);
	}
	
	@Override
	protected String getTableName(){
		return "laborder";
	}
	
	/**
	 * @return the practice's own lab, created on first use
	 */
	public static Labor getOrCreateManualLabor(){
		Query<Labor> query = new Query<>(Labor.class);
		query.add("Name", "=", MANUAL_LABOR);
		List<Labor> labors = query.execute();
		return labors.isEmpty() ? new Labor("PL", MANUAL_LABOR) : labors.get(0);
	}
	
	/**
	 * @return one more than the highest numeric order id
	 */
	public static synchronized String getNextOrderId(){
		long max = 0;
		try (PreparedStatement ps =
			getDefaultConnection().getPreparedStatement("SELECT orderid FROM laborder");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				try {
					max = Math.max(max, Long.parseLong(checkNull(rs.getString(1)).trim()));
				} catch (NumberFormatException e) {
					// not a number: not counted
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return Long.toString(max + 1);
	}
	
	/**
	 * Creates the empty result of this order, observed at the order's time.
	 */
	public LabResult createResult(Kontakt origin){
		LabResult result = new LabResult(Patient.load(get(FLD_PATIENT)),
			new TimeTool(get(FLD_TIME)), LabItem.load(get(FLD_ITEM)), "", "", origin);
		set(FLD_RESULT, result.getId());
		return result;
	}
	
	public LabResult getLabResult(){
		String id = get(FLD_RESULT);
		return id.isEmpty() ? null : LabResult.load(id);
	}
	
	public void setState(State state){
		set(FLD_STATE, state.name());
	}
	
	public State getState(){
		return State.valueOf(get(FLD_STATE));
	}
}
