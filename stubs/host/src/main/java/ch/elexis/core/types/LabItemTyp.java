package ch.elexis.core.types;

/**
 * Stand-in for the Elexis host: the kind of values a lab item has.
 */
public enum LabItemTyp {
	NUMERIC, TEXT, ABSOLUTE, DOCUMENT
}
