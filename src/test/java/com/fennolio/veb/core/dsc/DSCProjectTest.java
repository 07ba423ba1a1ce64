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
	void aFileListedByTwoModulesIsOneFileWithBothOwnersFoundByPathAndName() {
		DSCComponent a = module("/p/A/a.inf");
		DSCComponent b = module("/p/B/b.inf");
		DSCFile source = project.addFile(a, "/p/Common/x.c");
		a.getSourceFiles().add(source);
		DSCFile binary = project.addFile(b, "/p/Common/x.c");
		b.getBinaryFiles().add(binary);

		assertSame(source, binary);
		assertEquals(List.of(a, b), source.getOwners());
		assertEquals(List.of(source), project.getFiles());
		assertSame(source, project.findFileByPath("/p/Common/x.c"));
		assertSame(source, project.getFile("/p/Common/x.c"));
		assertSame(source, project.findFile("X.C"));
		assertSame(source, b.findFile("x.c"));
		assertSame(a, project.getComponent("/p/A/a.inf"));
		assertNull(project.findFileByPath("/p/Common/y.c"));
		assertNull(project.getComponent("/p/C/c.inf"));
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
		assertNull(a.findFile("a.h"));

		project.removeComponent(a, 0, null);
		assertEquals(List.of(b), project.getComponents());
		assertEquals(List.of(b), shared.getOwners());
		assertSame(shared, project.findFileByPath("/p/Common/x.c"));
		assertNull(project.findFileByPath("/p/A/a.h"));
		assertEquals(List.of(shared), project.getFiles());

		b.destory();
		assertTrue(project.getComponents().isEmpty());
		assertTrue(project.getFiles().isEmpty());
		assertNull(project.findFileByPath("/p/Common/x.c"));
		assertTrue(b.getSourceFiles().isEmpty());
		assertNull(b.getDSCProject());
	}

	@Test
	void renamingAFileMovesItInThePathMap() {
		DSCComponent a = module("/p/A/a.inf");
		DSCFile file = project.addFile(a, "/p/A/old.c");

		project.removeDscFileFromMapbyPath(file);
		file.setFullPath("/p/A/new.c");
		project.addDscFiletoMapbyPath(file);

		assertNull(project.findFileByPath("/p/A/old.c"));
		assertSame(file, project.findFileByPath("/p/A/new.c"));
		assertSame(file, project.getFile("/p/A/new.c"));
	}

	@Test
	void filesAreEqualByPathAndModulesByPathAndVeBComponent() {
		DSCProject other = new DSCProject("/q/Platform.veb", "/q/");
		DSCComponent a = module("/p/A/a.inf");
		DSCComponent sameInf = new DSCComponent(null);
		sameInf.setFullPath("/p/A/a.inf");
		DSCComponent otherInf = new DSCComponent(null);
		otherInf.setFullPath("/p/B/b.inf");

		assertEquals(project.addFile(a, "/p/x.c"), other.addFile(sameInf, "/p/x.c"));
		assertEquals(project.addFile(a, "/p/x.c").hashCode(), other.addFile(sameInf, "/p/x.c").hashCode());
		assertNotEquals(project.addFile(a, "/p/x.c"), other.addFile(sameInf, "/p/y.c"));
		assertEquals(a, sameInf);
		assertNotEquals(a, otherInf);
	}
}
