/*
 * Checks VeBProject's rules for flavor and private files, and its comparison of two projects, on
 * models built in memory under /p/ with no files on disk. The helpers give each component a full
 * path, a relative local path, a file name, a ref name and a display name, and add each file to
 * its owner. initComponents is run again after Other.c is added, before the checks that involve
 * that file.
 */
package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class VeBProjectTest {

	private static VeBProject project() {
		VeBProject project = new VeBProject();
		project.setFileName("Board.veb");
		project.setPath("/p/");
		project.setProjLocation("/p/");
		return project;
	}

	private static VeBComponent component(VeBProject project, String relCif, String refName) {
		VeBComponent component = new VeBComponent();
		component.setFullPath("/p/" + relCif);
		// Keeps what follows the last '/', e.g. "Core/Core.cif" gives "Core.cif"; with no '/',
		// lastIndexOf gives -1 and substring(0) keeps the whole string.
		component.setFileName(relCif.substring(relCif.lastIndexOf('/') + 1));
		component.setLocalPath(relCif);
		component.setRefName(refName);
		component.setName(refName + " Module");
		project.addComponent(component);
		return component;
	}

	private static VeBFile file(VeBProject project, VeBComponent owner, String relPath) {
		VeBFile file = new VeBFile();
		file.load("/p/" + relPath, project);
		owner.addFile(file);
		return file;
	}

	@Test
	void flavorsOverridesAndPrivateComponentsDecideWhatIsPrivate() {
		VeBProject project = project();
		VeBComponent core = component(project, "Core/Core.cif", "Core");
		VeBComponent flavor = component(project, "Board/Board.cif", "Board");
		VeBComponent other = component(project, "Other/Other.cif", "Other");
		flavor.setCategory("Flavor");
		// The lower-case spelling counts too: both components are listed as flavors, in the order
		// they were added.
		other.setCategory("flavor");
		flavor.setIsPrivate(true);
		VeBFile header = file(project, core, "Core/Core.h");
		VeBFile copy = file(project, flavor, "Board/Override/Core/Core.h");
		copy.setOverridenFilePath("Core/Core.h");
		project.addFileOverrides("Core/Core.h", "Board/Override/Core/Core.h");
		project.initComponents(false);

		assertEquals(List.of(flavor, other), project.getFlavorComponents());
		assertEquals(List.of("Board/Override/Core/Core.h"), project.getOverrides().get("Core/Core.h"));
		// The overridden original counts only with overrides; the copy itself is a flavor file.
		assertFalse(project.checkFileInFlavor("Core/Core.h", false));
		// The lookup accepts backslashes and ignores case, so "Core\\core.h" matches Core/Core.h
		// once overrides count.
		assertTrue(project.checkFileInFlavor("Core\\core.h", true));
		// A leading '/' is accepted when finding the copy as a flavor file.
		assertTrue(project.checkFileInFlavor("/Board/Override/Core/Core.h", false, true));
		file(project, other, "Other/Other.c");
		project.initComponents(false);
		assertTrue(project.checkFileInFlavor("Other/Other.c", false, false));
		// Other is a flavor but not private; with the third argument true, Other.c is not found.
		assertFalse(project.checkFileInFlavor("Other/Other.c", false, true));
		// Only the flavor without a copy of the header can still take it.
		assertEquals(List.of(other), project.getAvailableFlavorList(header));
		assertTrue(project.checkInOtherFlavor(project.getFlavorComponents(), new Vector<>(List.of(other)), header));
		assertFalse(project.checkInOtherFlavor(project.getFlavorComponents(), new Vector<>(List.of(flavor)), copy));

		assertTrue(project.isFileInPrivateComponent(copy));
		assertFalse(project.isFileInPrivateComponent(header));
		VeBFile selection = new VeBFile();
		selection.setFullPath("/p/Board/Override/Core/Core.h");
		// A file in no component, but with the copy's full path, still counts as private, so the
		// check goes by path.
		assertTrue(project.isFileInPrivateComponent(selection));
		assertTrue(project.checkFileInPrivate("/p/Board/Override/Core/Core.h"));
		// Other.c is in a flavor, but Other is not private.
		assertFalse(project.checkFileInPrivate("/p/Other/Other.c"));
	}

	@Test
	void compareListsAddedRemovedAndUpdatedComponentsByProjectPath() {
		// current is rooted at /p/ and labelled at /tmp/x/; Core/Core.cif in both is treated as
		// the same component.
		VeBProject current = project();
		component(current, "Core/Core.cif", "Core").setSSFullPath("SS: db;$/Core;L1");
		VeBComponent gone = component(current, "Old/Old.cif", "Old");
		component(current, "Same/Same.cif", "Same").setSSFullPath("SS: db;$/Same;L1");

		VeBProject labelled = new VeBProject();
		labelled.setPath("/tmp/x/");
		VeBComponent updated = component(labelled, "Core/Core.cif", "Core");
		updated.setSSFullPath("SS: db;$/Core;L2");
		VeBComponent added = component(labelled, "New/New.cif", "New");
		// Differs from current's Same only by the missing space after "SS:", and Same is not
		// reported as updated.
		component(labelled, "Same/Same.cif", "Same").setSSFullPath("SS:db;$/Same;L1");

		// Fills the receiver's public lists: added holds what only labelled has, removed what only
		// current has, and updated the Core whose label went from L1 to L2.
		StringBuffer summary = current.compare(labelled, "L2");
		assertEquals(List.of(added), current.lstAddFile);
		assertEquals(List.of(gone), current.lstRemoveFile);
		assertEquals(List.of(updated), current.lstUpdateFile);
		assertTrue(summary.toString().contains("New/New.cif"), summary.toString());

		// A project compared with itself gives an empty summary and three empty lists.
		assertEquals(0, labelled.compare(labelled, "L2").length());
		assertTrue(labelled.lstAddFile.isEmpty() && labelled.lstRemoveFile.isEmpty() && labelled.lstUpdateFile.isEmpty());
	}
}
