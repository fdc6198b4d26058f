/*
 * Holds the medidata configuration as process-wide static state: the path of a properties file,
 * the Properties loaded from it, separate logger properties, and a cached list of Client objects
 * built from CLIENT.<n>.* keys. Getters read keys through resolveProperty, which loads the file on
 * first use. Setters rewrite the file on disk through saveProperty and leave the loaded Properties
 * unchanged. The path comes from setPath or, if that was never called, from the global config key
 * medidata/config, with FileSpy's UNC resolution as a fallback. getClients builds the client list
 * and builds it again only while the cached list is null or empty.
 */
package at.wellavo.elexis.medidata.core.util;

import at.wellavo.elexis.medidata.core.model.Client;
import at.wellavo.elexis.medidata.core.model.SendConfig;

import ch.elexis.core.data.activator.CoreHub;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigProperties {

	private static Logger log = LoggerFactory.getLogger(ConfigProperties.class);

	public static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
	private static Properties properties;
	/**
	 * Set by setPath or filled once by initPath; initPath never replaces a non-null value.
	 */
	private static String path;
	private static Properties logProperties;

	/**
	 * Filled by collectClients; a configuration with no clients is scanned again on every
	 * getClients call because the list stays empty.
	 */
	private static List<Client> clients;

	/**
	 * Takes effect on the next initProperties call; properties that are already loaded still come
	 * from the previous file.
	 */
	public static void setPath(String filePath) {
		path = filePath;
	}

	/**
	 * Properties is replaced before the file is opened. If no path is set or loading fails it
	 * stays empty but non-null, so later lookups return null instead of throwing.
	 */
	public static void initProperties() {
		initPath();
		try {
			properties = new Properties();
			if (path == null) {
				return;
			}
			FileInputStream fis = FileUtils.openInputStream(new File(path));
			try {
				properties.load(fis);
			} finally {
				fis.close();
			}
			log.info("loaded properties file from path [" + path + "]");
		} catch (IOException io) {
			log.warn("Failed to initialize medidata config. properties");
		}
	}

	/**
	 * Does nothing once a path is known. If the configured path is not an existing regular file,
	 * the UNC form replaces it only when that form points to a real file; otherwise the unresolved
	 * path is kept and the later open fails with an IOException.
	 */
	private static void initPath() {
		if (path == null) {
			path = CoreHub.globalCfg.get("medidata/config", null);
			if (path == null) {
				log.warn("Can't initialize medidata config. properties as path is NULL");
				return;
			}
			File confFile = new File(path);
			if (confFile == null || !confFile.exists() || !confFile.isFile()) {
				confFile = FileSpy.resolveAsUNCFile(path);
				if (confFile != null && confFile.exists() && confFile.isFile()) {
					path = confFile.getAbsolutePath();
				}
			}
		}
	}

	/**
	 * resolve a property of the medidata config, null if it is not set
	 */
	private static String resolveProperty(String variable) {
		if (properties == null) {
			initProperties();
		}
		String property = properties.getProperty(variable);
		if (property == null) {
			log.warn("Property " + variable + " not found.");
		}
		return property;
	}

	/**
	 * Rewrites the file line by line, replacing the key's lines and appending the key when absent.
	 * Only the file changes: the loaded properties keep the old value until initProperties runs
	 * again.
	 */
	private static void saveProperty(String key, String value) {
		if (properties == null) {
			initProperties();
		}
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			StringBuilder sb = new StringBuilder();
			String line;
			boolean foundLine = false;
			while ((line = br.readLine()) != null) {
				// A line matches when its text before the first '=', ':' or whitespace equals the
				// key, so 'keystore.name = a' and 'keystore.name:a' both match keystore.name.
				// Every matching line is replaced, and all other lines, comments included, are
				// copied unchanged.
				if (line.split("[=:\\s]", 2)[0].equals(key)) {
					line = key + "=" + value;
					foundLine = true;
				}
				sb.append(line);
				// Lines are joined with '\n', not LINE_SEPARATOR, so a last line that had no
				// newline gains one.
				sb.append("\n");
			}
			br.close();
			if (!foundLine) {
				// The appended entry gets no trailing newline.
				sb.append(key + "=" + value);
			}
			// FileWriter truncates the file, and the rebuilt content is then written in a single
			// pass.
			FileWriter fw = new FileWriter(path);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(sb.toString());
			bw.close();
		} catch (FileNotFoundException fnf) {
			log.error("File [" + path + "] not found! Skipping config property update");
		} catch (IOException ioe) {
			log.error("Error updating config property file [" + path + "]");
		}
	}

	/**
	 * Any key that starts with CLIENT. and contains .EAN counts, and its second dot-separated
	 * segment is the client number; for example, CLIENT.2.EAN yields 2. A segment that is not an
	 * int makes parseInt throw NumberFormatException. The numbers follow the hash-based key order
	 * of Properties, so they are not sorted.
	 */
	private static List<Integer> loadNumbersOfClients() {
		List<Integer> nrOfClients = new ArrayList<>();
		if (properties == null) {
			initProperties();
		}
		Iterator<Object> keyIterator = properties.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next().toString();
			if (key.startsWith("CLIENT.") && key.contains(".EAN")) {
				String no = key.split("\\.")[1];
				nrOfClients.add(Integer.parseInt(no));
			}
		}
		return nrOfClients;
	}

	/**
	 * Builds one Client per number from its directory and file keys, then fills each SendConfig
	 * that initConfigs created from the CLIENT.<n>.DIR.<k>.* sub-keys. A missing key leaves a null
	 * field and logs a warning through resolveProperty.
	 */
	private static void collectClients() {
		List<Integer> nrOfClients = loadNumbersOfClients();
		clients = new ArrayList<>();
		for (Integer num : nrOfClients) {
			String clientPrefix = "CLIENT." + num + ".";

			String cEAN = resolveProperty(clientPrefix + "EAN");
			String cSendDir = resolveProperty(clientPrefix + "SEND_DIR");
			String cReceiveDir = resolveProperty(clientPrefix + "RECEIVE_DIR");
			String cReceiveTestDir = resolveProperty(clientPrefix + "RECEIVETEST_DIR");
			String cErrorDir = resolveProperty(clientPrefix + "ERROR_DIR");
			String cDocstatDir = resolveProperty(clientPrefix + "DOCSTAT_DIR");
			String cPartnerFile = resolveProperty(clientPrefix + "PARTNER_FILE");

			String cOutputDir = resolveProperty(clientPrefix + "DIR" + ".1");
			// When DIR.1 is absent and SEND_DIR is set, SEND_DIR is written to the file as DIR.1.
			// saveProperty does not update the loaded properties, so initConfigs in this same pass
			// still finds no DIR.1. An empty DIR.1 stays in the file but is replaced by SEND_DIR
			// in memory.
			if (cOutputDir == null || cOutputDir.isEmpty()) {
				if (cOutputDir == null && cSendDir != null && !cSendDir.isEmpty()) {
					saveProperty(clientPrefix + "DIR" + ".1", cSendDir);
				}
				cOutputDir = cSendDir;
			}
			Client client = new Client(num, cEAN, cSendDir, cReceiveDir, cReceiveTestDir, cErrorDir, cDocstatDir,
					cPartnerFile, cOutputDir);

			// From here clientPrefix is CLIENT.<n>.DIR., so key k addresses CLIENT.<n>.DIR.<k>.
			clientPrefix += "DIR" + ".";
			initConfigs(client, clientPrefix);
			Map<Integer, SendConfig> configsMap = client.getSendConfigMap();
			for (Integer key : configsMap.keySet()) {
				SendConfig cc = configsMap.get(key);

				cc.setDir(resolveProperty(clientPrefix + key));
				cc.setDocAttr(resolveProperty(clientPrefix + key + "." + "DOCATTR"));
				cc.setDocPrinted(resolveProperty(clientPrefix + key + "." + "DOCPRINTED"));
				cc.setDistType(resolveProperty(clientPrefix + key + "." + "DISTTYPE"));
				cc.setPrintLanguage(resolveProperty(clientPrefix + key + "." + "PRINTLANGUAGE"));
				cc.setIsPaperInvoice(resolveProperty(clientPrefix + key + "." + "ISPAPERINVOICE"));
				cc.setTrustCenterEAN(resolveProperty(clientPrefix + key + "." + "TRUSTCENTEREAN"));
				cc.setSchemaid(resolveProperty(clientPrefix + key + "." + "SCHEMAID"));
				configsMap.put(key, cc);
			}
			clients.add(client);
		}
	}

	/**
	 * Probes CLIENT.<n>.DIR.1, .2 and so on, and stops at the first missing number: with DIR.1 and
	 * DIR.3 but no DIR.2, only config 1 is created. Each config starts with only its NAME set.
	 */
	private static void initConfigs(Client client, String clientPrefix) {
		if (properties == null) {
			initProperties();
		}

		final Set<Object> keySet = properties.keySet();
		int no = 1;
		String keyPattern = clientPrefix + no;
		while (keySet.contains(keyPattern)) {
			client.addSendConfig(no, new SendConfig(resolveProperty(keyPattern + "." + "NAME")));
			no++;
			keyPattern = clientPrefix + no;
		}
	}

	public static String getSenderEAN() {
		return resolveProperty("mpcommunicator.sender.ean");
	}

	public static void setSenderEAN(String value) {
		saveProperty("mpcommunicator.sender.ean", value);
	}

	public static String getMediportDN() {
		return resolveProperty("mediport.dn");
	}

	public static void setMediportDN(String value) {
		saveProperty("mediport.dn", value);
	}

	public static String getMediportIP() {
		return resolveProperty("mpcommunicator.mediport.ip");
	}

	/**
	 * get the keystore name and path like "config/keystorename.keystore"
	 */
	public static String getKeystoreName() {
		return resolveProperty("keystore.name");
	}

	public static void setKeystoreName(String value) {
		saveProperty("keystore.name", value);
	}

	private static void enableWriteSendControlTask(boolean value) {
		saveProperty("mpcommunicator.task.writesendcontrol.enable", Boolean.toString(value));
	}

	private static void enableDocStateTask(boolean value) {
		saveProperty("mpcommunicator.task.getdocstate.enable", Boolean.toString(value));
	}

	public static List<Client> getClients() {
		if (clients == null || clients.isEmpty()) {
			collectClients();
		}
		return clients;
	}

	/**
	 * Looks for mpcommunicator.logger in the directory of the globally configured file, not the
	 * path set by setPath; for example, C:\md\cfg.properties gives C:\md\mpcommunicator.logger.
	 * With no File.separator in the path, the method returns and logProperties stays null.
	 */
	public static void initLogProperties() {
		String cfgFilePath = CoreHub.globalCfg.get("medidata/config", "");

		int lastSepIdx = cfgFilePath.lastIndexOf(File.separator);
		if (lastSepIdx == -1) {
			log.warn("Can't initialize medidata logger config. properties - path not resolvable");
			return;
		}
		String logCfgPath = cfgFilePath.substring(0, lastSepIdx) + File.separator + "mpcommunicator.logger";
		try {
			logProperties = new Properties();
			FileInputStream fis = FileUtils.openInputStream(new File(logCfgPath));
			try {
				logProperties.load(fis);
			} finally {
				fis.close();
			}
		} catch (IOException io) {
			log.error("Failed to initialize medidata logger config. properties", io);
		}
	}

	public static String getLogFileLocation() {
		if (logProperties == null) {
			initLogProperties();
		}
		String property = "";
		try {
			// When logProperties is null, the NullPointerException is thrown before assignment and
			// an empty string is returned. When the key is missing, null is returned.
			property = logProperties.getProperty("log4j.appender.A1.File");
			if (property == null) {
				throw new NullPointerException("log4j.appender.A1.File not found");
			}
		} catch (NullPointerException np) {
			log.warn("Property log4j.appender.A1.File not resolvable.");
		}
		return property;
	}

	/**
	 * Writes the defaults to the file: writesendcontrol is set to false when it reads true, and
	 * getdocstate is set to true unless it reads true, a missing key counting as false. The loaded
	 * properties keep the old values until initProperties runs again.
	 */
	public static void initDefaultTasks() {
		String prop = resolveProperty("mpcommunicator.task.writesendcontrol.enable");
		if (Boolean.parseBoolean(prop)) {
			enableWriteSendControlTask(false);
		}
		prop = resolveProperty("mpcommunicator.task.getdocstate.enable");
		if (!Boolean.parseBoolean(prop)) {
			enableDocStateTask(true);
		}
	}
}
