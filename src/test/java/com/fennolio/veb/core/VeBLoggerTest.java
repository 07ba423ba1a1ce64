package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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

	@Test
	void ideMessagesGoToTheListeningLogView() {
		final Vector<LogRecord> records = new Vector<LogRecord>();
		Handler view = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger channel = Logger.getLogger(VeBLogger.class.getName());
		channel.addHandler(view);
		try {
			VeBLogger.getInstance().log(Level.WARNING, "Couldn't launch Doxywizard");
		} finally {
			channel.removeHandler(view);
		}
		assertEquals(1, records.size());
		assertEquals(Level.WARNING, records.get(0).getLevel());
		assertEquals("Couldn't launch Doxywizard", records.get(0).getMessage());
	}
}
