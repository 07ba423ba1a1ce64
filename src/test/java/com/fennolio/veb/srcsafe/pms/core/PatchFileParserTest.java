/*
 * Tests patch files written by PatchInfo.writePatchFile and read by PatchFileParser.parsePatchFile
 * into a fresh PatchInfo, field by field. It also covers PatchManager.addUsedProject editing a
 * saved file and PushInfo.load resolving a pulled patch from a Subversion repository through the
 * commander set on SrcSafeObject. It checks that a missing or malformed file returns false and
 * leaves entries already in the PatchInfo untouched. The component helper gives every component
 * the database "db", which reads back as "SS: db;<path>;".
 */
package com.fennolio.veb.srcsafe.pms.core;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.amisvn.core.AMISVNCommander;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.SVNUrl;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapter;

class PatchFileParserTest {

	/**
	 * The label matters only for component changes, where the change string joins the action and
	 * the label.
	 */
	private static VeBComponent component(String ssPath, String label) {
		VeBComponent component = new VeBComponent();
		component.setSSBase("db");
		component.setSSPath(ssPath);
		component.setSSLabel(label);
		return component;
	}

	@Test
	void aWrittenPatchFileReadsBackThroughPatchFileParser(@TempDir Path dir) throws Exception {
		// An EIP iteration with an existing and a newly added file, used by two projects.
		PatchIterator eip = new PatchIterator();
		// The ID and the sequence number together form the key "EIP12.03" that the read-back list
		// is checked against.
		eip.setPatchID("EIP12");
		eip.setSequenceNumber("03");
		// The comment holds tabs and a newline, and it must read back unchanged.
		eip.setPatchComment("[TAG]\t\t\tEIP12\n[Category]   \tBug Fix");
		eip.setGeneratedProject("Board");
		eip.addUsedProject("Other");
		eip.addFileModInfo("$/Core/Core.c", "Core", "Core.c");
		eip.addFileModInfo("$/Core/New.h", "Core", "Inc/New.h");
		eip.addCompRefName("Core");
		eip.getFileModInfo().get(0).setOrgVersion("10");
		eip.getFileModInfo().get(0).setModVersion("12");
		// The second entry is newly added, so it gets only a modified version and no original one.
		eip.getFileModInfo().get(1).setNewlyAdded(true);
		eip.getFileModInfo().get(1).setModVersion("12");
		// A published, revoked security patch that changed the project's components.
		PatchIterator sec = new PatchIterator();
		sec.setPatchID("SP41");
		// The patch is marked as no longer valid, and it must read back invalid.
		sec.setValid(false);
		sec.setPublishUrl("Master_001.xml");
		sec.setOriginalSecID("SP7.01");
		HashMap<VeBComponent, String> changes = new HashMap<VeBComponent, String>();
		// The change string "AddedUSB_2" reads back as the action "Added" and the label "USB_2".
		changes.put(component("$/Lib/Usb", "USB_2"), "AddedUSB_2");
		sec.addComponentInfo(changes);
		sec.setIsComponentPatch(true);

		PatchInfo written = new PatchInfo();
		// Each iterator is keyed by its toString, which gives "EIP12.03" and "SP41" here.
		written.addPatchIterator(eip.toString(), eip);
		written.addPatchIterator(sec.toString(), sec);
		written.setPatchFilePath(dir.resolve("EIP12.xml").toString());
		written.writePatchFile();

		PatchInfo read = new PatchInfo();
		assertTrue(PatchFileParser.parsePatchFile(written.getPatchFilePath(), read));
		// Comparing List.copyOf of the key set checks that the parsed iterators keep the order
		// they were written in.
		assertEquals(List.of("EIP12.03", "SP41"), List.copyOf(read.getPatchIteratorList().keySet()));

		PatchIterator eipRead = read.getPatchIteratorList().get("EIP12.03");
		assertEquals(List.of("EIP12", "03", eip.getPatchComment(), "Board", List.of("Other"), List.of("Core")),
				List.of(eipRead.getPatchID(), eipRead.getSequenceNumber(), eipRead.getPatchComment(),
						eipRead.getGeneratedProject(), eipRead.getUsedProjectList(), eipRead.getCompRefNameList()));
		assertTrue(eipRead.isValid());
		// None of these flags was set on the EIP iteration, so all three must read back false.
		assertFalse(eipRead.isSecPatch() || eipRead.isImported() || eipRead.getIsComponentPatch());
		FileModificationInfo changed = eipRead.getFileModInfo().get(0);
		FileModificationInfo added = eipRead.getFileModInfo().get(1);
		assertEquals(List.of("$/Core/Core.c", "Core", "10", "12"),
				List.of(changed.getFilePath(), changed.getCompRefName(), changed.getOrgVersion(), changed.getModVersion()));
		assertFalse(changed.isNewlyAddedFile());
		assertEquals(List.of("$/Core/New.h", "Inc/New.h", "12"),
				List.of(added.getFilePath(), added.getRelativePath(), added.getModVersion()));
		assertTrue(added.isNewlyAddedFile());
		// Entries read from a file are committed ones.
		assertTrue(eipRead.getNotModifiedFileInfo().isEmpty());

		PatchIterator secRead = read.getPatchIteratorList().get("SP41");
		// SP41 had no sequence number, which reads back as an empty string.
		assertEquals(List.of("", "Master_001.xml", "SP7.01"),
				List.of(secRead.getSequenceNumber(), secRead.getPublishUrl(), secRead.getOriginalSecID()));
		assertFalse(secRead.isValid());
		// isSecPatch is true after reading even though the test set no such flag on sec.
		assertTrue(secRead.isSecPatch() && secRead.getIsComponentPatch());
		ComponentModificationInfo usb = secRead.getComponentInfo().get(0);
		assertEquals(List.of("SS: db;$/Lib/Usb;", "Added", "USB_2"), List.of(usb.getSSPath(), usb.getAction(), usb.getLabel()));
		// Beyond the single fields, the read iterator must equal the written one under equals.
		assertEquals(secRead, sec);
	}

