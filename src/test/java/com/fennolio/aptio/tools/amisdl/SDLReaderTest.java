/*
 * Tests reading SDL files (TOKEN … End blocks) into token lists and resolving references in token
 * values. One test loads a whole project through AMISDL, which fills a repository that the
 * GlobalRegistry singleton keeps per project path. Other tests build an AptioRepository, an
 * SDLProcessor or the SDLComparator singleton directly. Files go into a per-test temporary folder,
 * and logger messages are captured by a handler that is attached only while a lambda runs. Each
 * test that fills a shared singleton clears it at the end, since the state would otherwise carry
 * over into the next test.
 */
package com.fennolio.aptio.tools.amisdl;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.aptio.tools.amisdl.core.AptioRepository;
import com.fennolio.aptio.tools.amisdl.core.GlobalRegistry;
import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.aptio.tools.amisdl.core.SDLProcessor;
import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.aptio.tools.amisdl.objects.Token;
import com.fennolio.aptio.tools.amisdl.util.MutableInteger;
import com.fennolio.aptio.tools.amisdl.util.SDLUtil;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDL reader (TOKEN ... End blocks) and the evaluation of token values.
 */
class SDLReaderTest {

	@TempDir
	Path dir;

	/**
	 * Parent folders are created first, so a name like "Core/Core.cif" needs only one call. The
	 * full path is returned, and the tests pass it to SDLModel and expect it in messages.
	 */
	private String write(String name, String text) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
		return file.toString();
	}

	/**
	 * The block is TOKEN, a quoted Name line, a quoted Value line, any extra key lines and End.
	 * The extra text must end with its own newline; token("A", "1", "") gives four lines.
	 */
	private static String token(String name, String value, String extra) {
		return "TOKEN\n\tName  = \"" + name + "\"\n\tValue  = \"" + value + "\"\n" + extra + "End\n";
	}

	private static String expression(String name, String value) {
		return token(name, value, "\tTokenType = Expression\n");
	}

	/**
	 * The folder path with a trailing separator is the prefix that appears before file names in
	 * the reader's messages.
	 */
	private String path() {
		return dir.toString() + File.separator;
	}

	/** The messages VeBLogger shows to the user while the action runs. */
	private static Vector<String> messages(Runnable action) {
		// Vector is synchronized, so records published on another thread are added safely.
		final Vector<String> messages = new Vector<String>();
		Handler view = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Logger.getLogger returns the same logger for the same name. Removing the handler in
		// finally keeps it from collecting messages in later tests even when an assertion inside
		// the action fails.
		Logger channel = Logger.getLogger(VeBLogger.class.getName());
		channel.addHandler(view);
		try {
			action.run();
		} finally {
			channel.removeHandler(view);
		}
		return messages;
	}

	@Test
	void projectTokensAreReadAndEvaluated() throws Exception {
		// The [files] order, Core then Board, decides which SDL file counts as later.
		write("P.veb", "Version = \"1\"\nBoardFlavor = \"Board\"\nPlatforms = \"Board\"\n[files]\n"
				+ "\"Core/Core.cif\" = Private\n\"Board/Board.cif\" = Private\n");
		write("Core/Core.cif", "Name = \"Core\"\nRefName = \"Core\"\nCategory = \"Core\"\n[files]\n\"Core.sdl\"\n");
		write("Board/Board.cif", "Name = \"Board\"\nRefName = \"Board\"\nCategory = \"Flavor\"\n[files]\n\"Board.sdl\"\n");
		// The line "OUT_DIR = 1" outside any block must not become a token.
		write("Core/Core.sdl", "; text outside the blocks is not read\nOUT_DIR = 1\n\n"
				+ expression("OUT_DIR", "Build") + expression("BIOS_NAME", "core.rom"));
		write("Board/Board.sdl", expression("BIOS_NAME", " $(OUT_DIR)/$(ROM_BASE).rom ")
				+ expression("ROM_BASE", "$(BOARD)") + expression("BOARD", "Example")
				+ token("LITERAL", "$(OUT_DIR)", "") + expression("LOOP_A", "$(LOOP_B)") + expression("LOOP_B", "$(LOOP_A)"));
		VeBProject project = new VeBProject();
		project.load(dir.toString(), "P.veb", false);
		AMISDL amiSDL = new AMISDL();
		amiSDL.setVebProject(project);
		assertTrue(amiSDL.execute());

		SDLProcessor processor = new SDLProcessor(project.getPath());
		Vector<BaseToken> tokens = GlobalRegistry.getInstance().getAptioRepository(project.getPath()).getTokens();
		// The 8 tokens are 2 from Core and 6 from Board. Both BIOS_NAME blocks stay in the list,
		// and findBaseToken returns the board's.
		assertEquals(8, tokens.size());
		// The later file (the board) overrides; references are replaced, recursively or one level
		Token bios = (Token) processor.findBaseToken(tokens, "BIOS_NAME");
		String value = SDLUtil.stripSpace(bios.getValue());
		// With recursion, $(OUT_DIR) gives Build and $(ROM_BASE) gives $(BOARD), which gives
		// Example, so the result is Build/Example.rom. With one level only, $(BOARD) is left in
		// place. Each call gets a fresh budget of 200.
		assertEquals("Build/Example.rom", processor.getTokenValue(value, bios.getFlag(), new MutableInteger(200), true));
		assertEquals("Build/$(BOARD).rom", processor.getTokenValue(value, bios.getFlag(), new MutableInteger(200), false));
		BaseToken literal = processor.findBaseToken(tokens, "LITERAL");
		// LITERAL has no TokenType line, and its flag keeps the reference as text even with
		// recursion on.
		assertEquals("$(OUT_DIR)", processor.getTokenValue("$(OUT_DIR)", literal.getFlag(), new MutableInteger(200), true));
		assertNull(processor.findBaseToken(tokens, "MISSING"));

		// An unknown name and a cycle are reported and left as written; the budget ends the cycle
		MutableInteger budget = new MutableInteger(200);
		Vector<String> messages = messages(() -> {
			assertEquals("$(NOPE)/x", processor.getTokenValue("$(NOPE)/x", "Expression", new MutableInteger(200), true));
			assertEquals("$(LOOP_A)", processor.getTokenValue("$(LOOP_A)", "Expression", budget, true));
		});
		assertEquals(0, budget.getValue());
		// There is one message for NOPE and one for the cycle; only the first one's text is
		// checked.
		assertEquals(2, messages.size());
		assertTrue(messages.get(0).startsWith("Unknown token 'NOPE'"));

		// destroy empties the registry's repository for this project path.
		amiSDL.destroy();
		assertTrue(GlobalRegistry.getInstance().getAptioRepository(project.getPath()).getTokens().isEmpty());
	}

	@Test
	void aFileWithAnErrorIsReportedAndGivesNoTokens() throws Exception {
		Vector<SDLModel> files = new Vector<SDLModel>();
		files.add(new SDLModel(write("a.sdl", "TOKEN\n\tName = \"A\"\n\tValue\nEnd\n")));
		files.add(new SDLModel(write("b.sdl", "TOKEN\n\tValue = \"1\"\nEnd\n")));
		files.add(new SDLModel(write("c.sdl", expression("FIRST", "1") + "TOKEN\n\tName = C\nEnd\n")));
		files.add(new SDLModel(write("d.sdl", "\nTOKEN\n\tName = \"D\"\n\tValue = 1\n")));
		files.add(new SDLModel(write("good.sdl", expression("GOOD", "1"))));
		files.add(new SDLModel(path() + "missing.sdl"));
		AptioRepository repository = new AptioRepository();
		final boolean[] status = new boolean[1];
		Vector<String> messages = messages(() -> status[0] = repository.load(files));

		// load returns false when any file fails, but good.sdl still adds its token. c.sdl's valid
		// FIRST block is dropped along with its file.
		assertFalse(status[0]);
		assertEquals(1, repository.getTokens().size());
		assertEquals("GOOD", repository.getTokens().get(0).getName());
		// Messages take the form "file(line): text", end in a newline, and come in the order the
		// files were given. A file that can't be read has no line number.
		assertEquals(path() + "a.sdl(3): Expected 'Key = Value' or End, found \"Value\"\n", messages.get(0));
		assertEquals(path() + "b.sdl(1): TOKEN without Name\n", messages.get(1));
		assertEquals(path() + "c.sdl(6): TOKEN 'C' without Value\n", messages.get(2));
		assertEquals(path() + "d.sdl(2): TOKEN is not closed by End\n", messages.get(3));
		assertTrue(messages.get(4).startsWith(path() + "missing.sdl: Can't read the file"));
		assertEquals(5, messages.size());
	}

	@Test
	void masterTokenDecidesWhetherTheComponentIsActive() throws Exception {
		// USB_ENABLE resolves through $(ON) to 1 in the repository registered under path(), the
		// same path the processor is made for.
		AptioRepository repository = new AptioRepository();
		Vector<SDLModel> project = new Vector<SDLModel>();
		project.add(new SDLModel(write("Enable.sdl", expression("USB_ENABLE", "$(ON)") + expression("ON", "1"))));
		repository.load(project);
		GlobalRegistry.getInstance().setAptioRepository(path(), repository);
		write("Usb.sdl", token("USB_SUPPORT", "$(USB_ENABLE)", "\tTokenType = Expression\n\tMaster = Yes\n"));
		write("Off.sdl", token("SUPPORT", "0", "\tMaster = Yes\n") + expression("OTHER", "1"));
		write("Plain.sdl", expression("PLAIN", "0"));
		write("Broken.sdl", "TOKEN\n");

		SDLProcessor processor = new SDLProcessor(path());
		// Usb.sdl's master token evaluates to 1, so the component is active. Off.sdl's master is
		// 0, so it is inactive. A file with no master token counts as active, and a file that
		// fails to parse counts as inactive. getSDLModel takes both a bare name and a full path.
		assertTrue(processor.checkMasterFlagRecursive(processor.getSDLModel("Usb.sdl")));
		assertFalse(processor.checkMasterFlagRecursive(processor.getSDLModel(path() + "Off.sdl")));
		assertTrue(processor.checkMasterFlagRecursive(processor.getSDLModel("Plain.sdl")));
		assertFalse(processor.checkMasterFlagRecursive(processor.getSDLModel("Broken.sdl")));
		// The registered repository is removed so that later tests don't see it.
		GlobalRegistry.getInstance().removeAptioRepository(path());
	}

	@Test
	void comparatorCollectsTheTokensBeforeAndAfterAnUpdate() throws Exception {
		SDLModel sdl = new SDLModel(write("Board.sdl", expression("A", "1")));
		// The old and new lists are static and shared, so destroyResource empties them first. The
		// second getSDLObjects call reads the rewritten file, A=2 and B=1, into the new list.
		SDLComparator comparator = SDLComparator.getInstance(path());
		SDLComparator.destroyResource();
		comparator.getSDLObjects(sdl, SDLComparator.getOldSdlList());
		write("Board.sdl", expression("A", "2") + expression("B", "1"));
		comparator.getSDLObjects(sdl, SDLComparator.getNewSdlList());
		assertEquals("1", ((Token) SDLComparator.getOldSdlList().get(0)).getValue());
		assertEquals(2, SDLComparator.getNewSdlList().size());
		SDLComparator.destroyResource();
		assertTrue(SDLComparator.getOldSdlList().isEmpty() && SDLComparator.getNewSdlList().isEmpty());
	}
}
