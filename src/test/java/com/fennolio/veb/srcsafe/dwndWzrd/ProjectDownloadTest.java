/*
 * Tests pieces of the download wizard: a full RoboVeB-style project download from a Subversion
 * repository built in a temporary folder, getting sources for an empty project, a failed file
 * fetch in RoboVeB mode, and file-mask matching. DwndProject is reached through getInstance, so
 * every test that uses it works on the same object. The download test and the fetch test change
 * static state (the RoboVeB flags, the logger's IDE mode, the alias list) and put the flags and
 * the logger back in finally blocks, so later tests start with those defaults.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolio.veb.ExampleProject;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.amisvn.core.AMISVNCommander;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSConnection;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.SVNUrl;
import org.tigris.subversion.svnclientadapter.javahl.JhlClientAdapter;

/**
 * A project download as RoboVeB runs it (DwndProject.loadTemplate, then doDownloadProject) from a
 * local Subversion repository reached as file://: the module of the example's CoreLib comes with
 * all of its files, and so does the module BetaMod/ of a component Beta. Without a workbench no
 * back end is read from the extension point, so the session's connection for the alias is the
 * commander opened here.
 */
class ProjectDownloadTest {

	@Test
	void moduleFilesAreDownloaded(@TempDir Path dir) throws Exception {
		// The alias carries nanoTime so that its cache folder under SSCmdTarget.getCacheRootDir()
		// is new for this run; the finally block deletes that folder.
		String alias = "test" + System.nanoTime();
		Path trunk = dir.resolve("import/trunk");
		Files.createDirectories(trunk.resolve("Core"));
		Files.writeString(trunk.resolve("AMI"), "marker\n");
		// Only the example's Core/CoreLib folder is moved into trunk, and the assertions below
		// compare downloaded files against these moved copies.
		Files.move(ExampleProject.copyTo(dir.resolve("example")).resolve("Core/CoreLib"), trunk.resolve("Core/CoreLib"));
		// Beta's module folder BetaMod starts with the component's folder name.
		Files.createDirectories(trunk.resolve("Beta/BetaMod"));
		// Beta.cif lists BetaMod/BetaMod.inf under [files] with LocalRoot Beta, so the download
		// should place the module at Beta/BetaMod in the target.
		Files.writeString(trunk.resolve("Beta/Beta.cif"), "Name = \"Beta\"\nRefName = \"Beta\"\nLocalRoot = \"Beta\"\n[files]\n\"BetaMod/BetaMod.inf\"\n");
		Files.writeString(trunk.resolve("Beta/BetaMod/BetaMod.inf"), "[Defines]\n  BASE_NAME = BetaMod\n[Sources]\n  BetaMod.c\n");
		Files.writeString(trunk.resolve("Beta/BetaMod/BetaMod.c"), "/* BetaMod */\n");
		// The template names its source control as SS:<alias>;$/ and lists both .cif files as
		// Private; loadTemplate reads it later as $/Lib.veb.
		Files.writeString(trunk.resolve("Lib.veb"), "Version = \"1\"\nSourceControl = \"SS:" + alias + ";$/\"\n"
				+ "[files]\n\"Core/CoreLib/CoreLib.cif\" = Private\n\"Beta/Beta.cif\" = Private\n");
		File repository = dir.resolve("repo").toFile();
		JhlClientAdapter svn = new JhlClientAdapter();
		svn.createRepository(repository, ISVNClientAdapter.REPOSITORY_FSTYPE_FSFS);
		String url = "file://" + repository.getAbsolutePath();
		svn.doImport(dir.resolve("import").toFile(), new SVNUrl(url), "import", true);

		// RoboVeB's mode: log to no view, answer no dialog.
		VeBLogger.getInstance().setIsIDE(false);
		// The activator is constructed before CommonUtils.workspaceParent is read on the next
		// lines.
		new VeBCommonPluginActivator();
		SSSession.roboVeb = CommonUtils.roboVeB = CoreUtils.roboVeb = true;
		File lockFile = new File(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat");
		lockFile.getParentFile().mkdirs();
		// The cache lock file cache.dat is created under workspaceParent/VeB_Cache before the
		// commander opens its database.
		lockFile.createNewFile();
		AMISVNCommander commander = new AMISVNCommander("AMISVN", alias);
		SrcSafeObject.aliasList = new HashMap<String, String>();
		// A fresh alias list maps only this alias, to "AMISVN:" plus the repository URL; the
		// finally block replaces it with an empty map again.
		SrcSafeObject.aliasList.put(alias, "AMISVN:" + url);
		Path target = dir.resolve("download");
		try {
			// The database is opened with an empty user and password; on failure the commander's
			// last error message becomes the assertion message.
			assertTrue(commander.openDB(alias, "", "", url), commander.getLastErrorMessage());
			// The registered connection's database hands out the commander opened above, so the
			// download goes through it.
			SSSession.getInstance().getSsCons().add(new SSConnection(alias, new SSDatabase() {
				@Override
				public CommonSSCommander getCommander() {
					return commander;
				}
			}));
			DwndProject download = DwndProject.getInstance();
			DwndProject.isIDE = false;
			download.setVebActualProject(new VeBProject());
			// The template spec has the form SS:<alias>;<path>; and the download goes to target;
			// the project built from the template is then passed to doDownloadProject.
			assertTrue(download.loadTemplate(new VeBProject(), target.toString(), "SS:" + alias + ";$/Lib.veb;", false));
			assertTrue(download.doDownloadProject(download.getVebProject(), false, null, false));

			Path module = target.resolve("Core/CoreLib");
			// Each file of CoreLib, including the .bin file and the one in the X64 subfolder, must
			// match its source copy byte for byte as text.
			for (String file : new String[] { "CoreLib.inf", "CoreLib.c", "CoreLib.bin", "X64/CoreLibX64.c" })
				assertEquals(Files.readString(trunk.resolve("Core/CoreLib").resolve(file)), Files.readString(module.resolve(file)), file);
			assertEquals("/* BetaMod */\n", Files.readString(target.resolve("Beta/BetaMod/BetaMod.c")));
		} finally {
			SrcSafeUtils.deleteDir(new File(SSCmdTarget.getCacheRootDir(), alias));
			SrcSafeObject.aliasList = new HashMap<String, String>();
			VeBLogger.getInstance().setIsIDE(true);
			SSSession.roboVeb = CommonUtils.roboVeB = CoreUtils.roboVeb = false;
		}
	}

	@Test
	void getSourcesAnswersWithTheWorkersResult() throws Exception {
		// a project without components: nothing to fetch, so the work succeeds
		DwndProject download = DwndProject.getInstance();
		download.setVebActualProject(new VeBProject());
		// With no components there is nothing to fetch, so doGetSources must report success.
		assertTrue(download.doGetSources(new VeBProject(), false, false));
	}

	@Test
	void aFirstFileThatCannotBeFetchedIsSkippedWithoutDialog(@TempDir Path dir) throws Exception {
		VeBProject project = new VeBProject();
		project.setProjLocation(dir.toString());
		VeBComponent component = new VeBComponent();
		component.setDir(dir + File.separator);
		// The stub returns 2 for every fetch, whatever path it is given.
		GetFile get = new GetFile(project, component, new FileAccObject() {
			@Override
			public int getFile(String aPath, String aLocalSpec, boolean bFailOvr) {
				return 2;
			}
		}, false, 0, true);
		get.setRecoSup(new RecoverySupport());
		// RoboVeB's mode: an access error is skipped, no dialog asks
		VeBLogger.getInstance().setIsIDE(false);
		SSSession.roboVeb = true;
		try {
			// Gone.c does not exist; in RoboVeB mode getFile must still return true, with no
			// dialog raised.
			assertTrue(get.getFile(dir.resolve("Gone.c").toString(), "Gone.c"));
		} finally {
			VeBLogger.getInstance().setIsIDE(true);
			SSSession.roboVeb = false;
		}
	}

	@Test
	void searchMatchesItsMask() {
		SSAccObject acc = new SSAccObject("Demo", "$/", null);
		// ".veb" matches Example.veb but not Core.cif.
		assertTrue(acc.isInMask(".veb", "Example.veb"));
		assertFalse(acc.isInMask(".veb", "Core.cif"));
		// The directory named by getTmpRoot is removed so the test leaves nothing behind.
		SrcSafeUtils.deleteDir(new File(acc.getTmpRoot()));
	}
}
