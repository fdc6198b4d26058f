package ch.elexis.core.model;

import ch.elexis.core.types.LabItemTyp;

/**
 * Stand-in for the Elexis host: a parameter a lab measures.
 */
public interface ILabItem {
	
	String getKuerzel();
	
	String getName();
	
	String getUnit();
	
	LabItemTyp getTyp();
	
	int getDigits();
	
	boolean isVisible();
}
