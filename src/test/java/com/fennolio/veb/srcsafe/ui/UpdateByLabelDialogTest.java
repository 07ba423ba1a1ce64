/*
 * Checks UpdateByLabelDialog on a fresh copy of the example project for each test. The tests cover
 * how collectAllComponents fills the info list, which label a sub-component row without one gets
 * when the root's label is picked, and how unchecking the root's box affects the other rows. Two
 * further tests check the flags that AdvancedOptionDialog returns for Get Latest. The dialog tests
 * create their own Display, dispose it in finally and are skipped without a DISPLAY variable;
 * private widgets and methods are reached by reflection.
 */
package com.fennolio.veb.srcsafe.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fennolio.veb.ExampleProject;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Update by Label's list on the example's Core, whose sub-component Core Library has no label of its
 * own (Private, or after Get Latest version).
 */
class UpdateByLabelDialogTest {

	/**
	 * A new temporary folder for each test, so the edited project file of one test never reaches
	 * another.
	 */
	@TempDir
	Path dir;

	private VeBProject load(Path projectDir) throws Exception {
		VeBProject project = new VeBProject();
		// The location is passed with a trailing separator and the project file name separately.
		assertTrue(project.load(projectDir + File.separator, "Example.veb", false));
		return project;
	}

	@Test
	void aPrivateSubComponentStaysPrivate() throws Exception {
		VeBProject project = load(ExampleProject.copyTo(dir));
		Vector<UploadComponentInfo> infos = new Vector<UploadComponentInfo>();
		// No shell is passed, since collecting the components doesn't build the dialog's widgets.
		new UpdateByLabelDialog(null, project.findComponent("Core"), infos, null)
				.collectAllComponents(project.findComponent("Core"), false);
		// Two entries, one for Core and one for its sub-component, and collecting leaves CoreLib
		// still private.
		assertEquals(2, infos.size());
		assertTrue(project.findComponent("CoreLib").getIsPrivate());
	}

	@Test
	void aRowWithoutLabelKeepsNoneWhenTheRootHadNone() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog's table needs a display");
		// The edit below drops Core's label CORE_1.01 and turns CoreLib's Private entry into a
		// source-control location with an empty label.
		Path veb = ExampleProject.copyTo(dir).resolve("Example.veb");
		// as Get Latest version leaves it
		Files.writeString(veb, Files.readString(veb).replace("/trunk/Core;CORE_1.01", "/trunk/Core;")
				.replace("Core/CoreLib/CoreLib.cif\" = Private", "Core/CoreLib/CoreLib.cif\" = \"SS:ExampleRepo;$/Example/Core/CoreLib;\""));
		VeBProject project = load(dir);
		VeBComponent core = project.findComponent("Core");
		Vector<UploadComponentInfo> infos = new Vector<UploadComponentInfo>();
		Display display = new Display();
		try {
			UpdateByLabelDialog dialog = new UpdateByLabelDialog(new Shell(display), core, infos, null);
			// create builds the table and fills infos; row 0 is the root and row 1 is CoreLib.
			dialog.create();
			Method pick = UpdateByLabelDialog.class.getDeclaredMethod("setLabelForSubComponents", int.class,
					VeBComponent.class, String.class);
			pick.setAccessible(true);
			// Picks CORE_1.01 for row 0, the root component, as the dialog's own handler would.
			pick.invoke(dialog, 0, core, "CORE_1.01");
			// The sub-component row must keep its empty label rather than take the root's.
			assertEquals("", infos.get(1).getSSLabel());
		} finally {
			display.dispose();
		}
	}

	@Test
	void uncheckingTheRootUnchecksTheOtherRows() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog's table needs a display");
		VeBProject project = load(ExampleProject.copyTo(dir));
		Display display = new Display();
		try {
			UpdateByLabelDialog dialog = new UpdateByLabelDialog(new Shell(display), project.findComponent("Core"),
					new Vector<UploadComponentInfo>(), null);
			dialog.create();
			Field field = UpdateByLabelDialog.class.getDeclaredField("tblComponents");
			field.setAccessible(true);
			// tblComponents is private, so the table is fetched by reflection.
			Table table = (Table) field.get(dialog);
			// what a click on the root's check box does: toggle it, then report it
			Event click = new Event();
			click.detail = SWT.CHECK;
			click.item = table.getItem(0);
			// The box is unchecked before the event is fired, as a real click toggles it first;
			// detail CHECK marks the event as a check-box click.
			table.getItem(0).setChecked(false);
			table.notifyListeners(SWT.Selection, click);
			// The second row must now be unchecked as well.
			assertFalse(table.getItem(1).getChecked());
		} finally {
			display.dispose();
		}
	}

	/** Get Latest's Advanced options: OK with an entry chosen from the list or typed into the box. */
	private int advancedGetFlags(String comboName, String choice, boolean typed) throws Exception {
		Display display = new Display();
		try {
			// Opened for Get Latest version, the command whose advanced options are checked here.
			AdvancedOptionDialog dialog = new AdvancedOptionDialog(new Shell(display), SSConstants.ID_GET_LATEST_VERSION);
			dialog.create();
			Field combo = AdvancedOptionDialog.class.getDeclaredField(comboName);
			combo.setAccessible(true);
			Combo box = (Combo) combo.get(dialog);
			// Typing sets only the text and leaves no list entry selected; the other path selects
			// the entry by its index in the list.
			if (typed)
				box.setText(choice);
			else
				box.select(box.indexOf(choice));
			Field ok = AdvancedOptionDialog.class.getDeclaredField("btnOk");
			ok.setAccessible(true);
			((Button) ok.get(dialog)).notifyListeners(SWT.Selection, new Event());
			// The flags are read after the OK button's Selection listeners have run.
			return dialog.getFlags();
		} finally {
			display.dispose();
		}
	}

	@Test
	void advancedGetOptionsTakeTheChosenTime() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog's combos need a display");
		assertEquals(SSConstants.VSSFLAG_TIMEMOD, advancedGetFlags("comboSetTime", "Modification", false) & SSConstants.VSSFLAG_TIMEUPD);
	}

	@Test
	void advancedGetOptionsTakeTheTypedChoice() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "the dialog's combos need a display");
		// A choice typed into the box, not picked from the list, must still set VSSFLAG_REPSKIP.
		assertEquals(SSConstants.VSSFLAG_REPSKIP, advancedGetFlags("comboReplWritable", "Skip", true) & SSConstants.VSSFLAG_REPSKIP);
	}
}
