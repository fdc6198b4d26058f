/*
 * Tests the reference data update check end to end against a local HTTP server. An update list
 * rdus.xmi and a gzipped set are written into a temporary folder that RdusServer serves, and the
 * update list preference points at that server. Before each test the importer's stored version is
 * 3 with content "alt", so the version listed for the set decides between import and skip. Every
 * shell that opens is recorded by its title and then closed through its default button, so the
 * tests run without a user and can assert which dialogs appeared. The last test swaps in its own
 * workbench singleton to check that closing waits for a running update job.
 */
package at.wellavo.elexis.rdus.client.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.Workbench;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import at.wellavo.elexis.rdus.client.Messages;
import at.wellavo.elexis.rdus.client.handler.CheckForUpdatesHandler.PerformUpdateJob;
import at.wellavo.elexis.rdus.client.helper.RdusUpdateHelper;
import at.wellavo.elexis.rdus.model.RdusService;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.standin.ReferenceDataImporter;
import standin.rdus.RdusServer;
import sun.reflect.ReflectionFactory;

public class UpdateRunnableWithProgressTest {
	private static final String SET_ID = "ch.elexis.standin.referencedata";
	
	private static HttpServer server;
	private static File folder;
	private static String base;
	private static Display display;
	/** titles of the dialogs opened; each is closed with its default button */
	private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
	
	@BeforeClass
	public static void setUp() throws Exception{
		// the host's extension registry, filled from the plugin.xml files on the class path
		Object token = new Object();
		// One object serves as both master and user token, and addContribution below is given the
		// same token so it may add to this registry.
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		for (URL url : Collections.list(UpdateRunnableWithProgressTest.class.getClassLoader()
			.getResources("plugin.xml"))) {
			// Each plugin.xml becomes its own contributor named by its URL; false marks the
			// contribution as not persisted.
			registry.addContribution(url.openStream(),
				ContributorFactorySimple.createContributor(url.toString()), false, url.toString(),
				null, token);
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		display = Display.getDefault();
		// The filter sees every Show event of the display. For a shell it records the title at
		// once and presses the default button later through asyncExec, so a modal dialog is closed
		// by the event loop that the dialog itself runs.
		display.addFilter(SWT.Show, e -> {
			if (e.widget instanceof Shell) {
				Shell shell = (Shell) e.widget;
				dialogs.add(shell.getText());
				display.asyncExec(() -> shell.getDefaultButton().notifyListeners(SWT.Selection,
					new Event()));
			}
		});
		folder = Files.createTempDirectory("rdus").toFile();
		// Port 0 lets the system pick a free port, which base then carries.
		server = RdusServer.start(0, folder);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Every check reads the update list from this URL unless a test points it elsewhere.
		CoreHub.globalCfg.set(RdusService.PREFERENCE_UPDATES_XMI_URI, base + "/rdus.xmi");
	}
	
	@AfterClass
	public static void tearDown(){
		server.stop(0);
		CoreHub.globalCfg.remove(RdusService.PREFERENCE_UPDATES_XMI_URI);
	}
	
	@Before
	public void reset(){
		dialogs.clear();
		// Version 3 is the baseline the tests compare against: 5 is newer and gets imported, 2 is
		// older and gets skipped.
		CoreHub.globalCfg.set(ReferenceDataImporter.CFG_VERSION, 3);
		CoreHub.globalCfg.set(ReferenceDataImporter.CFG_CONTENT, "alt");
	}
	
	/**
	 * Writes the set file and the update list for one version. The set holds the gzipped text
	 * "Daten " plus the version, so version 5 yields "Daten 5", which the import is expected to
	 * store as content. The list has two entries: setId "unbekannt" at version 9, and SET_ID at
	 * the given version. The tests expect only the SET_ID entry to count, since with version 2 the
	 * check still ends up to date.
	 */
	private void writeUpdateList(int version) throws Exception{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write(("Daten " + version).getBytes(StandardCharsets.UTF_8));
		}
		new File(folder, "sets").mkdirs();
		Files.write(new File(folder, "sets/referencedata.txt.gz").toPath(), bytes.toByteArray());
		String set = "<referenceDataUpdateSet setId=\"%s\" downloadUri=\"" + base
			+ "/sets/referencedata.txt.gz\" gzipped=\"true\" version=\"%d\"/>\n";
		Files.writeString(new File(folder, "rdus.xmi").toPath(),
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<model:ReferenceDataUpdateSets xmi:version=\"2.0\""
				+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:model=\"at.wellavo.elexis.rdus.model\">\n"
				+ String.format(set, "unbekannt", 9) + String.format(set, SET_ID, version)
				+ "</model:ReferenceDataUpdateSets>\n");
	}
	
	/**
	 * Runs the full check the way the UI runs it, including its result dialogs, which the display
	 * filter records and closes.
	 */
	private void checkForUpdates() throws Exception{
		new UpdateRunnableWithProgress().run(new NullProgressMonitor());
	}
	
