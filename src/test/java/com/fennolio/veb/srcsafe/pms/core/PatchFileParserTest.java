package com.fennolio.veb.srcsafe.pms.core;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.core.VeBComponent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PatchFileParserTest {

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
		eip.setPatchID("EIP12");
		eip.setSequenceNumber("03");
		eip.setPatchComment("[TAG]\t\t\tEIP12\n[Category]   \tBug Fix");
		eip.setGeneratedProject("Board");
		eip.addUsedProject("Other");
		eip.addFileModInfo("$/Core/Core.c", "Core", "Core.c");
		eip.addFileModInfo("$/Core/New.h", "Core", "Inc/New.h");
		eip.addCompRefName("Core");
		eip.getFileModInfo().get(0).setOrgVersion("10");
		eip.getFileModInfo().get(0).setModVersion("12");
		eip.getFileModInfo().get(1).setNewlyAdded(true);
		eip.getFileModInfo().get(1).setModVersion("12");
		// A published, revoked security patch that changed the project's components.
		PatchIterator sec = new PatchIterator();
		sec.setPatchID("SP41");
		sec.setValid(false);
		sec.setPublishUrl("Master_001.xml");
		sec.setOriginalSecID("SP7.01");
		HashMap<VeBComponent, String> changes = new HashMap<VeBComponent, String>();
		changes.put(component("$/Lib/Usb", "USB_2"), "AddedUSB_2");
		sec.addComponentInfo(changes);
		sec.setIsComponentPatch(true);

		PatchInfo written = new PatchInfo();
		written.addPatchIterator(eip.toString(), eip);
		written.addPatchIterator(sec.toString(), sec);
		written.setPatchFilePath(dir.resolve("EIP12.xml").toString());
		written.writePatchFile();

		PatchInfo read = new PatchInfo();
		assertTrue(PatchFileParser.parsePatchFile(written.getPatchFilePath(), read));
		assertEquals(List.of("EIP12.03", "SP41"), List.copyOf(read.getPatchIteratorList().keySet()));

		PatchIterator eipRead = read.getPatchIteratorList().get("EIP12.03");
		assertEquals(List.of("EIP12", "03", eip.getPatchComment(), "Board", List.of("Other"), List.of("Core")),
				List.of(eipRead.getPatchID(), eipRead.getSequenceNumber(), eipRead.getPatchComment(),
						eipRead.getGeneratedProject(), eipRead.getUsedProjectList(), eipRead.getCompRefNameList()));
		assertTrue(eipRead.isValid());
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
		assertEquals(List.of("", "Master_001.xml", "SP7.01"),
				List.of(secRead.getSequenceNumber(), secRead.getPublishUrl(), secRead.getOriginalSecID()));
		assertFalse(secRead.isValid());
		assertTrue(secRead.isSecPatch() && secRead.getIsComponentPatch());
		ComponentModificationInfo usb = secRead.getComponentInfo().get(0);
		assertEquals(List.of("SS: db;$/Lib/Usb;", "Added", "USB_2"), List.of(usb.getSSPath(), usb.getAction(), usb.getLabel()));
		assertEquals(secRead, sec);
	}

	@Test
	void aUsedProjectIsAddedToTheSavedPatchFile(@TempDir Path dir) throws Exception {
		PatchIterator eip = new PatchIterator();
		eip.setPatchInfo("EIP5.01");
		eip.addUsedProject("Other");
		PatchInfo written = new PatchInfo();
		written.addPatchIterator(eip.toString(), eip);
		written.setPatchFilePath(dir.resolve("EIP5.xml").toString());
		written.writePatchFile();

		PatchManager.addUsedProject(written.getPatchFilePath(), "Board");
		PatchInfo read = new PatchInfo();
		assertTrue(PatchFileParser.parsePatchFile(written.getPatchFilePath(), read));
		assertEquals(List.of("Other", "Board"), read.getPatchIteratorList().get("EIP5.01").getUsedProjectList());
	}

	@Test
	void aMissingOrBrokenFileIsFalseAndKeepsWhatWasRead(@TempDir Path dir) throws Exception {
		PatchInfo patchInfo = new PatchInfo();
		PatchIterator kept = new PatchIterator();
		kept.setPatchInfo("TAG1.01");
		patchInfo.addPatchIterator(kept.toString(), kept);

		assertFalse(PatchFileParser.parsePatchFile(dir.resolve("Master_002.xml").toString(), patchInfo));
		File broken = dir.resolve("broken.xml").toFile();
		Files.writeString(broken.toPath(), "<Patches><Patch PatchId=\"EIP1\"");
		assertFalse(PatchFileParser.parsePatchFile(broken.getPath(), patchInfo));
		assertEquals(List.of("TAG1.01"), List.copyOf(patchInfo.getPatchIteratorList().keySet()));
	}
}
