package com.fennolio.veb.srcsafe.amisvn.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fennolio.veb.amisubversion.subclipse.core.SVNProviderPlugin;
import com.fennolio.veb.ExampleProject;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSConnection;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.ui.ClearConnectionDataAction;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullPatchesLabelSelectionDialog;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNUrl;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapter;

/**
 * AMISVNCommander on a local repository (what svnadmin create makes, through JavaHL), reached as
 * file:// or served by svnserve. Unless a test adds trunk/AMI, the repository has no trunk/AMI and no
 * tags, so the commander works at its root.
 */
class AMISVNCommanderTest {

	/** The alias each test opens; its cache folder goes with the test. */
	private final String alias = "test" + System.nanoTime();

	@BeforeEach
	void headless() throws IOException {
		// Headless: log to no view, and drop the errors the commander logs (the third-party probe
		// always fails here), as RoboVeB does.
		VeBLogger.getInstance().setIsIDE(false);
		new VeBCommonPluginActivator();
		CommonUtils.roboVeB = true;
		// MutexFile makes its lock file only where Platform knows the OS (under the workbench).
		File lockFile = new File(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat");
		lockFile.getParentFile().mkdirs();
		lockFile.createNewFile();
	}

	@AfterEach
	void backToTheWorkbench() {
		SrcSafeUtils.deleteDir(new File(SSCmdTarget.getCacheRootDir(), alias));
		VeBLogger.getInstance().setIsIDE(true);
		CommonUtils.roboVeB = false;
	}

	@Test
	void addedFileIsGotBack(@TempDir Path dir) throws Exception {
		AMISVNCommander commander = commanderWithAddedFile(dir);
		assertTrue(commander.isFileOnSS("$/Proj/a.c"));

		assertEquals("int a;\n", gotBack(commander, dir));
	}

	/** With trunk/AMI the user works under trunk, also in a folder whose name begins with "trunk". */
	@Test
	void aFolderNamedLikeTrunkIsAddedUnderTrunk(@TempDir Path dir) throws Exception {
		File repository = dir.resolve("repo").toFile();
		JhlClientAdapter client = new JhlClientAdapter();
		client.createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		String url = "file://" + repository.getAbsolutePath();
		client.doImport(Files.writeString(dir.resolve("AMI"), "").toFile(), new SVNUrl(url + "/trunk/AMI"), "trunk", false);
		Path source = Files.writeString(dir.resolve("a.c"), "int a;\n");
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		assertTrue(commander.openDB(alias, "", "", url), commander.getLastErrorMessage());
		assertTrue(commander.createProject("$/", "trunkLib", ""), commander.getLastErrorMessage());
		assertTrue(commander.internalAddFile("$/trunkLib", "a.c", source.toString(), "add", 0, null, null), commander.getLastErrorMessage());

		assertEquals(1, client.getList(new SVNUrl(url + "/trunk/trunkLib"), SVNRevision.HEAD, false).length);
	}

	/**
	 * In the workbench nothing hands the commander credentials: Subversion asks the provider's
	 * prompt. Here the prompt is a user who mistypes the password once.
	 */
	@Test
	void loginAsksAgainAfterAWrongPassword(@TempDir Path dir) throws Exception {
		File repository = dir.resolve("repo").toFile();
		new JhlClientAdapter().createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		// a realm of its own, so no credentials cached by Subversion answer for the user
		Files.writeString(repository.toPath().resolve("conf/svnserve.conf"), "[general]\nanon-access = none\n"
				+ "auth-access = write\npassword-db = passwd\nrealm = VeB " + System.nanoTime() + "\n");
		Files.writeString(repository.toPath().resolve("conf/passwd"), "[users]\nalice = alicepw\n");
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		Process svnserve = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "127.0.0.1",
				"--listen-port", Integer.toString(port), "-r", repository.getAbsolutePath()).start();
		final int[] asked = new int[1];
		VeBSVNPromptUserPassword user = new VeBSVNPromptUserPassword() {
			public boolean prompt(String realm, String username, boolean maySave) {
				setPassword(asked[0]++ == 0 ? "wrong" : "alicepw");
				return true;
			}
		};
		user.setUsername("alice");
		SVNProviderPlugin provider = SVNProviderPlugin.getPlugin();
		ISVNPromptUserPassword hostPrompt = provider.getSvnPromptUserPassword();
		provider.setSvnPromptUserPassword(user);
		try {
			for (int i = 0; i < 50 && !accepts(port); i++) {
				Thread.sleep(100);
			}
			AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
			// the first answer is refused: the login succeeds with the one given when asked again
			assertTrue(commander.openDB(alias, "", "", "svn://127.0.0.1:" + port + "/"), commander.getLastErrorMessage());
		} finally {
			svnserve.destroy();
			provider.setSvnPromptUserPassword(hostPrompt);
		}
	}

