/*
 * Exercises RSSCommander end to end against an RSSServer that is started once for the class on a
 * temporary directory holding a Main database folder and a users file. Each test opens its own
 * commander through open and works in a project of its own name, so the tests don't touch each
 * other's items. Within a test the steps must keep their order: a file is added before it is
 * checked out, and checked in before it is labelled. The last three tests need no server; they
 * write a request with writeToBuffer, read it back with readFromBuffer and compare the fields.
 */
package com.fennolio.veb.srcsafe.rss.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.rss.RSSServer;

/**
 * RSSCommander against the stand-in server. Without a workbench the commander has no preference
 * ToolsOptionsSourceControlIPPortDeflt and connects to its default port 755, so the server listens
 * there.
 */
class RSSCommanderTest {
	/**
	 * Static and shared by every test in the class, because the server's files must outlive each
	 * single test.
	 */
	@TempDir
	static Path serverDir;
	/**
	 * Started in startServer before any test and closed in stopServer after the last one.
	 */
	static RSSServer server;

	@BeforeAll
	static void startServer() throws Exception {
		// Creates the Main database folder that every commander opens.
		Files.createDirectories(serverDir.resolve("Main"));
		// One name=password pair per line; the three users serve as the usual user, the user who
		// is refused a checkout and the user whose password is changed.
		Files.writeString(serverDir.resolve("users.properties"), "alice=secret\nbob=pass\ncarol=old1\n");
		server = new RSSServer(serverDir.toFile(), 755);
		server.start();
	}

	@AfterAll
	static void stopServer() throws Exception {
		// Closing the server frees the port for any later run.
		server.close();
	}

	/**
	 * Returns the commander even when the login fails, so callers check isDBOpened or
	 * getLastErrorMessage themselves.
	 */
	private static RSSCommander open(String user, String password) {
		RSSCommander commander = new RSSCommander("RSS", "Main");
		commander.openDB("Main", user, password, "127.0.0.1");
		return commander;
	}

	/**
	 * Makes an existing file writable before overwriting it; for a file that doesn't exist yet,
	 * setWritable just returns false and the write goes ahead.
	 */
	private static Path write(Path file, String content) throws Exception {
		Files.createDirectories(file.getParent());
		file.toFile().setWritable(true);
		return Files.writeString(file, content);
	}

	@Test
	void addedFileComesBackWhole(@TempDir Path local) throws Exception {
		// Over 1500 bytes, so the messages both ways are bzip2-compressed before encryption.
		String content = "int main(void) { return 0; }\n".repeat(100);
		// Each line is 29 bytes, so 100 of them give 2900 bytes, well over the 1500-byte mark.
		Path source = write(local.resolve("a.c"), content);
		RSSCommander commander = open("alice", "secret");
		// Each assertion passes the last error message, so a failure shows the server's reason.
		assertTrue(commander.isDBOpened(), commander.getLastErrorMessage());
		// Creates the nested project Add/Sub under the root in one call; the later paths use
		// $/Add/Sub.
		assertTrue(commander.createProject("$/", "Add/Sub", ""), commander.getLastErrorMessage());
		assertTrue(commander.internalAddFile("$/Add/Sub", "a.c", source.toString(), "first", 0, null, null), commander.getLastErrorMessage());

		Path copy = local.resolve("copy/a.c");
		// The copy folder doesn't exist yet, so the get has to create it before writing the file.
		assertTrue(commander.internalGetFile("$/Add/Sub/a.c", copy.toString(), 0, ""), commander.getLastErrorMessage());
		assertArrayEquals(content.getBytes(), Files.readAllBytes(copy));
		// The server must also report the fetched copy as identical.
		assertFalse(commander.isFileDifferent("$/Add/Sub/a.c", copy.toString(), ""));
		// The test expects type 1 for a file and 8 for a project.
		assertEquals(1, commander.getSSItemType("$/Add/Sub/a.c"));
		assertEquals(8, commander.getSSItemType("$/Add"));
		// The *.c filter over $/Add/Sub returns a.c as its first item.
		assertEquals("a.c", commander.getSSItems("$/Add/Sub", 8, "*.c", "").get(0).getItemName());
		commander.closeDB();
	}

