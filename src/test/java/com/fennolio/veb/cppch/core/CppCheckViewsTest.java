/*
 * Drives the cppcheck problem and suppression views against a one-component project built in a
 * temporary directory. Eclipse files and markers are dynamic proxies that answer only the methods
 * listed in their switches. Before each test, Checked.c is copied in, Core is registered, the
 * project is made the activator's active project, and two markers are placed on the file; after
 * each test the active project is cleared because the activator is shared. Suppressions are
 * written to Core.suppression beside Core.cif and read back through a separate SuppressionManager.
 */
package com.fennolio.veb.cppch.core;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cppcheck views on the example project's component Core, whose Checked.c has the two
 * findings that cppcheck reports for example/Core/Checked.c. Workspace files and markers are
 * plain proxies; no workbench runs.
 */
class CppCheckViewsTest {

	@TempDir
	Path dir;

	private VeBProject project;
	private VeBComponent core;
	/**
	 * Holds, for each proxy file, the list its findMarkers returns, so a marker added later, even
	 * after a suppression, shows up on the next query.
	 */
	private final Map<IFile, List<IMarker>> markers = new HashMap<IFile, List<IMarker>>();
	private IFile checked;
	private IMarker overrun;
	private IMarker leak;
	private final SuppressionManager manager = new SuppressionManager();

	@BeforeEach
	void openExample() throws Exception {
		Files.createDirectories(dir.resolve("Core"));
		// Only Checked.c is copied; Core.cif is never written, and the component exists only in
		// memory.
		Files.copy(Paths.get(getClass().getResource("/example/Core/Checked.c").toURI()), dir.resolve("Core/Checked.c"));
		project = new VeBProject();
		project.setFileName("Example.veb");
		project.setPath(dir + "/");
		// Created by hand, as no load runs here.
		project.createDSCProject();
		core = new VeBComponent();
		core.setFileName("Core.cif");
		core.setFullPath(dir + "/Core/Core.cif");
		core.setDir(dir + "/Core");
		project.addComponent(core);
		project.initComponents(false);
		checked = file("Core/Checked.c");
		// Set on the shared activator; closeExample resets it so that later tests do not see this
		// project.
		VeBCorePluginActivator.getDefault().setActiveProject(project);
		overrun = marker(checked, 10, "arrayIndexOutOfBounds");
		leak = marker(checked, 20, "memleak");
	}

	@AfterEach
	void closeExample() {
		VeBCorePluginActivator.getDefault().setActiveProject(null);
	}

	/** A file of Core, in the model and as a workspace file carrying the markers made on it. */
	private IFile file(String relPath) {
		VeBFile vebFile = new VeBFile();
		vebFile.load(dir + "/" + relPath, project);
		core.addFile(vebFile);
		project.addFile(vebFile);
		List<IMarker> list = new ArrayList<IMarker>();
		// Any other method throws, so a call the proxy does not model fails the test at once.
		IFile file = proxy(IFile.class, (name, args) -> switch (name) {
			case "getName" -> vebFile.getFileName();
			// Fully qualified because java.nio.file.Path is imported too.
			case "getLocation" -> new org.eclipse.core.runtime.Path(vebFile.getFullPath());
			case "findMarkers" -> list.toArray(new IMarker[0]);
			default -> throw new UnsupportedOperationException(name);
		});
		markers.put(file, list);
		return file;
	}

	private IMarker marker(IFile file, int line, String problemId) {
		Map<String, Object> attributes = Map.of(IMarker.LINE_NUMBER, line, IMarker.SEVERITY, IMarker.SEVERITY_ERROR,
				IMarker.MESSAGE, problemId + " message", CppChProblemView.PROBLEM_ID, problemId);
		IMarker marker = proxy(IMarker.class, (name, args) -> switch (name) {
			case "getResource" -> file;
			case "exists" -> true;
			// Returns the stored attribute or, when it is absent, the default passed as the second
			// argument.
			case "getAttribute" -> attributes.getOrDefault(args[0], args[1]);
			default -> throw new UnsupportedOperationException(name);
		});
		markers.get(file).add(marker);
		return marker;
	}

	interface Answer {
		Object answer(String name, Object[] args) throws Exception;
	}