	@Test
	public void newerSetIsImportedThenUpToDate() throws Exception{
		writeUpdateList(5);
		// without the selection dialog, which needs the workbench
		NullProgressMonitor monitor = new NullProgressMonitor();
		// performUpdates gets the check result directly, with false, and must open no dialog at
		// all.
		RdusUpdateHelper.performUpdates(RdusService.INSTANCE.performCheckForUpdates(monitor),
			monitor, false);
		assertEquals(List.of(), dialogs);
		assertEquals(5, new ReferenceDataImporter().getCurrentVersion());
		assertEquals("Daten 5", CoreHub.globalCfg.get(ReferenceDataImporter.CFG_CONTENT, null));
		
		dialogs.clear();
		// A second check against the same list finds version 5 already stored and reports only
		// that everything is up to date.
		checkForUpdates();
		assertEquals(List.of(Messages.RdusUpdateHelper_upToDateTitle), dialogs);
		assertEquals(5, new ReferenceDataImporter().getCurrentVersion());
	}
	
	@Test
	public void olderSetIsSkipped() throws Exception{
		writeUpdateList(2);
		// Version 2 is below the stored 3, so nothing is imported and the content stays "alt".
		checkForUpdates();
		assertEquals(List.of(Messages.RdusUpdateHelper_upToDateTitle), dialogs);
		assertEquals("alt", CoreHub.globalCfg.get(ReferenceDataImporter.CFG_CONTENT, null));
	}
	
	@Test
	public void missingUpdateListGivesNothing() throws Exception{
		// Without the list the check returns null and cancels its monitor instead of throwing.
		new File(folder, "rdus.xmi").delete();
		NullProgressMonitor monitor = new NullProgressMonitor();
		assertNull(RdusService.INSTANCE.performCheckForUpdates(monitor));
		assertTrue(monitor.isCanceled());
		// The full check then shows no dialog, not even the up-to-date one, and the version stays
		// 3.
		checkForUpdates();
		assertEquals(List.of(), dialogs);
		assertEquals(3, new ReferenceDataImporter().getCurrentVersion());
	}
	
	@Test
	public void secondCloseWhileTheUpdateRunsWaitsForItToo() throws Exception{
		// the update list answers only once released, so the update job keeps running
		CountDownLatch release = new CountDownLatch(1);
		// Any request under /langsam/ blocks for up to 20 seconds or until released, then answers
		// 404 with no body, so the job started below stays running in the meantime.
		server.createContext("/langsam/", exchange -> {
			try {
				release.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// answered at once
			}
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		CoreHub.globalCfg.set(RdusService.PREFERENCE_UPDATES_XMI_URI, base + "/langsam/rdus.xmi");
		// the job registers with the workbench: one that only keeps its listeners
		Field instance = Workbench.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field listeners = Workbench.class.getDeclaredField("workbenchListeners");
		listeners.setAccessible(true);
		// Creates a Workbench through the serialization constructor of Object, so none of the
		// Workbench constructors run. Only its listener list is set afterwards, which is enough
		// for listeners to register.
		Object workbench = ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(Workbench.class, Object.class.getDeclaredConstructor())
			.newInstance();
		listeners.set(workbench, new ListenerList<>());
		// Installs it as the static workbench instance; the finally block clears it again.
		instance.set(null, workbench);
		// counts the calls of close(), the one method the listener calls
		AtomicInteger closed = new AtomicInteger();
		// Every call on this proxy counts and answers true.
		IWorkbench closing = (IWorkbench) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {
				IWorkbench.class
			}, (proxy, method, args) -> closed.incrementAndGet() > 0);
		try {
			PerformUpdateJob job = new CheckForUpdatesHandler().new PerformUpdateJob();
			job.schedule();
			// Polls until the job runs, so the listener below sees an update in progress.
			while (job.getState() != Job.RUNNING) {
				Thread.sleep(10);
			}
			ShutdownListener listener = new ShutdownListener(job);
			// Both calls veto the shutdown while the job runs. Each shows the update-running
			// dialog, which the filter records and closes.
			assertFalse(listener.preShutdown(closing, false));
			assertFalse(listener.preShutdown(closing, false));
			assertEquals(List.of(Messages.ShutdownListener_UpdateRunning,
				Messages.ShutdownListener_UpdateRunning), dialogs);
			
			// Releasing the blocked request lets the job finish.
			release.countDown();
			long end = System.currentTimeMillis() + 10000;
			// Pumps the display for up to 10 seconds until close() is called, sleeping 10 ms
			// whenever no event is queued. The test thread is the display thread, so asyncExec
			// work only runs inside this loop.
			while (closed.get() == 0 && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(10);
				}
			}
			// Two vetoed closes still lead to exactly one close once the job is done.
			assertEquals(1, closed.get());
		} finally {
			// Released again in case an assertion failed first; the instance, the context and the
			// preference are then restored for the other tests.
			release.countDown();
			instance.set(null, null);
			server.removeContext("/langsam/");
			CoreHub.globalCfg.set(RdusService.PREFERENCE_UPDATES_XMI_URI, base + "/rdus.xmi");
		}
	}
}