	@Test
	void fileIsGotIntoAFolderOfTheSameName(@TempDir Path local) throws Exception {
		Path source = write(local.resolve("src/Makefile"), "all:\n");
		RSSCommander commander = open("alice", "secret");
		commander.createProject("$/", "Make", "");
		commander.internalAddFile("$/Make", "Makefile", source.toString(), "first", 0, null, null);

		// The target folder is named like the file, so the get has to create a folder called
		// Makefile rather than clash with a file of that name.
		Path copy = local.resolve("Makefile/Makefile");
		assertTrue(commander.internalGetFile("$/Make/Makefile", copy.toString(), 0, ""), commander.getLastErrorMessage());
		assertEquals("all:\n", Files.readString(copy));
		commander.closeDB();
	}

	@Test
	void checkedInVersionsAreLabelledAndGotBack(@TempDir Path local) throws Exception {
		Path file = write(local.resolve("b.c"), "v1");
		RSSCommander commander = open("alice", "secret");
		commander.createProject("$/", "Label", "");
		commander.internalAddFile("$/Label", "b.c", file.toString(), "first", 0, null, null);
		// Checks the file out to its own local path; the test expects status 2 while the caller
		// holds the checkout.
		assertTrue(commander.internalCheckOut("$/Label/b.c", file.toString(), "", 0), commander.getLastErrorMessage());
		assertEquals(2, commander.getCheckOutInformation("$/Label/b.c").getFileCheckOutStatus());
		write(file, "v2");
		// This check-in makes version 2, which the label L1 will name.
		assertTrue(commander.internalCheckIn("$/Label/b.c", file.toString(), "second", 0, null, null, null), commander.getLastErrorMessage());
		// Labels the whole project $/Label with the comment "release".
		assertTrue(commander.internalSetLabel("$/Label", "L1", "release", ""), commander.getLastErrorMessage());
		commander.internalCheckOut("$/Label/b.c", file.toString(), "", 0);
		write(file, "v3");
		commander.internalCheckIn("$/Label/b.c", file.toString(), "third", 0, null, null, null);
		// Once checked in, the status drops back to 0.
		assertEquals(0, commander.getCheckOutInformation("$/Label/b.c").getFileCheckOutStatus());

		// A project label names the versions current when it was set.
		Path old = local.resolve("old/b.c");
		// Getting by L1 returns v2 even though v3 is now the newest version.
		assertTrue(commander.internalGetByVersion("$/Label/b.c", old.toString(), "L1"), commander.getLastErrorMessage());
		assertEquals("v2", Files.readString(old));
		// The last argument "1" asks for version 1 by number and overwrites the same local file.
		assertTrue(commander.internalGetFile("$/Label/b.c", old.toString(), 0, "1"));
		assertEquals("v1", Files.readString(old));

		// Newest first; the label shows with its comment when labels are asked for.
		SSHistoryOptions options = new SSHistoryOptions();
		options.setIncludeLabel(true);
		List<String> entries = new ArrayList<String>();
		for (SSHistory entry : commander.getHistory("$/Label/b.c", options, 0)) {
			// For version 3 this gives "3 Checked in third", then an empty label, a space and an
			// empty label comment, which is why most expected strings end in a space.
			entries.add(entry.getVersion() + " " + entry.getAction() + " " + entry.getComment() + entry.getLabel() + " " + entry.getLabelComment());
		}
		// Four entries, newest first; the label entry carries version 2, the version it was set
		// on.
		assertEquals(List.of("3 Checked in third ", "2 Labeled L1 release", "2 Checked in second ", "1 Added first "), entries);
		Vector<String> files = new Vector<String>(List.of("b.c"));
		options.setIncludeLabel(false);
		SSFileReportOptions report = new SSFileReportOptions();
		// The report reuses the same history options, now with labels turned off.
		report.setHistoryOptionsRecord(options);
		report.setKeyword("i");
		assertEquals(2, commander.getFileReports("$/Label/", files, report, 0).size());
	}

