/*
 * Writes the same small component tree as a zip and as a 7z archive with Apache Commons Compress.
 * It then checks that ExtractorUtil.extract unpacks either one into a project folder. A file of
 * neither format is refused, and its target folder is not created. All three files share the
 * .cache extension, so extract cannot tell them apart by name.
 */
package com.fennolio.veb.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project cache of a quick download is a zip or a 7z archive. */
class ExtractorUtilTest {

	/**
	 * The content of the one cif file in both archives, compared after extraction.
	 */
	private static final byte[] CIF = "[files]\n".getBytes(StandardCharsets.UTF_8);

	@Test
	void extractsZipAndSevenZipIntoTheProject(@TempDir Path dir) throws Exception {
		File zip = dir.resolve("a.cache").toFile();
		try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
			// An explicit directory entry, marked by its trailing slash.
			out.putArchiveEntry(new ZipArchiveEntry("Core/"));
			out.closeArchiveEntry();
			out.putArchiveEntry(new ZipArchiveEntry("Core/Core.cif"));
			out.write(CIF);
			out.closeArchiveEntry();
		}
		File sevenZ = dir.resolve("b.cache").toFile();
		try (SevenZOutputFile out = new SevenZOutputFile(sevenZ)) {
			SevenZArchiveEntry folder = new SevenZArchiveEntry();
			folder.setName("Core");
			// 7z entries mark a folder by this flag, not by a trailing slash in the name.
			folder.setDirectory(true);
			out.putArchiveEntry(folder);
			out.closeArchiveEntry();
			SevenZArchiveEntry file = new SevenZArchiveEntry();
			file.setName("Core/Core.cif");
			out.putArchiveEntry(file);
			out.write(CIF);
			out.closeArchiveEntry();
		}

		// The zip target ends with a separator and the 7z target below doesn't; both forms must
		// work.
		assertTrue(ExtractorUtil.extract(zip.getPath(), dir.resolve("p1").toString() + File.separator));
		assertEquals("[files]\n", Files.readString(dir.resolve("p1/Core/Core.cif")));
		assertTrue(ExtractorUtil.extract(sevenZ.getPath(), dir.resolve("p2").toString()));
		assertEquals("[files]\n", Files.readString(dir.resolve("p2/Core/Core.cif")));
		// anything else is refused
		Files.write(dir.resolve("c.cache"), CIF);
		assertFalse(ExtractorUtil.extract(dir.resolve("c.cache").toString(), dir.resolve("p3").toString()));
		assertFalse(Files.exists(dir.resolve("p3")));
	}
}
