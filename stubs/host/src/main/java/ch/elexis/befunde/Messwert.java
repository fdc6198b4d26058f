package ch.elexis.befunde;

import java.util.LinkedHashMap;
import java.util.Map;

import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;

/**
 * Stand-in for the Befunde plug-in: the values of one finding (Name) of a patient on a day. The
 * field Befunde holds them as lines "field=value".
 */
public class Messwert extends PersistentObject {
	
	protected Messwert(String id){
		super(id);
	}
	
	public Messwert(Patient patient, String name, String datum, Map<String, String> befunde){
		super(null);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : befunde.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
		}
		create(null, new String[] {
			"PatientID", "Name", "Datum", "Befunde"
		}, patient.getId(), name, datum, sb.toString());
	}
	
	public static Messwert load(String id){
		return new Messwert(id);
	}
	
	@Override
	protected String getTableName(){
		return "messwerte";
	}
	
	public Map<String, String> getBefunde(){
		Map<String, String> ret = new LinkedHashMap<>();
		for (String line : get("Befunde").split("\n")) {
			String[] parts = line.split("=", 2);
			if (parts.length == 2) {
				ret.put(parts[0], parts[1]);
			}
		}
		return ret;
	}
}