	@Test
	void othersAndWrongKeysAreRefused(@TempDir Path local) throws Exception {
		// A wrong password leaves the database closed and sets an exact error text.
		RSSCommander stranger = open("alice", "wrong");
		assertFalse(stranger.isDBOpened());
		assertEquals("Invalid user name or password.", stranger.getLastErrorMessage());

		Path file = write(local.resolve("c.c"), "alice's");
		RSSCommander alice = open("alice", "secret");
		alice.createProject("$/", "Refuse", "");
		alice.internalAddFile("$/Refuse", "c.c", file.toString(), "", 0, null, null);
		// The first user holds the checkout, so the second user's attempt below must fail.
		alice.internalCheckOut("$/Refuse/c.c", file.toString(), "", 0);
		RSSCommander bob = open("bob", "pass");
		// The refusal's message names the path and the user who holds it.
		assertFalse(bob.internalCheckOut("$/Refuse/c.c", local.resolve("bob/c.c").toString(), "", 0));
		assertEquals("$/Refuse/c.c is checked out by alice.", bob.getLastErrorMessage());
		// From the other user's side the status is 1, against the 2 the holder sees.
		assertEquals(1, bob.getCheckOutInformation("$/Refuse/c.c").getFileCheckOutStatus());
		// The test expects item type 2 here, unlike the 1 seen for a file that nobody else has
		// checked out.
		assertEquals(2, bob.getSSItemType("$/Refuse/c.c"));

		// The alias dialog's fetch: the server's databases, for a user who logs in.
		assertEquals(List.of("Main"), new RSSCommander("RSS", "").getAliasesFromServer("127.0.0.1", "alice", "secret"));
		// Bad credentials give an empty list, not a failure.
		assertTrue(new RSSCommander("RSS", "").getAliasesFromServer("127.0.0.1", "alice", "wrong").isEmpty());

		// The new password is sent under the old one's key; afterwards only the new one logs in.
		assertTrue(new RSSCommander("RSS", "Main").changePassword("127.0.0.1", "carol", "old1", "new1"));
		assertFalse(open("carol", "old1").isDBOpened());
		assertTrue(open("carol", "new1").isDBOpened());
	}

	@Test
	void checkOutAndUndoOfAShortFileWriteIt(@TempDir Path local) throws Exception {
		// A 7-byte file, far under the 1500-byte compression mark.
		Path file = write(local.resolve("s.c"), "int s;\n");
		RSSCommander commander = open("alice", "secret");
		commander.createProject("$/", "Short", "");
		commander.internalAddFile("$/Short", "s.c", file.toString(), "", 0, null, null);
		Path copy = local.resolve("copy/s.c");
		// Checks out to a path other than the one added from; the checkout must write the server's
		// copy there.
		assertTrue(commander.internalCheckOut("$/Short/s.c", copy.toString(), "", 0), commander.getLastErrorMessage());
		assertEquals("int s;\n", Files.readString(copy));
		write(copy, "dropped");
		// Same Undo Check Out flags as in the next test, here applied to the short file.
		assertTrue(commander.internalUndoCheckOut(List.of("$/Short/s.c"), List.of(copy.toString()), 1536 | 262144), commander.getLastErrorMessage());
		assertEquals("int s;\n", Files.readString(copy));
	}

