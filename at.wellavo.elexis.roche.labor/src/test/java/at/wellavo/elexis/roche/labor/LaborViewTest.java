/*
 * Drives LaborResultsComposite and its helpers on a real SWT display against the Elexis database.
 * Each test creates its own patient, lab items and results, and then opens the composite in a
 * fresh shell with open(). It then checks the rows, columns, menus, actions and editing the
 * composite offers. The composite fills its rows later than its constructor, so every check after
 * a load or reload first spins the event loop in waitForRows. tearDown disposes the shell and
 * resets the mandator setting that some tests change, so the next test starts with the default
 * columns.
 */
package at.wellavo.elexis.roche.labor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import at.wellavo.elexis.roche.labor.composite.LaborResultSetNonPathologicAction;
import at.wellavo.elexis.roche.labor.composite.LaborResultSetPathologicAction;
import at.wellavo.elexis.roche.labor.composite.LaborResultsComposite;
import at.wellavo.elexis.roche.labor.nattable.LaborItemElementColumnPropertyAccessor;
import at.wellavo.elexis.roche.labor.nattable.ResultDataValidator;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElement;
import at.wellavo.elexis.roche.labor.nattable.model.LaborItemElementHeader.HeaderTyp;
import at.wellavo.elexis.roche.labor.preference.RochePreferencePage;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.core.data.events.ElexisEventDispatcher;
import ch.elexis.core.types.LabItemTyp;
import ch.elexis.data.LabItem;
import ch.elexis.data.LabOrder;
import ch.elexis.data.LabResult;
import ch.elexis.data.Patient;
import ch.elexis.data.Query;
import ch.rgw.tools.TimeTool;

public class LaborViewTest {
	private static Display display;
	private Shell shell;
	
	@BeforeClass
	public static void setUp(){
		// All tests share this one display and run their UI work on the thread that created it.
		display = Display.getDefault();
	}
	
	@After
	public void tearDown(){
		// mandantCfg is stored settings that outlive a test, so a true value left here would add
		// unit columns to every later composite.
		CoreHub.mandantCfg.set(RochePreferencePage.LABORRESULTS_ADDITIONAL_REFUNIT, false);
		if (shell != null) {
			shell.dispose();
		}
	}
	
	private static Patient patient(){
		// The random 8-character name keeps each test's patient apart from the patients and
		// results other tests leave in the same database.
		return new Patient("Labor", UUID.randomUUID().toString().substring(0, 8), "03.04.1970",
			"w");
	}
	
	private static LabItem item(String kuerzel, String name, LabItemTyp typ){
		// Every item from here gets the same reference ranges, unit mg/dl and group "B Chemie",
		// which the group row later shows as "Chemie".
		return new LabItem(kuerzel, name, null, "70-110", "60-100", "mg/dl", typ, "B Chemie");
	}
	
	private LaborResultsComposite open(Patient patient){
		// The composite takes no patient argument, so the patient is made the selected one before
		// the composite is built.
		ElexisEventDispatcher.fireSelectionEvent(patient);
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		LaborResultsComposite composite = new LaborResultsComposite(shell, 0);
		shell.setSize(1000, 600);
		shell.open();
		// Returns only once rows are present or the timeout runs out, so a composite that never
		// loads fails the asserts that follow instead of hanging.
		waitForRows(composite);
		return composite;
	}
	
