package ch.elexis.core.types;

/**
 * Stand-in for the Elexis host: why a lab result is (not) pathologic.
 */
public class PathologicDescription {
	
	public enum Description {
			/** set by hand */
			PATHO_MANUAL
	}
	
	private final Description description;
	
	public PathologicDescription(Description description){
		this.description = description;
	}
	
	public Description getDescription(){
		return description;
	}
}
