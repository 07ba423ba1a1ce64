/*
 * Exercises VeBComponent's bookkeeping on components and files built in memory from plain paths,
 * with one temporary directory for the missing-file check. The helpers make a component with only
 * a path and ref name, and a file loaded with no project. Each test then sets up only the links it
 * needs: file owners, sub-components, the project's component and file lists, and the project's
 * missing-file map.
 */
package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VeBComponentTest {

	private static final String S = File.separator;

	private static VeBComponent component(String cifPath, String refName) {
		VeBComponent component = new VeBComponent();
		component.setFullPath(cifPath);
		component.setRefName(refName);
		return component;
	}

	private static VeBFile file(String fullPath) {
		VeBFile file = new VeBFile();
		file.load(fullPath, null);
		return file;
	}

	@Test
	void reloadPreparationKeepsPrivateFilesAndDependenciesStayUnlessStripped() {
		VeBComponent component = component("/p/Mod/Mod.cif", "Mod");
		VeBFile library = file("/p/Mod/a.c");
		VeBFile own = file("/p/Mod/b.c");
		VeBComponent flavor = component("/p/Flavor/Flavor.cif", "Flavor");
		// Only the flavor is private, so own, which the flavor also lists, is the file
		// removeNonPrivateFiles keeps.
		flavor.setIsPrivate(true);
		flavor.addFile(own);
		component.addFile(library);
		component.addFile(own);

		// Drops library, which only this component lists, and library loses this owner as well,
		// leaving its owner list empty.
		component.removeNonPrivateFiles();
		assertEquals(List.of(own), component.getFiles());
		assertTrue(library.getOwners().isEmpty());

		component.getMandatoryDependencies().add(new ComponentDependency("Core", ">=", "CORE_1", "", "", "Mod"));
		// noDepend is a static flag on CIFFileParser, so the value set here stays for later tests
		// in the same JVM.
		CIFFileParser.noDepend = false;
		component.stripDependencies(false);
		assertEquals(1, component.getMandatoryDependencies().size());
		component.removeMandatoryDependency();
		assertTrue(component.getMandatoryDependencies().isEmpty());

		component.setSSBase("db");
		component.setSSPath("$/Lib/Mod");
		component.setSSLabel("MOD_1");
		// Joins base, path and label with ";" after "SS: ", so db, $/Lib/Mod and MOD_1 give "SS:
		// db;$/Lib/Mod;MOD_1".
		component.createSSParams();
		assertEquals("SS: db;$/Lib/Mod;MOD_1", component.getSSFullPath());
	}

	@Test
	void removingAComponentUnlinksItAndDropsTheFilesNoOneElseLists() {
		VeBProject project = new VeBProject();
		VeBComponent parent = component("/p/Parent.cif", "Parent");
		VeBComponent child = component("/p/Child/Child.cif", "Child");
		VeBComponent orphan = component("/p/Orphan.cif", "Orphan");
		VeBFile shared = file("/p/x.h");
		VeBFile own = file("/p/Child/c.c");
		parent.addFile(shared);
		child.addFile(shared);
		child.addFile(own);
		for (VeBComponent component : List.of(parent, child, orphan)) {
			component.setVebProject(project);
			project.addComponent(component);
		}
		// Child sits under Parent and keeps Orphan in its orphan list, so removing Child exercises
		// both links.
		parent.addSubComponent(child);
		child.getOrphanComponentList().add(orphan);
		project.initComponents(false);

		// Removing Child takes it out of the project and out of Parent, but Orphan stays in the
		// project. The shared header keeps Parent as its owner, and c.c, listed only by Child,
		// leaves the file list and the path lookup.
		assertTrue(child.removeComponent());
		assertEquals(List.of(parent, orphan), project.getComponents());
		assertTrue(parent.getSubComponents().isEmpty());
		assertEquals(List.of(parent), shared.getOwners());
		assertEquals(List.of(shared), project.getFiles());
		assertNull(project.findFileByPath("/p/Child/c.c"));
		// A bare component with no project returns false.
		assertFalse(new VeBComponent().removeComponent());
	}

	@Test
	void missingFilesAreRecordedUnderTheirComponentAndReplacedOnRecheck(@TempDir Path dir) throws Exception {
		VeBProject project = new VeBProject();
		VeBComponent component = component(dir.resolve("Mod.cif").toString(), "Mod");
		VeBFile present = file(Files.createFile(dir.resolve("a.c")).toString());
		VeBFile missing = file(dir.resolve("b.c").toString());
		component.addFile(present);
		component.addFile(missing);
		DSCComponent module = new DSCComponent(component);
		module.setFullPath(dir.resolve("Mod.inf").toString());
		component.addDSCComponent(module);

		// Run twice to show that a repeated check does not duplicate entries: each missing item is
		// listed once.
		component.checkforMissingFiles(project);
		component.checkforMissingFiles(project);
		assertEquals(List.of(component), List.copyOf(project.getMissingFiles().keySet()));
		// Lists the absent b.c and the module, whose .inf does not exist yet; the existing a.c is
		// not listed.
		assertEquals(List.of(missing, module), project.getMissingFiles().get(component));

		// Once the .inf is there, its missing files are listed under the module.
		Files.createFile(dir.resolve("b.c"));
		Files.createFile(dir.resolve("Mod.inf"));
		DSCFile source = new DSCFile();
		source.setFullPath(dir.resolve("m.c").toString());
		module.getSourceFiles().add(source);
		// The recheck replaces the earlier entries: the component drops out of the map, and the
		// module's key lists m.c, which was never created.
		component.checkforMissingFiles(project);
		assertEquals(List.of(module), List.copyOf(project.getMissingFiles().keySet()));
		assertEquals(List.of(source), project.getMissingFiles().get(module));
	}
}
