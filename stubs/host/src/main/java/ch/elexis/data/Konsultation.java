package ch.elexis.data;

import java.util.List;

import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.model.ICodeElement;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Elexis host: a consultation (Behandlung) of a case.
 */
public class Konsultation extends PersistentObject {
	
	protected Konsultation(String id){
		super(id);
	}
	
	/**
	 * A new consultation of the case, today, for the logged-in mandator.
	 */
	public Konsultation(Fall fall){
		super(null);
		create(null, new String[] {
			"FallID", "MandantID", "Datum"
		}, fall.getId(), CoreHub.actMandant.getId(), new TimeTool().toString(TimeTool.DATE_COMPACT));
	}
	
	public static Konsultation load(String id){
		return new Konsultation(id);
	}
	
	@Override
	protected String getTableName(){
		return "behandlungen";
	}
	
	public Fall getFall(){
		return Fall.load(get("FallID"));
	}
	
	/** dd.MM.yyyy */
	public String getDatum(){
		return new TimeTool(get("Datum")).toString(TimeTool.DATE_GER);
	}
	
	/**
	 * Bills the code once more: a code billed before counts one up.
	 */
	public void addLeistung(ICodeElement code){
		Query<Verrechnet> query = new Query<>(Verrechnet.class);
		query.add("Behandlung", "=", getId());
		query.add("Klasse", "=", code.getClass().getName());
		query.add("Leistg_code", "=", code.getId());
		List<Verrechnet> found = query.execute();
		if (found.isEmpty()) {
			new Verrechnet(code, this, 1);
		} else {
			found.get(0).setZahl(found.get(0).getZahl() + 1);
		}
	}
	
	public List<Verrechnet> getLeistungen(){
		Query<Verrechnet> query = new Query<>(Verrechnet.class);
		query.add("Behandlung", "=", getId());
		return query.execute();
	}
	
	@Override
	public String getLabel(){
		StringBuilder sb = new StringBuilder(getDatum() + " "
			+ Patient.load(getFall().get("PatientID")).getLabel(true) + ":");
		for (Verrechnet v : getLeistungen()) {
			sb.append(" ").append(v.getLabel()).append(";");
		}
		return sb.toString();
	}
	
	/**
	 * @return the mandator responsible, or null
	 */
	public Mandant getMandant(){
		String id = get("MandantID");
		return id.isEmpty() ? null : Mandant.load(id);
	}
}