	/** spins the UI until the loader's rows are in */
	private static void waitForRows(LaborResultsComposite composite){
		// 10 seconds is a bound on the wait; after it the loop gives up silently.
		long end = System.currentTimeMillis() + 10000;
		while (composite.getItems().isEmpty() && System.currentTimeMillis() < end) {
			// readAndDispatch runs pending UI work, including the loader's handover of rows; sleep
			// avoids a busy loop while nothing is queued.
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	private static List<String> names(List<LaborItemElement> items){
		List<String> ret = new ArrayList<>();
		for (LaborItemElement element : items) {
			// Group rows carry no code, so they are mapped to "group" to make the row order easy
			// to assert.
			ret.add(element.isGroup() ? "group" : element.getCode());
		}
		return ret;
	}
	
	@Test
	public void loaderGroupsResultsByItemAndDayWithinTheDateSelection(){
		Patient patient = patient();
		LabItem glu = item("GLU", "Glucose", LabItemTyp.NUMERIC);
		LabItem crea = item("CREA", "Kreatinin", LabItemTyp.NUMERIC);
		new LabResult(patient, new TimeTool("01.02.2024 08:00"), glu, "98", "", null);
		new LabResult(patient, new TimeTool("01.02.2024 12:00"), glu, "120", "", null);
		new LabResult(patient, new TimeTool("05.03.2024 08:00"), glu, "101", "", null);
		new LabResult(patient, new TimeTool("05.03.2024 08:00"), crea, "0.9", "", null);
		LaborResultsComposite composite = open(patient);
		// The group row comes first, then its items by code, so CREA comes before GLU; GLU's two
		// results of 01.02.2024 share the day key "20240201" and are joined as "98 / 120".
		assertEquals(Arrays.asList("group", "CREA", "GLU"), names(composite.getItems()));
		LaborItemElement gluRow = composite.getItems().get(2);
		assertEquals(2, gluRow.getResult("20240201").size());
		assertEquals("98 / 120", gluRow.getResultsString("20240201"));
		
		// Only 01.02.2024 is selected, and CREA has no result that day, so its row drops out and
		// GLU keeps only that one day.
		composite.setDateSelection(Arrays.asList(new TimeTool("01.02.2024")), true);
		waitForRows(composite);
		assertEquals(Arrays.asList("group", "GLU"), names(composite.getItems()));
		assertEquals(Arrays.asList("20240201"), composite.getItems().get(1).getDays());
	}
	
	@Test
	public void collapsedGroupsKeepOnlyTheirRow(){
		Patient patient = patient();
		new LabResult(patient, new TimeTool(), item("NA", "Natrium", LabItemTyp.NUMERIC), "140",
			"", null);
		// The group "A Blutbild" sorts before "B Chemie", which gives the order group, HB, group,
		// NA.
		LabItem hb = new LabItem("HB", "H\u00e4moglobin", null, "", "", "g/dl",
			LabItemTyp.NUMERIC, "A Blutbild");
		new LabResult(patient, new TimeTool(), hb, "13", "", null);
		LaborResultsComposite composite = open(patient);
		assertEquals(Arrays.asList("group", "HB", "group", "NA"), names(composite.getItems()));
		// Column 0 of a group row shows the group name without its leading "A ".
		assertEquals("Blutbild", composite.getColumnAccessor()
			.getDataValue(composite.getItems().get(0), 0));
		
		composite.collapseAllGroups();
		waitForRows(composite);
		// Collapsing keeps only the group rows; expanding restores the item rows in the same
		// order.
		assertEquals(Arrays.asList("group", "group"), names(composite.getItems()));
		
		composite.expandAllGroups();
		waitForRows(composite);
		assertEquals(Arrays.asList("group", "HB", "group", "NA"), names(composite.getItems()));
	}
	
	@Test
	public void pathologicActionsSetFlagAndDescription(){
		Patient patient = patient();
		// The item has empty reference ranges, so the result starts with an undetermined
		// pathologic flag.
		LabResult result = new LabResult(patient, new TimeTool(),
			new LabItem("XY", "Ohne Referenz", null, "", "", "U/l", LabItemTyp.NUMERIC, "C"), "7",
			"", null);
		LaborResultsComposite composite = open(patient);
		assertTrue(result.isPathologicFlagIndetermined(null));
		
		new LaborResultSetPathologicAction(Arrays.asList(result), composite.getNatTable()).run();
		assertTrue(result.isFlag(LabResult.PATHOLOGIC));
		assertEquals("PATHO_MANUAL", result.get(LabResult.FLD_PATHO_DESC));
		assertFalse(result.isPathologicFlagIndetermined(null));
		// After the action, today's cell shows the value with a trailing "*" that marks it as
		// pathologic.
		assertEquals("7*", composite.getItems().get(1).getResultsString(new TimeTool().toString(9)));
		
		new LaborResultSetNonPathologicAction(Arrays.asList(result), composite.getNatTable())
			.run();
		assertFalse(result.isFlag(LabResult.PATHOLOGIC));
	}
	
	@Test
	public void groupRowOffersNoResultActions(){
		Patient patient = patient();
		new LabResult(patient, new TimeTool(), item("GLU", "Glucose", LabItemTyp.NUMERIC), "98",
			"", null);
		LaborResultsComposite composite = open(patient);
		// The first date column follows directly after the column for new values, which is the
		// newest date with results.
		int dateColumn = composite.getColumnAccessor().getNewColumnIndex() + 1;
		Menu menu = composite.getNatTable().getMenu();
		// selectCell counts item rows, so 1 is the GLU row; a result cell there gives the menu 6
		// entries.
		composite.selectCell(dateColumn, 1);
		menu.notifyListeners(SWT.Show, new Event());
		assertEquals(6, menu.getItemCount());
		
		// a right-click on the group row
		Event rightClick = new Event();
		// Button 3 is the right mouse button, and the offset of 5 pixels puts the click inside the
		// cell rather than on its border.
		rightClick.button = 3;
		rightClick.x = composite.getNatTable().getStartXOfColumnPosition(dateColumn) + 5;
		// NatTable row position 0 is the header, so position 1 is the group row, whose menu keeps
		// only 2 entries.
		rightClick.y = composite.getNatTable().getStartYOfRowPosition(1) + 5;
		composite.getNatTable().notifyListeners(SWT.MouseDown, rightClick);
		menu.notifyListeners(SWT.Show, new Event());
		assertEquals(2, menu.getItemCount());
	}
	
	@Test
	public void groupRowIsOneCellAcrossItsColumns(){
		Patient patient = patient();
		new LabResult(patient, new TimeTool(), item("GLU", "Glucose", LabItemTyp.NUMERIC), "98",
			"", null);
		LaborResultsComposite composite = open(patient);
		// column 3 of the group row, the table's row 1
		ILayerCell cell = composite.getNatTable().getCellByPosition(3, 1);
		assertEquals(0, cell.getOriginColumnPosition());
		assertEquals(10, cell.getColumnSpan());
		assertEquals("Chemie", cell.getDataValue());
	}
	
	@Test
	public void closedTableLeavesNoMandantListener() throws Exception{
		// The dispatcher's private listener list is read by reflection so that its size can be
		// compared before opening and after closing.
		Field field = ElexisEventDispatcher.class.getDeclaredField("listeners");
		field.setAccessible(true);
		List<?> listeners = (List<?>) field.get(ElexisEventDispatcher.getInstance());
		int before = listeners.size();
		open(patient());
		// Disposing the shell alone must take away every listener the composite added.
		shell.dispose();
		assertEquals(before, listeners.size());
	}
	
	@Test
	public void filteredDatesRebuildTheSortedResults(){
		Patient patient = patient();
		LabItem glu = item("GLU", "Glucose", LabItemTyp.NUMERIC);
		HashMap<String, List<LabResult>> results = new HashMap<>();
		results.put("20240201", Arrays.asList(
			new LabResult(patient, new TimeTool("01.02.2024 08:00"), glu, "98", "", null)));
		results.put("20240305", Arrays.asList(
			new LabResult(patient, new TimeTool("05.03.2024 08:00"), glu, "101", "", null)));
		// The parent element passed here is the group; the item element holds its results keyed by
		// day.
		LaborItemElement element =
			new LaborItemElement(new LaborItemElement("B Chemie"), "GLU", results);
		// The newest day, 05.03.2024, gives the first result, "101"; after the filter only
		// 01.02.2024 is left, so both the first result and all results come from that day alone.
		assertEquals("101", element.getFirstResult().getResult());
		
		element.filterDates(Arrays.asList(new TimeTool("01.02.2024")));
		assertEquals("98", element.getFirstResult().getResult());
		assertEquals(1, element.getAllResults().size());
	}
	
	@Test
	public void preferencePageShowsTheStoredValues(){
		// The values are stored before the page is created, so that init and createControl load
		// them into the controls.
		CoreHub.mandantCfg.set(RochePreferencePage.LABORRESULTS_ADDITIONAL_REFUNIT, true);
		CoreHub.mandantCfg.set(RochePreferencePage.LABORRESULTS_MAX_ROWS, 9);
		RochePreferencePage page = new RochePreferencePage();
		page.init(null);
		shell = new Shell(display);
		page.createControl(shell);
		List<Control> controls = new ArrayList<>();
		collect(shell, controls);
		// The stored row count is reset right away because the controls already hold 9 and the
		// setting would otherwise outlast the test.
		CoreHub.mandantCfg.set(RochePreferencePage.LABORRESULTS_MAX_ROWS,
			RochePreferencePage.LABORRESULTS_DEFAULT_ROWS);
		Button refUnit = null;
		Text maxRows = null;
		for (Control control : controls) {
			// The checkbox is found by its label prefix; any Text control is taken as the row
			// field, and the last one found wins.
			if (control instanceof Button
				&& ((Button) control).getText().startsWith("Zus\u00e4tzliche Spalten")) {
				refUnit = (Button) control;
			} else if (control instanceof Text) {
				maxRows = (Text) control;
			}
		}
		assertTrue(refUnit.getSelection());
		assertEquals("9", maxRows.getText());
	}
	
	private static void collect(Composite parent, List<Control> controls){
		// Depth-first walk, so controls nested in inner composites are found as well.
		for (Control control : parent.getChildren()) {
			controls.add(control);
			if (control instanceof Composite) {
				collect((Composite) control, controls);
			}
		}
	}
	
	@Test
	public void newValueCreatesOrderAndResult(){
		Patient patient = patient();
		LabItem glu = item("GLU", "Glucose", LabItemTyp.NUMERIC);
		new LabResult(patient, new TimeTool("01.02.2024 08:00"), glu, "98", "", null);
		LaborResultsComposite composite = open(patient);
		LaborItemElementColumnPropertyAccessor accessor = composite.getColumnAccessor();
		// The date of the new-value column is taken before the edit, so it can be compared with
		// the stored observation time.
		TimeTool newDate = accessor.getColumnDate(accessor.getNewColumnIndex());
		
		// Writing into the new-value column of the GLU row creates one finished LabOrder whose
		// LabResult holds the value on that column's date.
		accessor.setDataValue(composite.getItems().get(1), accessor.getNewColumnIndex(), "5.5");
		
		Query<LabOrder> query = new Query<>(LabOrder.class);
		query.add(LabOrder.FLD_PATIENT, "=", patient.getId());
		List<LabOrder> orders = query.execute();
		assertEquals(1, orders.size());
		assertEquals(LabOrder.State.DONE, orders.get(0).getState());
		LabResult result = orders.get(0).getLabResult();
		assertEquals("5.5", result.getResult());
		assertEquals(glu, result.getItem());
		assertTrue(result.getObservationTime().isSameDay(newDate));
		waitForRows(composite);
		assertEquals("5.5", composite.getItems().get(1).getResultsString(newDate.toString(9)));
	}
	
	@Test
	public void validatorWantsNumbersForNumericItems(){
		Patient patient = patient();
		new LabResult(patient, new TimeTool(), item("GLU", "Glucose", LabItemTyp.NUMERIC), "98",
			"", null);
		new LabResult(patient, new TimeTool(), item("URIN", "Urinstatus", LabItemTyp.TEXT),
			"klar", "", null);
		LaborResultsComposite composite = open(patient);
		ResultDataValidator validator = new ResultDataValidator(composite);
		int newColumn = composite.getColumnAccessor().getNewColumnIndex();
		// Row 1 is the numeric GLU item, which accepts numbers with or without a leading
		// comparison but rejects words and empty text; row 2 is the text item URIN, which accepts
		// free text.
		assertTrue(validator.validate(newColumn, 1, "5.2"));
		assertTrue(validator.validate(newColumn, 1, "< 0.5"));
		assertFalse(validator.validate(newColumn, 1, "hoch"));
		assertFalse(validator.validate(newColumn, 1, ""));
		assertTrue(validator.validate(newColumn, 2, "leicht tr\u00fcb"));
	}
	
	@Test
	public void changedUnitGetsItsOwnColumnWhenSet(){
		Patient patient = patient();
		LabItem glu = item("GLU", "Glucose", LabItemTyp.NUMERIC);
		new LabResult(patient, new TimeTool("01.02.2024 08:00"), glu, "98", "", null);
		new LabResult(patient, new TimeTool("05.03.2024 08:00"), glu, "5.4", "", null)
			.setUnit("mmol/l");
		new LabResult(patient, new TimeTool("01.02.2024 08:00"),
			item("CREA", "Kreatinin", LabItemTyp.NUMERIC), "0.9", "", null);
		// The setting is stored before open, so the columns are built with the extra unit columns.
		CoreHub.mandantCfg.set(RochePreferencePage.LABORRESULTS_ADDITIONAL_REFUNIT, true);
		LaborResultsComposite composite = open(patient);
		LaborItemElementColumnPropertyAccessor accessor = composite.getColumnAccessor();
		List<HeaderTyp> types = new ArrayList<>();
		for (int i = 0; i < accessor.getColumnCount(); i++) {
			types.add(accessor.getColumnHeaderType(i));
		}
		// The layout for this case is code, description, reference, unit, new value, 05.03.2024,
		// then an added unit column before 01.02.2024, because GLU's unit changed between those
		// days.
		assertEquals(Arrays.asList(HeaderTyp.CODE, HeaderTyp.DESCRIPTION, HeaderTyp.REF,
			HeaderTyp.UNIT, HeaderTyp.NEW, HeaderTyp.DATE, HeaderTyp.UNIT, HeaderTyp.DATE), types);
		LaborItemElement row = composite.getItems().get(2);
		// Row 2 is GLU, since CREA sorts first: column 3 shows the newest unit, mmol/l, and column
		// 6 shows the older unit with a "*".
		assertEquals("mmol/l", accessor.getDataValue(row, 3));
		assertEquals("mg/dl*", accessor.getDataValue(row, 6));
		// the newest result of an item is no change of its unit
		assertEquals("", accessor.getDataValue(composite.getItems().get(1), 6));
		assertEquals("20240201", accessor.getColumnProperty(7));
	}
}
