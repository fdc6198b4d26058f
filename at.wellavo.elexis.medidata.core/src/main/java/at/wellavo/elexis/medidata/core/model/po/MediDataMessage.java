/*
 * Stores messages of the exchange as Elexis persistent objects, one row per message with code,
 * short text, text and type. The type is kept as the enum constant's name. The static loaders run
 * Query objects on the code and type columns, either for one message or for lists of whole types.
 * Getters and setters read and write single columns through get and set.
 */
package at.wellavo.elexis.medidata.core.model.po;

import java.util.ArrayList;
import java.util.List;

import ch.elexis.data.PersistentObject;
import ch.elexis.data.Query;

/**
 * A message of the medidata exchange: a status (S), a response (R) or a failure message of
 * severity I, W, E or F, found by its code.
 */
public class MediDataMessage extends PersistentObject {
	
	public static final String FLD_CODE = "Code";
	public static final String FLD_SHORT_MESSAGE = "ShortMessage";
	public static final String FLD_MESSAGE = "Message";
	public static final String FLD_TYPE = "Type";
	
	public enum TYPE {
		S, R, I, W, E, F
	}
	
	/**
	 * Takes the id of an existing row.
	 */
	protected MediDataMessage(String id){
		super(id);
	}
	
	public MediDataMessage(String code, String shortMessage, String message, TYPE type){
		// create receives the column names and values in the same order, so the two lists must
		// stay aligned.
		super(null);
		create(null, new String[] {
			FLD_CODE, FLD_SHORT_MESSAGE, FLD_MESSAGE, FLD_TYPE
		}, code, shortMessage, message, type.name());
	}
	
	@Override
	protected String getTableName(){
		return "medidata_messages";
	}
	
	/**
	 * @return the message of the type with the code, or null
	 */
	public static MediDataMessage loadByCodeType(String code, TYPE type){
		Query<MediDataMessage> query = new Query<>(MediDataMessage.class);
		query.add(FLD_CODE, "=", code);
		query.add(FLD_TYPE, "=", type.name());
		List<MediDataMessage> found = query.execute();
		// No ordering is set, so if several rows share code and type, which one comes first is
		// left to the query.
		return found.isEmpty() ? null : found.get(0);
	}
	
	public static List<MediDataMessage> loadAllMediDataMessages(){
		return load(TYPE.values());
	}
	
	public static List<MediDataMessage> loadStatusMessages(){
		return load(TYPE.S);
	}
	
	public static List<MediDataMessage> loadResponseMessages(){
		return load(TYPE.R);
	}
	
	/**
	 * @return the messages of the types I, W, E and F
	 */
	public static List<MediDataMessage> loadFailureMessages(){
		return load(TYPE.I, TYPE.W, TYPE.E, TYPE.F);
	}
	
	private static List<MediDataMessage> load(TYPE... types){
		List<MediDataMessage> ret = new ArrayList<>();
		for (TYPE type : types) {
			Query<MediDataMessage> query = new Query<>(MediDataMessage.class);
			query.add(FLD_TYPE, "=", type.name());
			query.orderBy(false, FLD_CODE);
			ret.addAll(query.execute());
		}
		return ret;
	}
	
	public TYPE getType(){
		// valueOf throws IllegalArgumentException for a stored value that is not one of the six
		// names, and NullPointerException when the column is null.
		return TYPE.valueOf(get(FLD_TYPE));
	}
	
	public void setType(TYPE type){
		set(FLD_TYPE, type.name());
	}
	
	public String getCode(){
		return get(FLD_CODE);
	}
	
	public void setCode(String code){
		set(FLD_CODE, code);
	}
	
	public String getShortMessage(){
		return get(FLD_SHORT_MESSAGE);
	}
	
	public void setShortMessage(String shortMessage){
		set(FLD_SHORT_MESSAGE, shortMessage);
	}
	
	public String getMessage(){
		return get(FLD_MESSAGE);
	}
	
	public void setMessage(String message){
		set(FLD_MESSAGE, message);
	}
}
