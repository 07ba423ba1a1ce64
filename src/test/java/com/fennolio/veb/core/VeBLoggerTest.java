/*
 * Checks that, outside IDE mode, VeBLogger appends each message to an added log file exactly as
 * given, with no line breaks added, until removeLogger detaches the file. The logger is a shared
 * singleton, so the finally block restores IDE mode.
 */
package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VeBLoggerTest {

	@Test
	void headlessLogFileGetsMessagesUntilRemoved(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("robo.log");
		Files.writeString(log, "build:\n");
		VeBLogger logger = VeBLogger.getInstance();
		logger.setIsIDE(false);
		try {
			logger.addLogger(log.toString());
			logger.log("Get a.cif: ");
			logger.log(Level.WARNING, "OK\n");
			logger.removeLogger();
			logger.log("not in the file\n");
		} finally {
			logger.setIsIDE(true);
		}
		// Appended to what the file held, each message as given.
		assertEquals("build:\nGet a.cif: OK\n", Files.readString(log));
	}
}
