/*
 * Checks that Startup.earlyStartup fills eight MediData messages, registers the Xid domain as
 * Medidata EAN and rewrites the task flags in the config file, starting from an emptied message
 * table and an unregistered domain. A second run must add no messages. The config path in
 * CoreHub.globalCfg is shared state, so the finally block removes it.
 */
package at.wellavo.elexis.medidata.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;
import at.wellavo.elexis.medidata.core.util.ConfigProperties;
import ch.elexis.core.data.activator.CoreHub;
import ch.elexis.data.Xid;

public class StartupTest {
	private static final String DOMAIN = "www.xid.ch/medidata/virtualean";
	
	@Test
	public void firstStartFillsTablesOnceAndSetsDefaultTasks() throws Exception{
		// Starts from zero so that every count below is exactly what earlyStartup adds.
		MediDataMessage.loadAllMediDataMessages().forEach(MediDataMessage::delete);
		CoreHub.globalCfg.remove("xid/domains/" + DOMAIN);
		File config = Files.createTempFile("mpcommunicator", ".config").toFile();
		// The flag is enabled here so that the later false shows the startup rewrote the file.
		Files.writeString(config.toPath(), "mpcommunicator.task.writesendcontrol.enable=true\n");
		CoreHub.globalCfg.set("medidata/config", config.getAbsolutePath());
		// the config file is held from its first use on
		ConfigProperties.setPath(null);
		ConfigProperties.initProperties();
		try {
			new Startup().earlyStartup();
			int all = MediDataMessage.loadAllMediDataMessages().size();
			assertEquals(2, MediDataMessage.loadStatusMessages().size());
			assertEquals(2, MediDataMessage.loadResponseMessages().size());
			assertEquals(4, MediDataMessage.loadFailureMessages().size());
			// 2 + 2 + 4 = 8, so no message of any other type was created.
			assertEquals(8, all);
			assertEquals("Das Dokument wurde versendet.",
				MediDataMessage.loadByCodeType("1", MediDataMessage.TYPE.S).getMessage());
			assertEquals("Medidata EAN", Xid.getDomain(DOMAIN).getSimpleName());
			Properties properties = new Properties();
			try (FileReader reader = new FileReader(config)) {
				properties.load(reader);
			}
			assertEquals("false",
				properties.getProperty("mpcommunicator.task.writesendcontrol.enable"));
			assertEquals("true", properties.getProperty("mpcommunicator.task.getdocstate.enable"));
			
			// The second run must leave the total unchanged.
			new Startup().earlyStartup();
			assertEquals(all, MediDataMessage.loadAllMediDataMessages().size());
		} finally {
			CoreHub.globalCfg.remove("medidata/config");
		}
	}
}
