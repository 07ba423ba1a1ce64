/*
 * Checks how DSCProject removes modules and tracks shared files, on an in-memory project rooted at
 * /p/. x.c is added for both modules and ends up as one file object owned by both, while a.h
 * belongs to a alone. Removing a must keep x.c for b, and destroying b must empty the project.
 */
package com.fennolio.veb.core.dsc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class DSCProjectTest {

	private final DSCProject project = new DSCProject("/p/Platform.veb", "/p/");

	private DSCComponent module(String infPath) {
		DSCComponent module = new DSCComponent(null);
		module.setFullPath(infPath);
		project.addComponent(module);
		return module;
	}

	@Test
	void removingAModuleDropsOnlyTheFilesNoOtherModuleLists() {
		DSCComponent a = module("/p/A/a.inf");
		DSCComponent b = module("/p/B/b.inf");
		DSCFile shared = project.addFile(a, "/p/Common/x.c");
		a.getSourceFiles().add(shared);
		b.getSourceFiles().add(project.addFile(b, "/p/Common/x.c"));
		FileGroup headers = new FileGroup(3);
		DSCFile header = project.addFile(a, "/p/A/a.h");
		headers.getObjects().add(header);
		FileGroup packages = new FileGroup(1);
		packages.getObjects().add("MdePkg/MdePkg.dec");
		a.getFileGroups().addAll(List.of(packages, headers));

		assertSame(headers, a.getFileGroup(header));
		assertNull(a.getFileGroup(shared));
		// A bare file name does not find the header held only in a group.
		assertNull(a.findFile("a.h"));

		// Drops a.h, which only a lists, and keeps x.c with b as its only owner.
		project.removeComponent(a, 0, null);
		assertEquals(List.of(b), project.getComponents());
		assertEquals(List.of(b), shared.getOwners());
		assertSame(shared, project.findFileByPath("/p/Common/x.c"));
		assertNull(project.findFileByPath("/p/A/a.h"));
		assertEquals(List.of(shared), project.getFiles());

		// Afterwards the project holds no modules or files, and b keeps no sources or project.
		b.destory();
		assertTrue(project.getComponents().isEmpty());
		assertTrue(project.getFiles().isEmpty());
		assertNull(project.findFileByPath("/p/Common/x.c"));
		assertTrue(b.getSourceFiles().isEmpty());
		assertNull(b.getDSCProject());
	}

}
