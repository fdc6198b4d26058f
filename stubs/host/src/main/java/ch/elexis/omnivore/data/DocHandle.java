package ch.elexis.omnivore.data;

import ch.elexis.data.Patient;
import ch.elexis.data.PersistentObject;
import ch.rgw.tools.TimeTool;

/**
 * Stand-in for the Omnivore plug-in: a document of a patient; its content is the binary field
 * Doc.
 */
public class DocHandle extends PersistentObject {
	
	protected DocHandle(String id){
		super(id);
	}
	
	public DocHandle(String category, byte[] doc, Patient patient, String title, String mimeType,
		String keywords){
		super(null);
		create(null, new String[] {
			"PatID", "Datum", "Category", "Titel", "Mimetype", "Keywords"
		}, patient.getId(), new TimeTool().toString(TimeTool.DATE_COMPACT), category, title,
			mimeType, keywords);
		setBinary("Doc", doc);
	}
	
	public static DocHandle load(String id){
		return new DocHandle(id);
	}
	
	@Override
	protected String getTableName(){
		return "omnivore_docs";
	}
	
	@Override
	public String getLabel(){
		return get("Titel");
	}
}