	private static boolean accepts(int port) {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	void checkedOutFileIsCheckedInAndShownInHistory(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("work/a.c");
		AMISVNCommander commander = commanderWithAddedFile(dir);

		assertTrue(commander.internalCheckOut("$/Proj/a.c", source.toString(), "edit", 0), commander.getLastErrorMessage());
		Files.writeString(source, "int a = 1;\n");
		assertTrue(commander.internalCheckIn("$/Proj/a.c", source.toString(), "a starts at 1", 0, null, null, null), commander.getLastErrorMessage());

		Vector<SSHistory> history = commander.getHistory("$/Proj/a.c", new SSHistoryOptions(), 0);
		assertEquals(2, history.size(), commander.getLastErrorMessage());
		assertEquals("a starts at 1", history.get(0).getComment().trim());
		assertEquals("int a = 1;\n", gotBack(commander, dir));
	}

	/**
	 * Check Out of two edited files (the flags of Project › Source Control › Check Out): "Leave this
	 * file" with "Apply to all items" on the first question leaves the second one as well.
	 */
	@Test
	void leaveAppliedToAllKeepsEveryLocalEdit(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the question needs a display");
		AMISVNCommander commander = commanderWithAddedFile(dir);
		Path work = dir.resolve("work");
		Files.writeString(work.resolve("b.c"), "int b;\n");
		assertTrue(commander.internalAddFile("$/Proj", "b.c", work.resolve("b.c").toString(), "add", 0, null, null), commander.getLastErrorMessage());
		Vector<AddToSSRec> files = new Vector<AddToSSRec>();
		for (String name : List.of("a.c", "b.c")) {
			Files.writeString(work.resolve(name), "int x = 1;\n");
			files.add(new AddToSSRec(name, true, null));
		}
		// the user: Leave this file (preselected), Apply to all items, OK
		checkOutAnswering(commander, work, files, "Apply to all items", "OK");
		assertEquals("int x = 1;\n", Files.readString(work.resolve("a.c")));
		assertEquals("int x = 1;\n", Files.readString(work.resolve("b.c")));
	}

	/** Check Out of one edited file answered "Leave this file" (preselected) keeps the edit. */
	@Test
	void leaveKeepsTheLocalEditOfASingleFile(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the question needs a display");
		AMISVNCommander commander = commanderWithAddedFile(dir);
		Files.writeString(dir.resolve("work/a.c"), "int a = 1;\n");
		checkOutAnswering(commander, dir.resolve("work"), new Vector<AddToSSRec>(List.of(new AddToSSRec("a.c", true, null))), "OK");
		assertEquals("int a = 1;\n", Files.readString(dir.resolve("work/a.c")));
	}

	/**
	 * Project › Source Control › Check Out of the files in work, the question about each writable
	 * copy answered by pressing the buttons.
	 */
	private void checkOutAnswering(AMISVNCommander commander, Path work, Vector<AddToSSRec> files, String... buttons) throws Exception {
		SrcSafeObject ssObj = new SrcSafeObject();
		ssObj.setCommander(commander);
		ssObj.setSSDbPath(alias);
		ssObj.setSSProjPath("$/Proj");
		ssObj.setSSWrkDir(work.toString());
		Display display = Display.getDefault();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (Arrays.stream(buttons).allMatch(button -> press(shell, button)))
						return;
				display.timerExec(100, this);
			}
		});
		// the one-file check-out looks for an overridden copy in the active project
		CommonUtils.setActiveProject(new VeBProject());
		try {
			assertTrue(ssObj.checkOutFilesInThread(new SSThreadData(files, "", true, 67108932)), commander.getLastErrorMessage());
		} finally {
			CommonUtils.setActiveProject(null);
			display.dispose();
		}
	}

	private static boolean press(Control control, String text) {
		if (control instanceof Button && text.equals(((Button) control).getText())) {
			((Button) control).setSelection(true);
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (press(child, text))
					return true;
		return false;
	}

	@Test
	void aPatchCheckedInIsPulledWithItsDifference(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("work/a.c");
		AMISVNCommander commander = commanderWithAddedFile(dir);
		// The check-in marks its revision with the patch ID (a revision property).
		File hook = dir.resolve("repo/hooks/pre-revprop-change").toFile();
		Files.writeString(hook.toPath(), "#!/bin/sh\nexit 0\n");
		hook.setExecutable(true);

		// EIP1, iteration 01, changes a.c.
		PatchIterator eip = new PatchIterator();
		eip.setPatchID("EIP1");
		eip.setSequenceNumber("01");
		eip.addFileModInfo("$/Proj/a.c", "Proj", "a.c");
		PatchInfo patchInfo = new PatchInfo();
		patchInfo.addPatchIterator(eip.toString(), eip);
		patchInfo.setCurrentPachId(eip.toString());
		assertTrue(commander.internalCheckOut("$/Proj/a.c", source.toString(), "", 0), commander.getLastErrorMessage());
		Files.writeString(source, "int a = 1;\n");
		assertTrue(commander.internalCheckIn(new ArrayList<String>(List.of("$/Proj/a.c")),
				new ArrayList<String>(List.of(source.toString())), "EIP1", 0, null, null, patchInfo),
				commander.getLastErrorMessage());

		HashMap<String, HashMap<String, Long>> pulled = commander.pullPatchID("$/Proj", "", "", false);
		assertEquals(Set.of("EIP1.01"), pulled.keySet());
		String diff = Files.readString(commander.getPatchOutput("$/Proj/a.c", eip.getFileModInfo().get(0).getOrgVersion(),
				eip.getFileModInfo().get(0).getModVersion()).toPath());
		assertTrue(diff.contains("-int a;") && diff.contains("+int a = 1;"), diff);
	}

	/**
	 * Pull Patch on a folder without labels: the label dialog says so (the user presses OK) and
	 * returns CANCEL, so the pull stops there.
	 */
	@Test
	void pullPatchStopsAtTheLabelDialogOfAFolderWithoutLabels(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog needs a display");
		SrcSafeObject.getInstance().setSSDbPath(alias);
		Display display = Display.getDefault();
		assertLabelDialogCancels(commanderWithAddedFile(dir), new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (press(shell, "OK"))
						return;
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * Pull Patch, the user cancelling the label history while it is fetched (the history comes once
	 * Cancel is pressed): the fetched labels are dropped, and the dialog says so and returns CANCEL.
	 */
	@Test
	void pullPatchStopsWhenTheLabelHistoryIsCancelled() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog needs a display");
		// 1 while the history is fetched, 2 once Cancel is pressed
		final int[] step = new int[1];
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias) {
			public Vector<SSHistory> getHistory(String srcSafePath, SSHistoryOptions options, int flags) {
				step[0] = 1;
				for (int i = 0; i < 100 && step[0] == 1; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				SSHistory labelled = new SSHistory();
				labelled.setLabel("CORE_1.01");
				return new Vector<SSHistory>(List.of(labelled));
			}
		};
		Display display = Display.getDefault();
		assertLabelDialogCancels(commander, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (step[0] == 1 && press(shell, "Cancel")) {
						step[0] = 2;
					} else if (step[0] == 2 && press(shell, "OK")) {
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** Opens Pull Patch's label dialog through the commander, the presser answering it, and expects CANCEL. */
	private static void assertLabelDialogCancels(CommonSSCommander commander, Runnable presser) {
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		CommonSSCommander before = ssObj.getCommander();
		ssObj.setCommander(commander);
		Display display = Display.getDefault();
		display.timerExec(100, presser);
		try {
			assertEquals(Window.CANCEL, new PullPatchesLabelSelectionDialog(null, "$/Proj/Proj.cif",
					PullAssociatedPatchesListDialog.ID_PULL_PATCHES_DIALOG).open());
		} finally {
			ssObj.setCommander(before);
			display.dispose();
		}
	}

	@Test
	void renamedFileIsRenamedInTheRepositoryAndItsComponent(@TempDir Path dir) throws Exception {
		File repository = dir.resolve("repo").toFile();
		new JhlClientAdapter().createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		Path projectDir = ExampleProject.copyTo(dir.resolve("example"));
		VeBProject project = new VeBProject();
		assertTrue(project.load(projectDir + File.separator, "Example.veb", false));
		String local = projectDir.resolve("Core/Core.c").toString();
		VeBCorePluginActivator.getDefault().setActiveProject(project);
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		try {
			assertTrue(commander.openDB(alias, "", "", "file://" + repository.getAbsolutePath()), commander.getLastErrorMessage());
			assertTrue(commander.createProject("$/", "Core", ""), commander.getLastErrorMessage());
			assertTrue(commander.internalAddFile("$/Core", "Core.c", local, "add", 0, null, null), commander.getLastErrorMessage());

			assertTrue(commander.internalRenameFile("$/Core/Core.c", local, "Main.c", "Core.c"), commander.getLastErrorMessage());
			assertTrue(commander.isFileOnSS("$/Core/Main.c"));
			assertFalse(commander.isFileOnSS("$/Core/Core.c"));
			assertTrue(Files.exists(projectDir.resolve("Core/Main.c")));
			assertTrue(Files.readString(projectDir.resolve("Core/Core.cif")).contains("\"Main.c\""));
		} finally {
			VeBCorePluginActivator.getDefault().setActiveProject(null);
		}
	}

	@Test
	void statusShowsTheFileCheckedOutUntilCheckedIn(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("work/a.c");
		AMISVNCommander commander = commanderWithAddedFile(dir);
		String key = source.toString().toLowerCase();
		// The working folder as Refresh Status passes it: the project's path, ending in a separator.
		String work = source.getParent().toString() + File.separator;
		// 2: in the repository, not checked out; 8: checked out here.
		assertEquals(2, commander.getSSFileStatus("$/Proj", work, null).get(key).getSSStatus());
		assertTrue(commander.internalCheckOut("$/Proj/a.c", source.toString(), "edit", 0), commander.getLastErrorMessage());
		assertEquals(8, commander.getSSFileStatus("$/Proj", work, null).get(key).getSSStatus());
		assertTrue(commander.internalCheckIn("$/Proj/a.c", source.toString(), "", 0, null, null, null), commander.getLastErrorMessage());
		assertEquals(2, commander.getSSFileStatus("$/Proj", work, null).get(key).getSSStatus());
	}

	@Test
	void clearConnectionDataDeletesTheAliasCache(@TempDir Path dir) throws Exception {
		commanderWithAddedFile(dir);
		File cache = new File(SSCmdTarget.getCacheRootDir(), alias);
		assertTrue(cache.list().length > 0);

		// Project › Source Control › Clear Connection Data › <alias>
		new ClearConnectionDataAction(null, alias).run();
		assertFalse(cache.exists());
	}

	/**
	 * Get Latest on Core reaches its private sub-component CoreLib, which has no path of its own: it
	 * is fetched from the project's path at its local root, and the header that its .inf names through
	 * $(WORKSPACE) is Core's, so it is not among the module's files to fetch. Refresh Status gives it
	 * that same path while Core is the working component.
	 */
	/**
	 * Source Control Login › Browse: the alias's path edited in the list and Open store the
	 * aliases; the alias goes to the list whose open connections are dropped.
	 */
	@Test
	void anAliasWhosePathChangesIsToBeDeleted() {
		assumeTrue(System.getenv("DISPLAY") != null, "the alias list needs a display");
		Display display = Display.getDefault();
		Table table = new Table(new Shell(display), SWT.NONE);
		for (int i = 0; i < 3; i++)
			new TableColumn(table, SWT.NONE);
		AliasHelper aliasHelper = AliasHelper.getInstance();
		aliasHelper.clearAliasMap();
		aliasHelper.loadAliases();
		aliasHelper.setAliasesTable(table);
		aliasHelper.populateAliases();
		aliasHelper.addAlias(alias + ";0", "AMISVN:svn://127.0.0.1:3690/");
		try {
			aliasHelper.storeAliases();
			table.getItem(table.getItemCount() - 1).setText(1, "AMISVN:svn://127.0.0.1:3691/");
			aliasHelper.storeAliases();
			assertEquals(List.of(alias), aliasHelper.getAliasToDelete());
		} finally {
			table.remove(table.getItemCount() - 1);
			aliasHelper.storeAliases();
			display.dispose();
		}
	}

	@Test
	void aPrivateSubComponentIsUpdatedFromTheProjectPath(@TempDir Path dir) throws Exception {
		Path project = ExampleProject.copyTo(dir.resolve("project"));
		Path trunk = dir.resolve("import/trunk");
		ExampleProject.copyTo(trunk.resolve("Example"));
		Files.writeString(trunk.resolve("AMI"), "marker\n");
		Files.writeString(project.resolve("Example.veb"), Files.readString(project.resolve("Example.veb"))
				.replace("[files]", "SourceControl = \"SS:" + alias + ";$/Example\"\nSsDBPath = \"" + alias
						+ "\"\nSsProjPath = \"$/Example\"\n[files]")
				.replace("SS:ExampleRepo;/trunk/Core;CORE_1.01", "SS:" + alias + ";/trunk/Example/Core;"));
		File repository = dir.resolve("repo").toFile();
		JhlClientAdapter svn = new JhlClientAdapter();
		svn.createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		String url = "file://" + repository.getAbsolutePath();
		svn.doImport(dir.resolve("import").toFile(), new SVNUrl(url), "import", true);
		SSSession.roboVeb = CoreUtils.roboVeb = true;
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		SrcSafeObject.aliasList = new HashMap<String, String>();
		SrcSafeObject.aliasList.put(alias, "AMISVN:" + url);
		try {
			assertTrue(commander.openDB(alias, "", "", url), commander.getLastErrorMessage());
			SSSession.getInstance().getSsCons().add(new SSConnection(alias, new SSDatabase() {
				@Override
				public CommonSSCommander getCommander() {
					return commander;
				}
			}));
			VeBProject vebProject = new VeBProject();
			vebProject.setProjLocation(project.toString());
			assertTrue(vebProject.load(project.toString(), "Example.veb", false));
			CommonUtils.setActiveProject(vebProject);
			// as SSCmdTarget.updateComponents sets it for a private component
			SrcSafeObject ssGetObj = new SrcSafeObject();
			ssGetObj.setSSDbPath(vebProject.getSsDBPath());
			ssGetObj.setSSProjPath(vebProject.getSsProjPath());
			ssGetObj.setSSWrkDir(vebProject.getPath());
			Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
			VeBComponent fetched = new SSCmdTarget().updateComponentWithoutDeleteComponentOrFile(
					vebProject.findComponent("CoreLib"), "", filesList, ssGetObj, false, false);

			assertEquals("CoreLib", fetched.getRefName());
			Set<String> names = new TreeSet<String>();
			for (AddToSSRec file : filesList)
				names.add(file.getName().replace('\\', '/'));
			assertEquals(Set.of("CoreLib.c", "CoreLib.bin", "X64/CoreLibX64.c"), names);

			// Refresh Status with Core as the working component (Change Working Path) still gives
			// CoreLib the project's path, not Core's.
			VeBComponent core = vebProject.findComponent("Core");
			vebProject.saveWorkCIF(core, vebProject.getSsDBPath(), vebProject.getSsProjPath());
			SrcSafeObject ssObj = SrcSafeObject.getInstance();
			ssObj.setSSDbPath(core.getSSBase());
			ssObj.setSSProjPath(core.getSSPath());
			ssObj.setSSWrkDir(core.getDir());
			ssObj.setSSUser(SSSession.getInstance().getUser());
			ssObj.checkSSStatus();
			assertEquals("$/Example/Core/CoreLib", vebProject.findComponent("CoreLib").getSSPath());
		} finally {
			CommonUtils.setActiveProject(null);
			SrcSafeObject.aliasList = new HashMap<String, String>();
			SSSession.roboVeb = CoreUtils.roboVeb = false;
		}
	}

	/** The repository's $/Proj/a.c, fetched into a copy of its own. */
	private static String gotBack(AMISVNCommander commander, Path dir) throws Exception {
		Path copy = dir.resolve("copy/a.c");
		Files.createDirectories(copy.getParent());
		assertTrue(commander.internalGetFile("$/Proj/a.c", copy.toString(), 0, ""), commander.getLastErrorMessage());
		return Files.readString(copy);
	}

	/** A commander on a new repository dir/repo, in which dir/work/a.c ("int a;") is added as $/Proj/a.c. */
	private AMISVNCommander commanderWithAddedFile(Path dir) throws Exception {
		File repository = dir.resolve("repo").toFile();
		new JhlClientAdapter().createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		Path source = dir.resolve("work/a.c");
		Files.createDirectories(source.getParent());
		Files.writeString(source, "int a;\n");
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		assertTrue(commander.openDB(alias, "", "", "file://" + repository.getAbsolutePath()), commander.getLastErrorMessage());
		assertTrue(commander.createProject("$/", "Proj", ""), commander.getLastErrorMessage());
		assertTrue(commander.internalAddFile("$/Proj", "a.c", source.toString(), "add", 0, null, null), commander.getLastErrorMessage());
		return commander;
	}
}
