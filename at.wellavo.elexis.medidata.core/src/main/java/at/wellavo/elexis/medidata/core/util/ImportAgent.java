/*
 * Imports certificate material and message texts into the medidata setup. importCertificates first
 * copies a keystore into destBase and records its relative name and a sender number in the config
 * file, then stores the first line of a second file as the Mediport DN. importCSVFromStream
 * creates or updates MediDataMessage records from semicolon-separated rows, skipping the header
 * row.
 */
package at.wellavo.elexis.medidata.core.util;

import at.wellavo.elexis.medidata.core.model.po.MediDataMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportAgent {
	
	private static Logger log = LoggerFactory.getLogger(ImportAgent.class);
	
	/**
	 * Column positions in a CSV row: type, code, short message and an optional long message.
	 */
	private static final int IDX_TYPE = 0;
	private static final int IDX_CODE = 1;
	private static final int IDX_SHORT_MSG = 2;
	private static final int IDX_MESSAGE = 3;
	
	public static boolean importCertificates(String ksFile, String reFile, String destBase){
		// Short-circuit: the DN file is read only after the keystore step succeeded, and a failed
		// DN read leaves the copied keystore and its config entries in place.
		if (!setKeystoreFile(ksFile, destBase) || !setDnConfiguration(reFile)) {
			return false;
		}
		return true;
	}
	
	private static boolean setDnConfiguration(String reFile){
		File srcRe = new File(reFile);
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(srcRe));
			// Only the first line is used; an empty file or empty first line returns false without
			// touching the config.
			String line = br.readLine();
			br.close();
			if (line == null || line.isEmpty()) {
				return false;
			}
			ConfigProperties.setMediportDN(line);
		} catch (IOException e) {
			log.error("Error reading .re-file", e);
			return false;
		}
		return true;
	}
	
	private static boolean setKeystoreFile(String ksFile, String destBase){
		File srcKeystore = new File(ksFile);
		if(srcKeystore != null && srcKeystore.exists()){
			File destKeystore = new File(destBase + File.separator + srcKeystore.getName());
			try {
				Files.copy(srcKeystore.toPath(), destKeystore.toPath(), StandardCopyOption.REPLACE_EXISTING);
				String keystoreName = "config/" + destKeystore.getName();
				
				// Every "EAN" and the suffix _mpg.keystore are removed from the file name, so
				// EAN123_mpg.keystore gives 123. A name of another shape keeps its remaining text,
				// for example my.keystore stays my.keystore.
				String ean = destKeystore.getName().replace("EAN", "");
				ean = ean.replace("_mpg.keystore", "");
				
				ConfigProperties.setKeystoreName(keystoreName);
				ConfigProperties.setSenderEAN(ean);
				
				 return true;
				
			} catch (IOException e) {
				log.error("Error while copying certificate file", e);
				return false;
			}
		} else {
			log.warn("File [" + ksFile + "] does not exist");
		}
		return false;
	}
	
	public static boolean importCSVFromStream(InputStream csvInStream, boolean override) {
		try (BufferedReader reader = new BufferedReader(  
					new InputStreamReader(csvInStream))) {
			String line = "";
			int lineNo = 0;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				if (lineNo == 1) {
					// skip column names
					continue;
				}
				// Limit -1 keeps trailing empty fields, so "T;C;;" gives four parts with an empty
				// message instead of two parts.
				String[] parts = line.split(";", -1);
				if (parts.length < 3) {
					log.warn("..... SKIPPED line ["+line+"] as it's empty or incomplete");
					continue;
				}
				String type = parts[IDX_TYPE];
				String code = parts[IDX_CODE];
				String shortMsg = parts[IDX_SHORT_MSG];
				// With three columns the long message defaults to the short one; only a row of
				// exactly four columns takes column four.
				String msg = parts[IDX_SHORT_MSG];
				if (parts.length==4) {
					msg = parts[IDX_MESSAGE];
				}
				
				// Rows without a code, message or type are skipped without a log entry; an empty
				// short message is accepted.
				if(code == null || code.isEmpty()){
					continue;
				}
				if( msg == null || msg.isEmpty()){
					continue;
				}
				if( type == null || type.isEmpty()){
					continue;
				}
				
				// An unknown type name makes TYPE.valueOf throw, and the catch below ends the
				// import at that row with false.
				MediDataMessage existingMsg = loadExisting(code, type);
				if (existingMsg == null || !existingMsg.isValid()){
					// A stored record that is not valid is not updated; a new record is
					// constructed instead.
					new MediDataMessage(code, shortMsg, msg, MediDataMessage.TYPE.valueOf(type));
				} else if (override) {
					existingMsg.setShortMessage(shortMsg);
					existingMsg.setMessage(msg);
				}
				// Logged for every accepted row, including existing records left unchanged because
				// override is false.
				log.info("Added MediDataMessage: " + code + " - " + msg);
			}
			reader.close();	
			return true;
		} catch (Exception e) {
			log.error("Error while reading CSV-File", e);
			return false;
		}
	}
	
	/** 
	 * @return if available the loaded {@link MediDataMessage}, else null
	 */
	private static MediDataMessage loadExisting(String code, String type){
		return MediDataMessage.loadByCodeType(code, MediDataMessage.TYPE.valueOf(type));
	}
}
