/*
 * Finds medidata files and directories for the configured clients and lists their contents. A
 * configured path is tried as given, then under DATA_DIR, then through resolveAsUNCFile, and null
 * means none of the three resolved. Loader methods take their clients from
 * ConfigProperties.getClients, so the first call triggers client collection. DATA_DIR and
 * INSTALL_DIR are read from the global config once, when the class is initialized.
 */
package at.wellavo.elexis.medidata.core.util;

import at.wellavo.elexis.medidata.core.model.Client;

import ch.elexis.core.data.activator.CoreHub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.URIUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSpy {

	private static Logger log = LoggerFactory.getLogger(FileSpy.class);

	public static String DATA_DIR = CoreHub.globalCfg.get("medidata/dir/data", ""); //$NON-NLS-1$
	public static String INSTALL_DIR = CoreHub.globalCfg.get("medidata/dir/install", ""); //$NON-NLS-1$
	public static final String KEYSTORE_SUFFIX = ".keystore";

	public static List<File> loadPartnerFiles() {

		List<File> partnerFiles = new ArrayList<>();
		for (Client c : ConfigProperties.getClients()) {
			File file = getDataSubdirectoryFile(c.getPartnerFile());
			if (file != null) {
				partnerFiles.add(file);
			}
		}
		return partnerFiles;
	}

	/**
	 * Reads each client's partner file line by line; a read failure on one file is logged and the
	 * scan continues with the next file.
	 */
	public static boolean isPartnerEAN(String ean) {
		List<File> partnerFiles = loadPartnerFiles();
		for (File pf : partnerFiles) {
			try (BufferedReader br = new BufferedReader(new FileReader(pf))) {
				String line;
				while ((line = br.readLine()) != null) {
					// Whole numbers only: "123" does not match a line containing "41234".
					if (Arrays.asList(line.split("\\D+")).contains(ean)) {
						br.close();
						return true;
					}
				}
				br.close();
			} catch (IOException e) {
				log.error("Error reading partner EANs. Desired EAN [" + ean + "]", e);
			}
		}
		return false;
	}

	/**
	 * Applies the same whole-number match to the single file resolved from path, and returns false
	 * when that file cannot be resolved.
	 */
	public static boolean isPartnerEAN(String path, String ean) {
		File partnerFile = getDataSubdirectoryFile(path);
		if (partnerFile != null) {
			try (BufferedReader br = new BufferedReader(new FileReader(partnerFile))) {
				String line;
				while ((line = br.readLine()) != null) {
					if (Arrays.asList(line.split("\\D+")).contains(ean)) {
						br.close();
						return true;
					}
				}
				br.close();
			} catch (IOException e) {
				log.error("Error reading partner EANs on path [" + path + "], desired EAN [" + ean + "]", e);
			}
		}
		return false;
	}

	/**
	 * get the files from each configured client error dir
	 */
	public static List<File> loadErrorFiles() {
		List<File> errorFiles = new ArrayList<>();
		for (Client c : ConfigProperties.getClients()) {
			errorFiles.addAll(loadErrorFilesFor(c));
		}
		return errorFiles;
	}

	public static List<File> loadErrorFilesFor(Client c) {
		String sendControlXml = "SendControl";
		// Entries whose names start with SendControl are left out. Because the prefix is
		// non-empty, loadFilesOf also returns subdirectories.
		return loadFilesOf(getDataSubdirectory(c.getErrorDir()), sendControlXml);
	}

	/**
	 * get the files from each client received dir
	 */
	public static List<File> loadReceivedFiles() {
		// A set, so a receive directory shared by several clients adds its files only once; the
		// order of the returned list is not defined.
		Set<File> receivedFiles = new HashSet<>();
		for (Client c : ConfigProperties.getClients()) {
			receivedFiles.addAll(loadReceivedFilesFor(c));
		}
		List<File> ret = new ArrayList<>(receivedFiles.size());
		ret.addAll(receivedFiles);
		return ret;
	}

	public static List<File> loadReceivedFilesFor(Client c) {
		return loadFilesOf(getDataSubdirectory(c.getReceiveDir()), null);
	}

	public static List<File> loadSendFilesFor(Client c) {
		// The string is a name prefix to exclude: entries starting with SendControl10.xsd are
		// dropped and all other entries, subdirectories included, are returned.
		return loadFilesOf(getDataSubdirectory(c.getSendDir()), "SendControl10.xsd");
	}

	/**
	 * Returns bare names, not paths, of regular files named SendControl*.xml.
	 */
	public static List<String> getSendControlFiles(String sendDir) {
		List<File> filesToSend = loadFilesOf(getDataSubdirectory(sendDir), null);
		List<String> sendControls = new ArrayList<>();
		for (File f : filesToSend) {
			if (f.getName().startsWith("SendControl") && f.getName().endsWith(".xml")) {
				sendControls.add(f.getName());
			}
		}
		return sendControls;
	}

	/**
	 * get the files from each configured client getdocstate dir
	 */
	public static List<File> loadDocStatusFiles() {
		String ignore = "getdocstate";
		List<File> docStatFiles = new ArrayList<>();
		Set<String> dirSet = new HashSet<>();
		for (Client c : ConfigProperties.getClients()) {
			File subDir = getDataSubdirectory(c.getDocstatDir());
			// dirSet.add returns false for an absolute path already seen, so a docstate directory
			// shared by clients is listed once.
			if (subDir != null && dirSet.add(subDir.getAbsolutePath())) {
				docStatFiles.addAll(loadFilesOf(subDir, ignore));
			}
		}
		return docStatFiles;
	}

	/**
	 * With a non-empty ignore prefix, every entry not starting with it is returned, directories
	 * included. Without one, only regular files are returned. An unreadable directory, for which
	 * listFiles returns null, gives none.
	 */
	private static List<File> loadFilesOf(File directory, String ignore) {
		List<File> foundFiles = new ArrayList<>();
		if (directory == null) {
			log.warn("Directory you are trying to load is NULL");
			return foundFiles;
		}
		File[] files = directory.listFiles();
		if (files == null) {
			return foundFiles;
		}
		for (File file : files) {
			if (ignore != null && !ignore.isEmpty()) {
				if (!file.getName().startsWith(ignore)) {
					foundFiles.add(file);
				}
			} else {
				if (file.isFile()) {
					foundFiles.add(file);
				}
			}
		}
		return foundFiles;
	}

	/**
	 * Worked order with DATA_DIR C:\md: 'receive' that does not exist relative to the working
	 * directory becomes C:\md\receive, and if that is missing too, its UNC form is tried. Logs a
	 * warning and returns null when none of them is an existing directory.
	 */
	public static File getDataSubdirectory(String path) {
		File dir = new File(path);
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			String fullPath = DATA_DIR + File.separator + path;
			dir = new File(fullPath);
			if (dir == null || !dir.exists() || !dir.isDirectory()) {
				dir = resolveAsUNCFile(fullPath);
				if (dir == null || !dir.exists() || !dir.isDirectory()) {
					log.warn("Directory [" + dir + "] on Path [" + fullPath + "] could not be resolved");
					return null;
				}
			}
		}
		return dir;
	}

	/**
	 * Same three-step order as getDataSubdirectory, but each candidate must be an existing regular
	 * file.
	 */
	public static File getDataSubdirectoryFile(String path) {
		File file = new File(path);
		if (file == null || !file.exists() || !file.isFile()) {
			String fullPath = DATA_DIR + File.separator + path;
			file = new File(fullPath);
			if (file == null || !file.exists() || !file.isFile()) {
				file = resolveAsUNCFile(fullPath);
				if (file == null || !file.exists() || !file.isFile()) {
					log.warn("File [" + fullPath + "] could not be resolved");
					return null;
				}
			}
		}
		return file;
	}

	/**
	 * Unlike loadDocStatusFiles, shared directories are not deduplicated, and delete results are
	 * ignored. Every entry whose name does not start with getdocstate is targeted, subdirectories
	 * included.
	 */
	public static void deleteDocStatusFiles() {
		String ignore = "getdocstate";
		for (Client c : ConfigProperties.getClients()) {
			List<File> files = loadFilesOf(getDataSubdirectory(c.getDocstatDir()), ignore);
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * checks if the config folder contains a keystore file
	 * 
	 * @return false if no file else true
	 */
	public static boolean hasCertificate() {
		// The config folder is resolved like any data subdirectory, and only its regular files are
		// checked for the suffix.
		File cfgBase = getDataSubdirectory("config");
		if (cfgBase != null && cfgBase.exists()) {
			List<File> fileList = loadFilesOf(cfgBase, null);
			for (File file : fileList) {
				if (file.getName().endsWith(".keystore")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces every %20 with a space, then converts the path through URIUtil to a File. A path
	 * starting with file: is rebuilt from the text after that five-character prefix using
	 * File.toURL. Returns null when the text forms no valid URL or URI.
	 */
	public static File resolveAsUNCFile(String path) {
		try {
			String spaceSign = "%20";
			if (path.contains(spaceSign)) {
				path = path.replaceAll(spaceSign, " ");
			}
			URL url = URIUtil.toURL(URIUtil.fromString(path));
			if (path.startsWith("file:")) {
				url = new File(path.substring(5)).toURL();
			}
			return URIUtil.toFile(URIUtil.toURI(url));
		} catch (MalformedURLException | URISyntaxException e1) {
			log.error("Could not resolve path [" + path + "] as UNC");
			return null;
		}
	}
}
