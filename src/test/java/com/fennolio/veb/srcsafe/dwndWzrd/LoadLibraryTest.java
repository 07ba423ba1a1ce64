package com.fennolio.veb.srcsafe.dwndWzrd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * RoboVeB's -Dup: of two components Delta loaded from $/Dups/A and $/Dups/B, the one named by
 * its .cif path or by its folder stays in the project and the other is returned as the
 * duplicate to keep out.
 */
class LoadLibraryTest {

	@Test
	void checkDupKeepsTheNamedLocation() {
		LoadLibrary lib = new LoadLibrary();
		VeBProject project = new VeBProject();
		Vector<VeBComponent> deltas = new Vector<VeBComponent>();
		for (String folder : new String[] { "$/Dups/A", "$/Dups/B" }) {
			VeBComponent delta = new VeBComponent();
			delta.setSSPath(folder);
			delta.setFileName("Delta.cif");
			delta.setRefName("Delta");
			project.getComponents().add(delta);
			deltas.add(delta);
		}
		lib.setDuplicateComp(deltas);
		try {
			for (String entry : new String[] { "$/Dups/B/Delta.cif", "$/Dups/B" }) {
				lib.setDup(true);
				lib.setDupcomp(new Vector<String>(List.of(entry)));
				assertEquals(List.of(deltas.get(0)), lib.checkDup(project), entry);
				assertEquals(List.of(deltas.get(1)), project.getComponents(), entry);
			}
		} finally {
			lib.setDup(false);
			lib.setDupcomp(null);
		}
	}
}
