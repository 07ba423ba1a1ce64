/*
 * Checks PatchIterator's bookkeeping. addCompRefName keeps each name once, in the order it was
 * first added. getNotModifiedFileInfo returns, in order, the very entries not yet marked as
 * modified. addComponentInfo splits each change string into an action and a label.
 */
package com.fennolio.veb.srcsafe.pms.core;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.core.VeBComponent;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class PatchIteratorTest {

	@Test
	void filesAreCommittedInOrderAndComponentsListedOnce() {
		PatchIterator iteration = new PatchIterator();
		iteration.addFileModInfo("$/A/a.c", "A", "a.c");
		iteration.addFileModInfo("$/B/b.c", "B", "b.c");
		iteration.addFileModInfo("$/A/c.c", "A", "c.c");
		iteration.addCompRefName("A");
		iteration.addCompRefName("B");
		// The second "A" is ignored, so the list stays [A, B].
		iteration.addCompRefName("A");
		assertEquals(List.of("A", "B"), iteration.getCompRefNameList());

		// A fresh entry has empty versions; the commander commits the middle one first.
		FileModificationInfo b = iteration.getFileModInfo().get(1);
		assertEquals(List.of("", ""), List.of(b.getOrgVersion(), b.getModVersion()));
		b.setModified(true);
		List<FileModificationInfo> pending = iteration.getNotModifiedFileInfo();
		assertEquals(List.of("$/A/a.c", "$/A/c.c"), List.of(pending.get(0).getFilePath(), pending.get(1).getFilePath()));
		// assertSame shows the pending list holds the iterator's own entry objects, not copies.
		assertSame(iteration.getFileModInfo().get(0), pending.get(0));
	}

	@Test
	void componentChangesSplitIntoActionAndLabel() {
		VeBComponent added = new VeBComponent();
		added.setSSBase("db");
		added.setSSPath("$/Lib/A");
		VeBComponent removed = new VeBComponent();
		removed.setSSBase("db");
		removed.setSSPath("$/Lib/R");
		HashMap<VeBComponent, String> changes = new HashMap<VeBComponent, String>();
		changes.put(added, "UpdatedA_1.2");
		// "Removed" carries no label, so it splits into "Removed" and an empty label.
		changes.put(removed, "Removed");

		PatchIterator iteration = new PatchIterator();
		iteration.addComponentInfo(changes);
		// The infos are keyed by SS path, because their order follows the HashMap and cannot be
		// relied on.
		HashMap<String, List<String>> infos = new HashMap<String, List<String>>();
		for (ComponentModificationInfo info : iteration.getComponentInfo()) {
			infos.put(info.getSSPath(), List.of(info.getAction(), info.getLabel()));
		}
		assertEquals(List.of("Updated", "A_1.2"), infos.get("SS: db;$/Lib/A;"));
		assertEquals(List.of("Removed", ""), infos.get("SS: db;$/Lib/R;"));
	}
}
