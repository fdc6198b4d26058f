package ch.rgw.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Elexis host: the outcome of an operation, OK unless a message of severity
 * WARNING or worse was added.
 */
public class Result<T> {
	public enum SEVERITY {
		OK, WARNING, ERROR, FATAL
	}
	
	private final List<Msg> messages = new ArrayList<>();
	private T object;
	
	public Result(){}
	
	public Result(T object){
		this.object = object;
	}
	
	/**
	 * The log flag is ignored here; Elexis' Result logs the message when it is true.
	 */
	public Result<T> add(SEVERITY severity, int code, String text, T object, boolean log){
		messages.add(new Msg(severity, code, text));
		this.object = object;
		return this;
	}
	
	public boolean isOK(){
		return messages.stream().allMatch(m -> m.severity == SEVERITY.OK);
	}
	
	public T get(){
		return object;
	}
	
	public SEVERITY getSeverity(){
		return messages.stream().map(m -> m.severity).max(Enum::compareTo).orElse(SEVERITY.OK);
	}
	
	public List<Msg> getMessages(){
		return messages;
	}
	
	public static class Msg {
		public final SEVERITY severity;
		public final int code;
		public final String text;
		
		Msg(SEVERITY severity, int code, String text){
			this.severity = severity;
			this.code = code;
			this.text = text;
		}
	}
}