	private static <T> T proxy(Class<T> type, Answer answer) {
		// equals, hashCode and toString answer by identity and type name, so proxies work as
		// HashMap keys, in Set.of and in list comparisons; every other method goes to the Answer.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
			case "equals":
				return self == args[0];
			case "hashCode":
				return System.identityHashCode(self);
			case "toString":
				return type.getSimpleName();
			default:
				return answer.answer(method.getName(), args);
			}
		}));
	}

	@Test
	void problemsViewListsBothFindings() {
		assertEquals(List.of(overrun, leak), CppChProblemView.getMarkers(Set.of(checked)));
	}

	@Test
	void suppressingAProblemWritesItToTheComponentsFileAndHidesIt() {
		CppChProblemView.suppress(List.of(leak), false);

		// Beside Core.cif, with the path relative to the project.
		assertEquals(List.of(new SuppressionInfo("Core/Checked.c", "memleak", 20)),
				manager.parseXMLFile(dir + "/Core/Core.suppression"));
		assertEquals(List.of(overrun), CppChProblemView.getMarkers(Set.of(checked)));
	}

	@Test
	void suppressionsViewShowsTheSuppressionAndDeleteBringsTheProblemBack() {
		CppChProblemView.suppress(List.of(leak), false);
		List<SuppressionInfo> shown = SuppressionsView.getSuppressions(null);
		assertEquals(List.of(new SuppressionInfo("Core/Checked.c", "memleak", 20)), shown);

		// Without a display the rest of the test is skipped, not failed.
		assumeTrue(System.getenv("DISPLAY") != null, "Delete needs a display for its table");
		Display display = new Display();
		try {
			SuppressionTableView table = new SuppressionTableView(new Shell(display));
			table.setInput(shown);
			// Afterwards the table is empty, Core.suppression loads as empty, and the leak marker
			// shows again.
			new DeleteSuppressionAction(shown.get(0), table.getTableViewer()).run();
			assertEquals(0, table.getTableViewer().getTable().getItemCount());
		} finally {
			display.dispose();
		}
		assertEquals(List.of(), manager.load(core));
		assertEquals(List.of(overrun, leak), CppChProblemView.getMarkers(Set.of(checked)));
	}

	@Test
	void deleteLeavesASuppressionFileItCannotReadAsItIs() throws Exception {
		// Cut short, as by an interrupted copy
		String stored = "<suppressions>\n<suppression Path=\"Core/Checked.c\" ProblemId=\"memleak\" line=\"20\"/>\n";
		Files.writeString(dir.resolve("Core/Core.suppression"), stored);
		// Deletes a suppression other than the stored one; the unreadable file must stay exactly
		// as written.
		manager.delete(new SuppressionInfo("Core/Checked.c", "arrayIndexOutOfBounds", 10));
		assertEquals(stored, Files.readString(dir.resolve("Core/Core.suppression")));
	}

	@Test
	void allLinesSuppressionHidesTheProblemOnEveryLineOfItsFile() {
		CppChProblemView.suppress(List.of(overrun), true);
		marker(checked, 12, "arrayIndexOutOfBounds");

		assertEquals(List.of(new SuppressionInfo("Core/Checked.c", "arrayIndexOutOfBounds", Integer.MAX_VALUE)),
				manager.load(core));
		assertEquals(List.of(leak), CppChProblemView.getMarkers(Set.of(checked)));
	}

	@Test
	void suppressionsBelongToTheOwningComponentAndMatchTheirFileByPath() {
		IFile other = file("Core/Other.c");
		IMarker otherLeak = marker(other, 20, "memleak");
		CppChProblemView.suppress(List.of(leak), false);

		// Other.c is a file of Core, so it shares Core's suppression file.
		assertEquals(dir + "/Core/Core.suppression", manager.findStoreXMLFile(other));
		// load for one file returns all of Core's suppressions, while load for a set keeps only
		// those whose path matches, none for Other.c, so otherLeak stays visible.
		assertEquals(1, manager.load(other).size());
		assertEquals(List.of(), manager.load(Set.of(other)));
		assertEquals(List.of(otherLeak), CppChProblemView.getMarkers(Set.of(other)));
		// A suppression with no path matches every file.
		assertEquals(1, manager.suppressionsFilter(dir + "/Core/Other.c",
				List.of(new SuppressionInfo("", "memleak", 20))).size());
		// A file that no component lists has no suppression file; saving for it writes nothing.
		IFile stray = proxy(IFile.class, (name, args) -> new org.eclipse.core.runtime.Path(dir + "/Stray.c"));
		assertNull(manager.findStoreXMLFile(stray));
		assertEquals(List.of(), manager.load(stray));
	}
}