	@Test
	void undoCheckOutGivesBackTheServersCopy(@TempDir Path local) throws Exception {
		// 29 bytes twice makes 58 bytes, longer than the short file of the previous test but still
		// uncompressed.
		String kept = "int kept(void) { return 1; }\n".repeat(2);
		Path file = write(local.resolve("u.c"), kept);
		RSSCommander commander = open("alice", "secret");
		commander.createProject("$/", "Undo", "");
		commander.internalAddFile("$/Undo", "u.c", file.toString(), "", 0, null, null);
		commander.internalCheckOut("$/Undo/u.c", file.toString(), "", 0);
		write(file, "dropped");
		// The flags of Undo Check Out with "replace the local copy" ticked.
		assertTrue(commander.internalUndoCheckOut(List.of("$/Undo/u.c"), List.of(file.toString()), 1536 | 262144), commander.getLastErrorMessage());
		assertEquals(kept, Files.readString(file));
		// Undoing also clears the checkout status back to 0.
		assertEquals(0, commander.getCheckOutInformation("$/Undo/u.c").getFileCheckOutStatus());
	}

	@Test
	void deletedFileIsGoneFromTheDatabase(@TempDir Path local) throws Exception {
		Path file = write(local.resolve("d.c"), "x");
		RSSCommander commander = open("alice", "secret");
		commander.createProject("$/", "Delete", "");
		commander.internalAddFile("$/Delete", "d.c", file.toString(), "", 0, null, null);
		// After the removal, getting the file must fail.
		assertTrue(commander.internalRemoveFile("$/Delete/d.c", 0), commander.getLastErrorMessage());
		assertFalse(commander.internalGetFile("$/Delete/d.c", local.resolve("copy/d.c").toString(), 0, ""));
	}

	@Test
	void historyRequestReadsWhatItWrites() {
		// A from-date but no to-date, then the user and the flags.
		RSSGetHistoryRequest request = new RSSGetHistoryRequest();
		request.setItemName("$/Label/b.c");
		request.setCanIncludeLabel(true);
		request.setFromDateAvailable(true);
		request.setFromDate(new Date());
		request.setUser("alice");
		request.setFlags(0x2000);
		byte[] written = request.writeToBuffer();
		RSSGetHistoryRequest read = new RSSGetHistoryRequest();
		// readFromBuffer returns the number of bytes it consumed, which must equal the whole
		// written buffer.
		assertEquals(written.length, read.readFromBuffer(written));
		assertEquals("$/Label/b.c", read.getItemName());
		assertTrue(read.isCanIncludeLabel() && read.isFromDateAvailable() && !read.isToDateAvailable());
		// With no to-date written, the read request keeps its to-date null.
		assertNull(read.getToDate());
		assertNotNull(read.getFromDate());
		assertEquals("alice", read.getUser());
		assertEquals(0x2000, read.getFlags());
	}

	@Test
	void fileReportsRequestWithoutBugNumberKeepsItsLabel() {
		RSSGetFileReportsRequest request = new RSSGetFileReportsRequest();
		// No bug number is set, so the bug number reads back as "" and the from label after it
		// must still arrive intact.
		request.setFilesList(new Vector<String>(List.of("b.c")));
		request.setFromLabel("L1");
		RSSGetFileReportsRequest read = new RSSGetFileReportsRequest();
		read.readFromBuffer(request.writeToBuffer());
		assertEquals(List.of("b.c"), read.getFilesList());
		assertEquals("", read.getBugNumString());
		assertEquals("L1", read.getFromLabel());
	}

	@Test
	void openDbRequestWithoutUserNameKeepsThePassword() {
		RSSOpenDbRequest request = new RSSOpenDbRequest();
		// writeToBuffer puts this id in the first four bytes, which is why the read below starts
		// at offset 4 and expects four bytes fewer.
		request.cmdId = 1;
		request.setDbPath("Main");
		request.setPassword("secret");
		byte[] written = request.writeToBuffer();
		// The request after its command id.
		RSSOpenDbRequest read = new RSSOpenDbRequest();
		assertEquals(written.length - 4, read.readFromBuffer(Arrays.copyOfRange(written, 4, written.length)));
		assertEquals("Main", read.getDbPath());
		// The unset user name reads back as "", and the password written after it must not be
		// shifted.
		assertEquals("", read.getUserName());
		assertEquals("secret", read.getPassword());
	}
}
