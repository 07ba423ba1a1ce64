package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.base.BaseVeBProject;
import java.io.*;
import java.util.*;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreUtils {

	/** Set by RoboVeB: VeBCorePluginActivator.logPluginError then logs nothing. */
	public static boolean roboVeb;

	/**
	 * MD5 of the streams read one after the other, as 32 lower-case hex digits. Each stream is
	 * closed.
	 */
	public static String computeMD5Checksum(Vector<FileInputStream> streams) throws IOException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[8192];
		for (FileInputStream stream : streams) {
			try {
				int count;
				while ((count = stream.read(buffer)) != -1) {
					messageDigest.update(buffer, 0, count);
				}
			} finally {
				stream.close();
			}
		}
		StringBuilder checksum = new StringBuilder();
		for (byte b : messageDigest.digest()) {
			checksum.append(String.format("%02x", b));
		}
		return checksum.toString();
	}

	/**
	 * Gives the path with the separators of this platform: every '/' and '\' becomes
	 * File.separator and a run of them one separator, so "C:/dl\\Core//a.cif" gives
	 * "C:\dl\Core\a.cif" on Windows and "C:/dl/Core/a.cif" elsewhere. A network path keeps
	 * its leading two separators ("\\server\share"). Null stays null.
	 */
	public static String formatSlashInPath(String path) {
		if (path == null) {
			return null;
		}
		String prefix = "";
		if (path.startsWith("\\\\")) {
			prefix = File.separator + File.separator;
			path = path.substring(2);
		}
		return prefix + path.replaceAll("[/\\\\]+", Matcher.quoteReplacement(File.separator));
	}

	/**
	 * Opens the files of a component, added to streams (a new vector when null): its .cif, the
	 * files listed in its [files] in that order, then the same for each sub-component of its
	 * [parts], found in the project by ref name. A missing file closes the streams opened so far
	 * and throws FileNotFoundException.
	 */
	public static Vector<FileInputStream> getInputStreamForFiles(BaseVeBComponent vebComponent,
			Vector<FileInputStream> streams, BaseVeBProject vebProject)
			throws FileNotFoundException, IOException, ParserException {
		if (streams == null) {
			streams = new Vector<FileInputStream>();
		}
		CIFFileParser cifFileParser = new CIFFileParser(vebComponent.getFullPath());
		cifFileParser.parse();
		String cifDirectory = new File(vebComponent.getFullPath()).getParent() + File.separator;
		try {
			streams.add(new FileInputStream(vebComponent.getFullPath()));
			for (String file : cifFileParser.getFiles()) {
				streams.add(new FileInputStream(formatSlashInPath(cifDirectory + file)));
			}
		} catch (FileNotFoundException e) {
			for (FileInputStream stream : streams) {
				stream.close();
			}
			throw e;
		}
		for (String part : cifFileParser.getParts()) {
			for (BaseVeBComponent subComponent : vebProject.getBaseComponents()) {
				if (part.equals(subComponent.getRefName())) {
					try {
						getInputStreamForFiles(subComponent, streams, vebProject);
					} catch (ParserException e) {
						for (FileInputStream stream : streams) {
							stream.close();
						}
						throw e;
					}
					break;
				}
			}
		}
		return streams;
	}

	/**
	 * The existing file or folder whose path equals the given one apart from letter case, e.g.
	 * "/p/board/board.VEB" gives "/p/Board/Board.veb"; null when there is none. A name that exists
	 * as given is kept.
	 */
	public static String resolveCaseSensitivity(String path) {
		String[] names = formatSlashInPath(path).split(Pattern.quote(File.separator));
		String resolved = "";
		int first = 0;
		// An absolute path starts with "" (the root) or a drive such as "C:".
		if (names.length > 0 && (names[0].isEmpty() || names[0].endsWith(":"))) {
			resolved = names[0] + File.separator;
			first = 1;
		}
		for (int i = first; i < names.length; i++) {
			String name = names[i];
			if (!new File(resolved + name).exists()) {
				name = null;
				String[] entries = new File(resolved.isEmpty() ? "." : resolved).list();
				if (entries != null) {
					for (String entry : entries) {
						if (entry.equalsIgnoreCase(names[i])) {
							name = entry;
							break;
						}
					}
				}
				if (name == null) {
					return null;
				}
			}
			resolved += name + (i < names.length - 1 ? File.separator : "");
		}
		return resolved;
	}
}