	@Test
	void aUsedProjectIsAddedToTheSavedPatchFile(@TempDir Path dir) throws Exception {
		PatchIterator eip = new PatchIterator();
		// The iterator is found later under the key "EIP5.01".
		eip.setPatchInfo("EIP5.01");
		eip.addUsedProject("Other");
		PatchInfo written = new PatchInfo();
		written.addPatchIterator(eip.toString(), eip);
		written.setPatchFilePath(dir.resolve("EIP5.xml").toString());
		written.writePatchFile();

		// addUsedProject rewrites the saved file at this path, and the new name follows the
		// existing "Other".
		PatchManager.addUsedProject(written.getPatchFilePath(), "Board");
		PatchInfo read = new PatchInfo();
		assertTrue(PatchFileParser.parsePatchFile(written.getPatchFilePath(), read));
		assertEquals(List.of("Other", "Board"), read.getPatchIteratorList().get("EIP5.01").getUsedProjectList());
	}

	/** Pull Patch's push file, read again: a pulled component patch keeps its component path. */
	@Test
	void aPulledComponentPatchReadFromThePushFileListsItsComponent(@TempDir Path dir) throws Exception {
		// SP3 changed Usb; its patch file is $/Patches/SP/00/00/SP3.xml of a new repository.
		PatchIterator sec = new PatchIterator();
		sec.setPatchID("SP3");
		sec.addFileModInfo("$/Core/Core.c", "Core", "Core.c");
		sec.addCompRefName("Core");
		HashMap<VeBComponent, String> changes = new HashMap<VeBComponent, String>();
		changes.put(component("$/Lib/Usb", "USB_2"), "AddedUSB_2");
		sec.addComponentInfo(changes);
		PatchInfo written = new PatchInfo();
		written.addPatchIterator(sec.toString(), sec);
		Files.createDirectories(dir.resolve("imp/Patches/SP/00/00"));
		written.setPatchFilePath(dir.resolve("imp/Patches/SP/00/00/SP3.xml").toString());
		// The patch file is written inside the import tree, so after the import it sits at
		// $/Patches/SP/00/00/SP3.xml in the repository.
		written.writePatchFile();
		File repository = dir.resolve("repo").toFile();
		JhlClientAdapter svn = new JhlClientAdapter();
		svn.createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		svn.doImport(dir.resolve("imp").toFile(), new SVNUrl("file://" + repository.getAbsolutePath()), "import", true);
		// headless, as RoboVeB runs: no log view, no error log, and the cache's lock file made here
		VeBLogger.getInstance().setIsIDE(false);
		new VeBCommonPluginActivator();
		CommonUtils.roboVeB = true;
		File lockFile = new File(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat");
		lockFile.getParentFile().mkdirs();
		lockFile.createNewFile();
		String alias = "test" + System.nanoTime();
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		try {
			assertTrue(commander.openDB(alias, "", "", "file://" + repository.getAbsolutePath()), commander.getLastErrorMessage());
			// PushInfo reaches the repository through this commander; the finally block sets it
			// back to null.
			SrcSafeObject.getInstance().setCommander(commander);
			// The push file only names SP3 as an applied, pulled patch; everything else comes from
			// the patch file in the repository.
			Path pushFile = Files.writeString(dir.resolve("example.patch"),
					"<Patches><Applied><Pulled><Patch ID=\"SP3\"/></Pulled></Applied></Patches>");

			PushInfo pushInfo = new PushInfo();
			pushInfo.load(pushFile.toString());
			// The one map value lists SP3's changed file first, then its component path in the
			// "SS: db;<path>;" form.
			assertEquals(List.of(List.of("$/Core/Core.c", "SS: db;$/Lib/Usb;")), List.copyOf(pushInfo.getAppliedPullPatchesMap().values()));
		} finally {
			SrcSafeObject.getInstance().setCommander(null);
			SrcSafeUtils.deleteDir(new File(SSCmdTarget.getCacheRootDir(), alias));
			VeBLogger.getInstance().setIsIDE(true);
			CommonUtils.roboVeB = false;
		}
	}

	@Test
	void aMissingOrBrokenFileIsFalseAndKeepsWhatWasRead(@TempDir Path dir) throws Exception {
		PatchInfo patchInfo = new PatchInfo();
		PatchIterator kept = new PatchIterator();
		kept.setPatchInfo("TAG1.01");
		// This entry stands for data read earlier, which both failing parses must leave in place.
		patchInfo.addPatchIterator(kept.toString(), kept);

		// No file exists at this path.
		assertFalse(PatchFileParser.parsePatchFile(dir.resolve("Master_002.xml").toString(), patchInfo));
		File broken = dir.resolve("broken.xml").toFile();
		// The XML breaks off inside the first element.
		Files.writeString(broken.toPath(), "<Patches><Patch PatchId=\"EIP1\"");
		assertFalse(PatchFileParser.parsePatchFile(broken.getPath(), patchInfo));
		assertEquals(List.of("TAG1.01"), List.copyOf(patchInfo.getPatchIteratorList().keySet()));
	}
}
