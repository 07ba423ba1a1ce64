/*
 * Unpacks a zip or 7z archive into a folder: extract sniffs the first bytes to pick a reader, then
 * passes every entry to write. write checks the target path, creates folders and copies file
 * contents over any existing file.
 */
package com.fennolio.veb.ui.util;

import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;

/**
 * Unpacks archives such as the project cache of a quick download.
 */
public class ExtractorUtil {

	/**
	 * Unpacks a zip or 7z archive, told apart by its first bytes, into destDir. Existing files are
	 * overwritten.
	 *
	 * @return true when every entry was written; false for any other format or on an error, which
	 *         is logged
	 */
	public static boolean extract(String archive, String destDir) {
		File dest = new File(destDir);
		try {
			// Six bytes are enough for both matches checks. readFully may read fewer from a short
			// file, and length passes that count on, so a tiny or empty file matches neither
			// format.
			byte[] signature = new byte[6];
			int length;
			try (InputStream in = new FileInputStream(archive)) {
				length = IOUtils.readFully(in, signature);
			}
			if (ZipArchiveInputStream.matches(signature, length)) {
				try (ZipFile zip = ZipFile.builder().setFile(archive).get()) {
					for (ZipArchiveEntry entry : Collections.list(zip.getEntries())) {
						try (InputStream in = zip.getInputStream(entry)) {
							write(dest, entry.getName(), entry.isDirectory(), in);
						}
					}
				}
				// True is reached only after every entry was written. An IOException from any
				// entry, including a rejected path, jumps to the catch and returns false, leaving
				// the entries already written on disk.
				return true;
			}
			if (SevenZFile.matches(signature, length)) {
				try (SevenZFile sevenZ = SevenZFile.builder().setFile(archive).get()) {
					for (SevenZArchiveEntry entry : sevenZ.getEntries()) {
						try (InputStream in = sevenZ.getInputStream(entry)) {
							write(dest, entry.getName(), entry.isDirectory(), in);
						}
					}
				}
				return true;
			}
			VeBLogger.getInstance().log("\n" + archive + " is neither a zip nor a 7z archive\n");
		} catch (IOException e) {
			VeBLogger.getInstance().log("\nUnable to extract " + archive + ": " + e.getMessage() + "\n");
		}
		return false;
	}

	private static void write(File dest, String name, boolean isDirectory, InputStream in) throws IOException {
		File target = new File(dest, name);
		Path root = dest.getCanonicalFile().toPath();
		if (!target.getCanonicalFile().toPath().startsWith(root)) {
			throw new IOException("Archive entry lies outside the destination: " + name);
		}
		if (isDirectory) {
			target.mkdirs();
			return;
		}
		target.getParentFile().mkdirs();
		Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
