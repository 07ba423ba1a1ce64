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
	void relativePathsClimbWithDotDotAndFoldersKeepTheirSeparator() {
		assertEquals("Mod" + S + "a.c", BaseVeBComponent.getRelativePath("/p/", "/p/Mod/a.c"));
		assertEquals("Mod" + S + "a.c", VeBComponent.getRelativePath("/p", "/p\\Mod//a.c"));
		assertEquals(".." + S + "Lib" + S + "b.c", VeBComponent.getRelativePath("/p/Mod/", "/p/Lib/b.c"));
		assertEquals(".." + S + "..", VeBComponent.getRelativePath("/p/Mod/Sub", "/p"));
		assertEquals("", VeBComponent.getRelativePath("/p/Mod/", "/p/Mod"));
		assertEquals("C:\\x\\a.c", VeBComponent.getRelativePath("D:\\p\\", "C:\\x\\a.c"));
		assertEquals("/p/a.c", VeBComponent.getRelativePath("", "/p/a.c"));
		assertNull(VeBComponent.getRelativePath("/p", null));

		assertEquals("/p/Mod/", VeBComponent.getPath("/p/Mod/a.cif"));
		assertEquals("C:\\p\\", VeBComponent.getPath("C:\\p\\a.cif"));
		assertEquals("", VeBComponent.getPath("a.cif"));

		// A file's relative path, the key of the override map, is taken from the project folder.
		VeBProject project = new VeBProject();
		project.setPath("/p/");
		VeBFile file = file("/p/Mod/a.c");
		file.setVebProject(project);
		assertEquals("Mod" + S + "a.c", file.getRelativePath());
	}

	@Test
	void componentsAreEqualAndSortedByTheirCifPath() {
		VeBComponent a = component("/p/Mod/a.cif", "A");
		VeBComponent sameFile = component("/p//Mod\\a.cif", "Other");
		VeBComponent b = component("/p/Lib/b.cif", "B");
		VeBComponent noPath = component(null, "N");

		assertEquals(a, sameFile);
		assertEquals(a.hashCode(), sameFile.hashCode());
		assertTrue(new Vector<VeBComponent>(List.of(a)).contains(sameFile));
		assertNotEquals(a, b);
		assertNotEquals(noPath, component(null, "N"));
		assertEquals(noPath, noPath);

		Vector<VeBComponent> components = new Vector<VeBComponent>(List.of(a, b, noPath));
		Collections.sort(components);
		assertEquals(List.of(noPath, b, a), components);
	}

	@Test
	void filesAndModulesAreFoundByNameAndPath() {
		VeBComponent component = component("/p/Mod/Mod.cif", "Mod");
		VeBFile source = file("/p/Mod/Source.c");
		component.addFile(source);
		DSCComponent module = new DSCComponent(component);
		module.setFileName("Mod.inf");
		module.setFullPath("/p/Mod/Mod.inf");
		component.addDSCComponent(module);

		assertSame(source, component.findFile("source.C"));
		assertSame(module, component.findFile("MOD.inf"));
		assertNull(component.findFile("Other.c"));
		assertSame(module, component.getDSCComponentByName("mod.INF"));
		assertSame(module, component.getDSCComponent("/p//Mod\\Mod.inf"));
		assertEquals("c", source.getFileType());

		component.removeFromMapbyPath(module);
		module.setFullPath("/p/Mod/Renamed.inf");
		component.addtoMapbyPath(module);
		assertNull(component.getDSCComponent("/p/Mod/Mod.inf"));
		assertSame(module, component.getDSCComponent("/p/Mod/Renamed.inf"));

		component.removeAllDSCComponents();
		assertNull(component.getDSCComponent("/p/Mod/Renamed.inf"));
		assertTrue(component.getDSCComponents().isEmpty());
	}

	@Test
	void subComponentsAndFilesKnowTheirOwners() {
		VeBComponent parent = component("/p/Parent.cif", "Parent");
		VeBComponent child = component("/p/Child/Child.cif", "Child");
		VeBFile shared = file("/p/Common/x.h");

		parent.addSubComponent(child);
		parent.addSubComponent(child);
		parent.addFile(shared);
		child.addFile(shared);
		child.addFile(shared);

		assertEquals(List.of(child), parent.getSubComponents());
		assertEquals(List.of("Child"), parent.getSubComponentNames());
		assertEquals(List.of(parent), child.getOwners());
		assertEquals(List.of(parent, child), shared.getOwners());
		assertEquals(List.of(shared), child.getFiles());
		// 002 reads roots through the base type: a component without owners.
		BaseVeBComponent root = parent;
		BaseVeBComponent sub = child;
		assertEquals(0, root.getOwners().size());
		assertEquals(1, sub.getOwners().size());
	}

	@Test
	void reloadPreparationKeepsPrivateFilesAndDependenciesStayUnlessStripped() {
		VeBComponent component = component("/p/Mod/Mod.cif", "Mod");
		VeBFile library = file("/p/Mod/a.c");
		VeBFile own = file("/p/Mod/b.c");
		VeBComponent flavor = component("/p/Flavor/Flavor.cif", "Flavor");
		flavor.setIsPrivate(true);
		flavor.addFile(own);
		component.addFile(library);
		component.addFile(own);

		component.removeNonPrivateFiles();
		assertEquals(List.of(own), component.getFiles());
		assertTrue(library.getOwners().isEmpty());

		component.getMandatoryDependencies().add(new ComponentDependency("Core", ">=", "CORE_1", "", "", "Mod"));
		CIFFileParser.noDepend = false;
		component.stripDependencies(false);
		assertEquals(1, component.getMandatoryDependencies().size());
		component.removeMandatoryDependency();
		assertTrue(component.getMandatoryDependencies().isEmpty());

		component.setSSBase("db");
		component.setSSPath("$/Lib/Mod");
		component.setSSLabel("MOD_1");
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
		parent.addSubComponent(child);
		child.getOrphanComponentList().add(orphan);
		project.initComponents(false);

		assertTrue(child.removeComponent());
		assertEquals(List.of(parent, orphan), project.getComponents());
		assertTrue(parent.getSubComponents().isEmpty());
		assertEquals(List.of(parent), shared.getOwners());
		assertEquals(List.of(shared), project.getFiles());
		assertNull(project.findFileByPath("/p/Child/c.c"));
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

		component.checkforMissingFiles(project);
		component.checkforMissingFiles(project);
		assertEquals(List.of(component), List.copyOf(project.getMissingFiles().keySet()));
		assertEquals(List.of(missing, module), project.getMissingFiles().get(component));

		// Once the .inf is there, its missing files are listed under the module.
		Files.createFile(dir.resolve("b.c"));
		Files.createFile(dir.resolve("Mod.inf"));
		DSCFile source = new DSCFile();
		source.setFullPath(dir.resolve("m.c").toString());
		module.getSourceFiles().add(source);
		component.checkforMissingFiles(project);
		assertEquals(List.of(module), List.copyOf(project.getMissingFiles().keySet()));
		assertEquals(List.of(source), project.getMissingFiles().get(module));
	}
}
