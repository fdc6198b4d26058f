/*
 * Empty class that declares no members.
 */
package at.wellavo.elexis.rdus.model;

public class RdusServiceConstants {
	
}
