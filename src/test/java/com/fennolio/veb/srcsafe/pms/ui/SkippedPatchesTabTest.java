/*
 * Checks that a patch removed from the patches tab shows up in the skipped-patches tab under its
 * key. Both tabs are built on one shell from the same pending list, and the skipped tab is given
 * the patches tab. The test removes the first row from the patches table and then rebuilds the
 * skipped list with createEipList. It is skipped when no DISPLAY variable is set.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fennolio.veb.srcsafe.pms.core.PatchIterator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

class SkippedPatchesTabTest {

	/**
	 * Collects the text of each row in table order, so a whole table can be compared with a list.
	 */
	private static List<String> rows(Table table) {
		List<String> rows = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			rows.add(item.getText());
		}
		return rows;
	}

	/** A pending security patch (no sequence) is listed by its key, and skipped under it once ignored. */
	@Test
	void anIgnoredSecurityPatchIsSkippedUnderItsKey() {
		assumeTrue(System.getenv("DISPLAY") != null, "the tabs need a display");
		PatchIterator sec = new PatchIterator();
		sec.setPatchInfo("SP41");
		PatchIterator eip = new PatchIterator();
		eip.setPatchInfo("EIP12.03");
		List<PatchIterator> pending = List.of(sec, eip);
		Display display = Display.getDefault();
		try {
			Shell shell = new Shell(display);
			PatchesTab patchesTab = new PatchesTab(shell, SWT.NONE, pending);
			SkippedPatchesTab skippedTab = new SkippedPatchesTab(shell, SWT.NONE, pending, patchesTab);
			assertEquals(List.of("SP41", "EIP12.03"), rows(patchesTab.getEIPTable()));
			assertEquals(List.of(), rows(skippedTab.getEIPTable()));

			// Ignore on the checked security patch
			patchesTab.getEIPTable().getItem(0).dispose();
			// Rebuilds the skipped list after the row has been disposed, so the assertion below
			// sees the patches table's new state.
			skippedTab.createEipList();
			assertEquals(List.of("SP41"), rows(skippedTab.getEIPTable()));
		} finally {
			display.dispose();
		}
	}
}
