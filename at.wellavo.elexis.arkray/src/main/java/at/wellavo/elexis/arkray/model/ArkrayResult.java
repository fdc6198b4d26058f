package at.wellavo.elexis.arkray.model;

import ch.rgw.tools.TimeTool;

/**
 * One measured value of a Spotchem message: the patient it names, the test code, value, unit,
 * reference range, whether the device flagged it abnormal and the device's time.
 */
public class ArkrayResult {
	private String patientId;
	private String code;
	private String value;
	private String unit;
	private String refRange;
	private boolean pathologic;
	private TimeTool deviceTime;
	
	public ArkrayResult(String patientId, String code, String value, String unit,
		String refRange, boolean pathologic, TimeTool deviceTime){
		this.patientId = patientId;
		this.code = code;
		this.value = value;
		this.unit = unit;
		this.refRange = refRange;
		this.pathologic = pathologic;
		this.deviceTime = deviceTime;
	}
	
	public String getPatientId(){
		return patientId;
	}
	
	public String getCode(){
		return code;
	}
	
	public String getValue(){
		return value;
	}
	
	public String getUnit(){
		return unit;
	}
	
	public String getRefRange(){
		return refRange;
	}
	
	public boolean isPathologic(){
		return pathologic;
	}
	
	/**
	 * @return the time the device measured, or null if it sent none
	 */
	public TimeTool getDeviceTime(){
		return deviceTime;
	}
	
	@Override
	public String toString(){
		return (code + "=" + value + " " + unit).trim();
	}
}
