package at.wellavo.elexis.roche.labor.composite;

import java.util.Comparator;

import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;

/**
 * Orders the items of a group by their names.
 */
public class GroupItemComperator implements Comparator<LaborItemElement> {
	
	@Override
	public int compare(LaborItemElement left, LaborItemElement right){
		return left.getName().compareTo(right.getName());
	}
}
