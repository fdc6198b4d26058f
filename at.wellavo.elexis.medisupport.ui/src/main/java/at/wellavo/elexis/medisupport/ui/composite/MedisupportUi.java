/*
 * Implements the Medisupport UI callbacks with JFace dialogs: errors and infos open message boxes
 * on the active shell, and choosing among several patients opens a modal table dialog.
 * selectPatient builds PatientSelectionDialog, which lists the patients sorted by their label
 * text. okPressed, reached through the OK button or a double click, copies the table selection
 * into the dialog result, and selectPatient then reads that result. The nested label provider
 * supplies both the row text and the sort key.
 */
package at.wellavo.elexis.medisupport.ui.composite;

import at.wellavo.elexis.medisupport.ws.Patient;
import at.wellavo.elexis.medisupport.ws.client.IMedisupportUi;

import ch.elexis.core.ui.icons.Images;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * An implementation of {@link IMedisupportUi}.
 */
public class MedisupportUi implements IMedisupportUi {
	
	@Override
	public void displayError(String message){
		// Parents the box on the default display's active shell, which is null when no shell of
		// the application is active.
		MessageDialog.openError(Display.getDefault().getActiveShell(), "Medisupport Fehler",
			message);
	}
	
	@Override
	public void displayInfo(String message){
		MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Medisupport Info",
			message);
	}
	
	@Override
	public Patient selectPatient(List<Patient> patients){
		SelectionDialog selectionDialog =
			new PatientSelectionDialog(Display.getDefault().getActiveShell(), patients);
		// Returns null on cancel or when OK was pressed with nothing selected; otherwise the first
		// result element, which with the default single-selection style is the only one.
		if (selectionDialog.open() == SelectionDialog.OK) {
			Object[] selected = selectionDialog.getResult();
			if (selected.length > 0)
				return (Patient) selected[0];
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * A patient selection dialog using {@link Patient} as the input for the {@link TableViewer}
	 *
	 */
	public class PatientSelectionDialog extends SelectionDialog {
		
		/**
		 * Shared by the table and the comparator, so rows are ordered by exactly the text they
		 * display.
		 */
		private PatientLabelProvider labelProvider;
		
		private TableViewer viewer;
		private List<Patient> patients;
		
		/**
		 * Create a new instance for the data
		 * 
		 * @param parent
		 * @param patients
		 */
		public PatientSelectionDialog(Shell parent, List<Patient> patients){
			super(parent);
			this.patients = patients;
			labelProvider = new PatientLabelProvider();
		}
		
		@Override
		protected Control createDialogArea(Composite container){
			// The area returned by the superclass uses a GridLayout, so the GridData set on the
			// table below takes effect.
			Composite parent = (Composite) super.createDialogArea(container);
			
			Label lbl = new Label(parent, SWT.NONE);
			lbl.setText(
				"Es wurden mehrere Patienten bei Medisupport gefunden, bitte den passenden auswählen.");
			
			viewer = new TableViewer(parent, getTableStyle());
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(labelProvider);
			
			setComparator();
			viewer.setInput(patients);
			// A double click confirms the dialog with the clicked row, which the click has already
			// selected.
			viewer.addDoubleClickListener(new IDoubleClickListener() {
				@Override
				public void doubleClick(DoubleClickEvent event){
					okPressed();
				}
			});
			
			GridData gd = new GridData(GridData.FILL_BOTH);
			Table table = viewer.getTable();
			table.setLayoutData(gd);
			
			return parent;
		}
		
		/**
		 * Sort by first name/last name
		 */
		private void setComparator(){
			// Compares whole label strings with String.compareTo: first name, then last name, then
			// birth date text, case-sensitive. For example, "Anna Berg" sorts before "Anna
			// Zeller", and "anna" sorts after "Zoe" because lower case follows upper case.
			viewer.setComparator(new ViewerComparator() {
				@Override
				public int compare(Viewer viewer, Object left, Object right){
					Patient leftPatient = (Patient) left;
					Patient rightPatient = (Patient) right;
					return labelProvider.getText(leftPatient)
						.compareTo(labelProvider.getText(rightPatient));
				}
			});
		}
		
		/**
		 * extension point in getting the default SWT policies
		 * 
		 * @return int
		 */
		protected int getTableStyle(){
			// Subclasses can override this; SINGLE limits the result to one patient, and
			// FULL_SELECTION highlights the whole row.
			return SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL;
		}
		
		@Override
		protected void okPressed(){
			// Copies the selection before super.okPressed closes the dialog and disposes the
			// table; an empty selection yields an empty result.
			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
			this.setResult(selection.toList());
			super.okPressed();
		}
		
		/**
		 * An {@link ILabelProvider} for the {@link TableViewer}. Provides a label and an image of
		 * {@link Patient} objects
		 *
		 */
		private class PatientLabelProvider extends LabelProvider {
			@Override
			public String getText(Object element){
				if (element instanceof Patient) {
					Patient patient = (Patient) element;
					// Null name or date parts appear as the text "null" through string
					// concatenation.
					return patient.getFirstName() + " " + patient.getLastName() + " ("
						+ patient.getBirthDate() + ")";
				}
				return super.getText(element);
			}
			
			@Override
			public Image getImage(Object element){
				if (element instanceof Patient) {
					// Only "m", in either case, gets the male icon; any other value, including
					// null, gets the female icon.
					if ("m".equalsIgnoreCase(((Patient) element).getSex())) {
						return Images.IMG_MANN.getImage();
					} else {
						return Images.IMG_FRAU.getImage();
					}
				}
				return super.getImage(element);
			}
		}
	}
	
}
