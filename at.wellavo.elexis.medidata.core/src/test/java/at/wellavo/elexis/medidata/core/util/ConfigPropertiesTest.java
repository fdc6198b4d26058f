/*
 * Tests config parsing, certificate import, file listing and CSV import of messages on a temporary
 * data folder. setUp runs once for the class: it creates the folders, writes a config with two
 * clients, and points FileSpy.DATA_DIR and ConfigProperties at them before initProperties. The
 * tests share the config file and folders, and some write into them: certificateImport rewrites
 * the config and fileLists creates files.
 */
package at.wellavo.elexis.medidata.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import at.wellavo.elexis.medidata.core.model.Client;
import at.wellavo.elexis.medidata.core.model.SendConfig;
import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import ch.elexis.core.data.activator.CoreHub;

public class ConfigPropertiesTest {
	private static File data;
	private static File config;
	
	@BeforeClass
	public static void setUp() throws IOException{
		data = Files.createTempDirectory("medidata").toFile();
		// The folder values in the config are relative and are looked up under this data folder,
		// as the file listing test shows.
		for (String dir : new String[] {
			"config", "send", "receive/sub", "error", "docstat", "send2"
		}) {
			new File(data, dir).mkdirs();
		}
		config = new File(data, "config/mpcommunicator.config");
		// Client 1 has DIR.1, DIR.2 and DIR.4 with no DIR.3, to test the gap. Client 2 has no DIR
		// entries, to test the DIR.1 written back.
		Files.writeString(config.toPath(), String.join("\n",
			"mpcommunicator.task.writesendcontrol.enable=true", "CLIENT.1.EAN=7601000000001",
			"CLIENT.1.SEND_DIR=send", "CLIENT.1.RECEIVE_DIR=receive", "CLIENT.1.ERROR_DIR=error",
			"CLIENT.1.DOCSTAT_DIR=docstat", "CLIENT.1.PARTNER_FILE=partner.txt",
			"CLIENT.1.DIR.1=send", "CLIENT.1.DIR.1.NAME=Standard", "CLIENT.1.DIR.1.DOCATTR=print",
			"CLIENT.1.DIR.2=send2", "CLIENT.1.DIR.2.NAME=Zweite", "CLIENT.1.DIR.4=send4",
			"CLIENT.2.EAN=7601000000002", "CLIENT.2.SEND_DIR=send2", "CLIENT.2.RECEIVE_DIR=receive",
			"CLIENT.2.ERROR_DIR=error", "CLIENT.2.DOCSTAT_DIR=docstat",
			"CLIENT.2.PARTNER_FILE=partner.txt") + "\n");
		// Both paths must be set before initProperties, which reads them.
		FileSpy.DATA_DIR = data.getAbsolutePath();
		ConfigProperties.setPath(config.getAbsolutePath());
		ConfigProperties.initProperties();
	}
	
