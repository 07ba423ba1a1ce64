/*
 * Runs the component script actions headless on a fresh copy of the example project for each test.
 * The actions remove a sub-component, add a component from a local folder and update components
 * from local cif files. Before each test the three roboVeb flags are set and the loaded project is
 * made active, and reset clears them again so other test classes run in normal mode. Results are
 * checked on disk and by loading the saved project again.
 */
package com.fennolio.veb.ui.actions;

import com.fennolio.veb.ExampleProject;
import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.wizards.SelectComponentWizardDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RoboVeB component actions on a copy of the example project, headless as RoboVeB runs them.
 */
class ComponentScriptActionsTest {

	/**
	 * A new temporary folder for each test, so a changed project never carries over.
	 */
	@TempDir
	Path dir;

	/**
	 * Set by copyExample and used by load for every reload.
	 */
	private Path projectDir;

	@BeforeEach
	void copyExample() throws Exception {
		projectDir = ExampleProject.copyTo(dir.resolve("project"));
		// RoboVeB mode, as RoboVeB.start sets it.
		SSSession.roboVeb = true;
		// All three flags are set together, and reset clears all three after each test.
		CommonUtils.roboVeB = true;
		CoreUtils.roboVeb = true;
		// The actions work on this active project.
		CommonUtils.setActiveProject(load());
	}

	@AfterEach
	void reset() {
		CommonUtils.setActiveProject(null);
		SSSession.roboVeb = false;
		CommonUtils.roboVeB = false;
		CoreUtils.roboVeb = false;
	}

	private VeBProject load() throws Exception {
		VeBProject project = new VeBProject();
		// Location and name are set before load is called with the same values.
		project.setProjLocation(projectDir.toString());
		project.setName("Example.veb");
		assertTrue(project.load(projectDir.toString(), "Example.veb", false));
		return project;
	}

	@Test
	void aRemovedComponentLeavesItsOwnerAndTheProjectWithItsFiles() throws Exception {
		VeBProject project = CommonUtils.getActiveProject();
		new RemoveComponentAction().removeComponent(project.findComponent("CoreLib"), true);
		// Saved so that the reload below sees the removal.
		project.save();

		VeBProject reloaded = load();
		assertNull(reloaded.findComponent("CoreLib"));
		// Core's list of sub-components is empty afterwards.
		assertTrue(reloaded.findComponent("Core").getSubComponentNames().isEmpty());
		// CoreLib's cif and source are deleted, while Core's own file stays.
		assertFalse(Files.exists(projectDir.resolve("Core/CoreLib/CoreLib.cif")));
		assertFalse(Files.exists(projectDir.resolve("Core/CoreLib/CoreLib.c")));
		assertTrue(Files.exists(projectDir.resolve("Core/Core.c")));
	}

	@Test
	void aLocalComponentIsCopiedIntoTheProjectAndAddedPrivate() throws Exception {
		Path usb = Files.createDirectories(dir.resolve("outside/Usb"));
		// A minimal cif: name, reference name, category and a files section with one file.
		Files.writeString(usb.resolve("Usb.cif"), "Name = \"Usb\"\nRefName = \"Usb\"\nCategory = \"Core\"\n[files]\n\"Usb.c\"\n");
		Files.writeString(usb.resolve("Usb.c"), "int usb;\n");

		// The cif path is passed with a trailing semicolon.
		new AddComponentScriptAction().addComponentFromLocal(new SelectComponentWizardDialog(null), usb.resolve("Usb.cif") + ";", false);

		// The file is copied into a Usb folder under the project.
		assertEquals("int usb;\n", Files.readString(projectDir.resolve("Usb/Usb.c")));
		VeBProject reloaded = load();
		assertNotNull(reloaded.findComponent("Usb"));
		assertTrue(reloaded.findComponent("Usb").getIsPrivate());
		assertNotNull(reloaded.findFileByPath(projectDir.resolve("Usb/Usb.c").toString()));
	}

	@Test
	void aLocalUpdateBringsTheNewFilesOfTheComponent() throws Exception {
		Path newCore = Files.createDirectories(dir.resolve("newCore/Core"));
		// The new cif adds Extra.c and still lists CoreLib as a part.
		Files.writeString(newCore.resolve("Core.cif"), "Name = \"Core\"\nRefName = \"Core\"\nCategory = \"Core\"\n[files]\n\"Core.h\"\n\"Core.c\"\n\"Extra.c\"\n[parts]\n\"CoreLib\"\n");
		Files.writeString(newCore.resolve("Core.h"), "// new\n");
		Files.writeString(newCore.resolve("Core.c"), "int core2;\n");
		Files.writeString(newCore.resolve("Extra.c"), "int extra;\n");

		new UpdateComponentScriptAction().updateFromLocal(newCore.resolve("Core.cif").toString());

		// Core.c is overwritten with the new content and Extra.c is added beside it.
		assertEquals("int core2;\n", Files.readString(projectDir.resolve("Core/Core.c")));
		assertEquals("int extra;\n", Files.readString(projectDir.resolve("Core/Extra.c")));
		// The saved project also lists Extra.c among its files.
		assertNotNull(load().findFileByPath(projectDir.resolve("Core/Extra.c").toString()));
	}

	@Test
	void aLocalUpdateOfAComponentThatListsAnotherComponentsFileKeepsThatFile() throws Exception {
		// The cif lists a file in Core's folder through a relative path.
		String cif = "Name = \"Other Board\"\nRefName = \"OtherBoard\"\nCategory = \"Flavor\"\n[files]\n\"OtherBoard.sdl\"\n\"../Core/Checked.c\"\n";
		Files.writeString(projectDir.resolve("OtherBoard/OtherBoard.cif"), cif);
		// Reloaded and made active again, so the action sees the rewritten cif.
		CommonUtils.setActiveProject(load());
		Path newBoard = Files.createDirectories(dir.resolve("newBoard/OtherBoard"));
		Files.writeString(newBoard.resolve("OtherBoard.cif"), cif);
		// The new folder has only the sdl file, not Checked.c.
		Files.writeString(newBoard.resolve("OtherBoard.sdl"), "TOKEN\n");

		new UpdateComponentScriptAction().updateFromLocal(newBoard.resolve("OtherBoard.cif").toString());

		assertEquals("TOKEN\n", Files.readString(projectDir.resolve("OtherBoard/OtherBoard.sdl")));
		// Checked.c stays on disk and in the project even though the new folder doesn't contain
		// it.
		assertTrue(Files.exists(projectDir.resolve("Core/Checked.c")));
		assertNotNull(load().findFileByPath(projectDir.resolve("Core/Checked.c").toString()));
	}
}
