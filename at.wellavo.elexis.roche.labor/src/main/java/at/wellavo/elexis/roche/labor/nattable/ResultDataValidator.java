package at.wellavo.elexis.roche.labor.nattable;

import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;

import ch.elexis.core.types.LabItemTyp;

import org.eclipse.nebula.widgets.nattable.data.validate.DataValidator;
import org.eclipse.nebula.widgets.nattable.data.validate.IDataValidator;

public class ResultDataValidator extends DataValidator implements IDataValidator {
	
	private final String SMALLER = "<";
	private final String BIGGER = ">";
	private LaborResultsComposite composite;
	
	public ResultDataValidator(LaborResultsComposite composite){
		this.composite = composite;
	}
	
	/**
	 * Checks that the new value is not empty and, if the item at rowIndex is of type
	 * {@link LabItemTyp#NUMERIC} or {@link LabItemTyp#ABSOLUTE}, that it is a number, optionally
	 * prefixed with &lt; or &gt;.
	 * 
	 * @param columnIndex
	 * @param rowIndex
	 * @param newValue
	 * @return
	 */
	@Override
	public boolean validate(int columnIndex, int rowIndex, Object newValue){
		// rowIndex indexes composite.getItems(), so that list must stay aligned with the table
		// rows.
		LaborItemElement item = composite.getItems().get(rowIndex);
		if (item != null && (newValue instanceof String) && !((String) newValue).isEmpty()) {
			if (item.getItem().getTyp() == LabItemTyp.NUMERIC
				|| item.getItem().getTyp() == LabItemTyp.ABSOLUTE) {
				try {
					String editedValue = (String) newValue;
					// replace removes every '<' and '>', not just the leading one, e.g. "< 5"
					// becomes "5".
					if (editedValue.startsWith(SMALLER) || editedValue.startsWith(BIGGER)) {
						editedValue = editedValue.replace(SMALLER, "").replace(BIGGER, "").trim();
					}
					// Float.parseFloat also accepts forms such as "1e3" and "NaN".
					Float.parseFloat(editedValue);
				} catch (NumberFormatException e) {
					return false;
				}
			}
			// Item types other than NUMERIC and ABSOLUTE accept any non-empty string.
			return true;
		}
		// Rejects a missing item, a non-String value and an empty string.
		return false;
	}
	
}