	/**
	 * Reads the file from disk again each time, so a test sees what the code under test wrote
	 * back.
	 */
	private static Properties load() throws IOException{
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(config)) {
			properties.load(reader);
		}
		return properties;
	}
	
	/**
	 * Each file's content is just its own path; only the names matter to the listings.
	 */
	private static void touch(String... paths) throws IOException{
		for (String path : paths) {
			Files.writeString(new File(data, path).toPath(), path);
		}
	}
	
	private static TreeSet<String> names(List<File> files){
		return files.stream().map(File::getName).collect(Collectors.toCollection(TreeSet::new));
	}
	
	@Test
	public void clientsAndSendConfigs() throws IOException{
		List<Client> clients = ConfigProperties.getClients();
		assertEquals(2, clients.size());
		Client first = clients.stream().filter(c -> "send".equals(c.getSendDir())).findFirst()
			.get();
		// numbered from 1 up to the first gap: DIR.4 is left out
		Map<Integer, SendConfig> configs = first.getSendConfigMap();
		assertEquals("[1, 2]", configs.keySet().toString());
		assertEquals("Standard", configs.get(1).getName());
		assertEquals("print", configs.get(1).getDocAttr());
		assertEquals("send2", configs.get(2).getDir());
		// a client without DIR.1 gets its send folder written back as DIR.1
		assertEquals("send2", load().getProperty("CLIENT.2.DIR.1"));
	}
	
	@Test
	public void unsetConfigPathLeavesThePropertiesEmpty(){
		// The global setting and the path are restored in the finally block, so the other tests,
		// which share this static state, still see the test config.
		String configured = CoreHub.globalCfg.get("medidata/config", null);
		CoreHub.globalCfg.set("medidata/config", null);
		// With both the global setting and the path null, initProperties must leave the properties
		// empty, so no sender EAN is found.
		ConfigProperties.setPath(null);
		try {
			ConfigProperties.initProperties();
			assertNull(ConfigProperties.getSenderEAN());
		} finally {
			CoreHub.globalCfg.set("medidata/config", configured);
			ConfigProperties.setPath(config.getAbsolutePath());
			ConfigProperties.initProperties();
		}
	}
	
	@Test
	public void certificateImport() throws IOException{
		File certs = Files.createTempDirectory("certs").toFile();
		File keystore = new File(certs, "EAN7601000000009_mpg.keystore");
		File re = new File(certs, "EAN7601000000009.re");
		Files.writeString(keystore.toPath(), "keystore");
		Files.writeString(re.toPath(), "CN=Praxis, O=Test\nzweite Zeile\n");
		String configDir = new File(data, "config").getAbsolutePath();
		// A missing keystore file must make the import fail and leave the config and the
		// certificate state unchanged.
		assertFalse(ImportAgent.importCertificates(new File(certs, "fehlt.keystore").getPath(),
			re.getPath(), configDir));
		assertNull(load().getProperty("keystore.name"));
		assertFalse(FileSpy.hasCertificate());
		
		// On success the config must name the keystore relative to the data folder, take the
		// sender EAN from the file name and take the DN from only the first line of the .re file.
		assertTrue(ImportAgent.importCertificates(keystore.getPath(), re.getPath(), configDir));
		Properties properties = load();
		assertEquals("config/EAN7601000000009_mpg.keystore", properties.getProperty("keystore.name"));
		assertEquals("7601000000009", properties.getProperty("mpcommunicator.sender.ean"));
		assertEquals("CN=Praxis, O=Test", properties.getProperty("mediport.dn"));
		assertTrue(FileSpy.hasCertificate());
	}
	
	@Test
	public void fileLists() throws IOException{
		// The expected lists show the filtering: error and docstat listings leave out SendControl
		// and getdocstate files, the send listing keeps SendControl2.xml but not the .xsd, and
		// receive/sub is not listed.
		touch("error/SendControl1.xml", "error/rechnung.xml", "docstat/getdocstate_1.xml",
			"docstat/status.xml", "receive/antwort.xml", "send/SendControl2.xml",
			"send/SendControl10.xsd", "send/rechnung.xml");
		// The partner file lists one EAN per line, and only a listed EAN counts as a partner.
		Files.writeString(new File(data, "partner.txt").toPath(), "7601000000100\n");
		assertEquals("[rechnung.xml]", names(FileSpy.loadErrorFiles()).toString());
		assertEquals("[status.xml]", names(FileSpy.loadDocStatusFiles()).toString());
		assertEquals("[antwort.xml]", names(FileSpy.loadReceivedFiles()).toString());
		assertEquals("[SendControl2.xml]", FileSpy.getSendControlFiles("send").toString());
		assertEquals("[SendControl2.xml, rechnung.xml]",
			names(FileSpy.loadSendFilesFor(ConfigProperties.getClients().stream()
				.filter(c -> "send".equals(c.getSendDir())).findFirst().get())).toString());
		assertTrue(FileSpy.isPartnerEAN("7601000000100"));
		assertFalse(FileSpy.isPartnerEAN("7601000000200"));
		// Only status.xml must be removed; getdocstate_1.xml stays.
		FileSpy.deleteDocStatusFiles();
		assertEquals("[getdocstate_1.xml]",
			names(List.of(new File(data, "docstat").listFiles())).toString());
	}
	
	/**
	 * Adds the header row and passes the text as UTF-8. The override flag decides whether an
	 * existing message with the same code and type is replaced.
	 */
	private static boolean importCsv(String rows, boolean override){
		return ImportAgent.importCSVFromStream(new ByteArrayInputStream(
			("TYPE;CODE;SHORT;MESSAGE\n" + rows).getBytes(StandardCharsets.UTF_8)), override);
	}
	
	@Test
	public void csvImport(){
		// The code is unique per run because the messages stay in the database between runs.
		String code = "csv" + System.nanoTime();
		// an unknown type stops the import; the rows before it stay
		assertFalse(importCsv("S;" + code + ";kurz;lang\nX;" + code + "x;a;b\nS;" + code
			+ "y;c;d\n", false));
		assertEquals("lang", MediDataMessage.loadByCodeType(code, MediDataMessage.TYPE.S)
			.getMessage());
		// The row after the unknown type must not have been imported.
		assertNull(MediDataMessage.loadByCodeType(code + "y", MediDataMessage.TYPE.S));
		
		// Without override, an existing message is kept even though the row differs, and the
		// import still reports success.
		assertTrue(importCsv("S;" + code + ";neu;neu\n", false));
		assertEquals("lang", MediDataMessage.loadByCodeType(code, MediDataMessage.TYPE.S)
			.getMessage());
		// The row has no message column; with override, both texts are expected to read "neu"
		// afterwards.
		assertTrue(importCsv("S;" + code + ";neu\n", true));
		MediDataMessage message = MediDataMessage.loadByCodeType(code, MediDataMessage.TYPE.S);
		assertEquals("neu", message.getShortMessage());
		assertEquals("neu", message.getMessage());
	}
}
