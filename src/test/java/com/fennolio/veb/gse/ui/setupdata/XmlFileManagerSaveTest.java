/*
 * Checks XmlFileManager's save and a page-id rule on a copy of the example project in a temporary
 * folder. The save test loads the project, makes it active and confirms that its SDL tokens name
 * the setup-data file and the customized one. It then edits a parsed tree and saves it inside a
 * small OSGi framework that holds the gse bundle, so that bundle lookups work outside the
 * workbench. The active project is set back to null in finally, so later tests do not see it.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.ExampleProject;
import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.aptio.tools.amisdl.core.GlobalRegistry;
import com.fennolio.aptio.tools.amisdl.core.SDLProcessor;
import com.fennolio.aptio.tools.amisdl.objects.BaseToken;
import com.fennolio.aptio.tools.amisdl.objects.Token;
import com.fennolio.aptio.tools.amisdl.util.MutableInteger;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Vector;

import org.eclipse.core.internal.runtime.Activator;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Saving the setup data of the example project: the file, the _Original.xml backup of the
 * SW_SETUP_DATA file and the validation against the schema of the bundle com.fennolio.veb.gse,
 * found through the SDL tokens of the active project.
 */
class XmlFileManagerSaveTest {

	/**
	 * JUnit makes a new temporary folder for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * Works on a copy, so the saves and the _Original.xml backup never touch the test resources.
	 */
	private Path copyExample() throws Exception {
		return ExampleProject.copyTo(dir.resolve("project"));
	}

	/**
	 * Runs the action with Platform.getBundle and FileLocator answering as in the workbench: an
	 * OSGi framework holding the bundle com.fennolio.veb.gse. FileLocator's URL converters take
	 * the framework's context from a static field that only the started runtime bundle sets.
	 */
	private void withGseBundle(Path storage, Callable action) throws Exception {
		// Framework storage under the temporary folder, so each run starts with an empty bundle
		// cache.
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
		// Uses the first FrameworkFactory found on the classpath; next() throws if there is none.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		// reference: installs the bundle from its folder in place; the relative path is resolved
		// against the working directory.
		context.installBundle("reference:" + Paths.get("bundles/com.fennolio.veb.gse").toUri());
		// Null asks the framework to resolve all unresolved bundles.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		// Private static field, so it is reached by reflection with access checks turned off.
		Field converters = Activator.class.getDeclaredField("bundleContext");
		converters.setAccessible(true);
		InternalPlatform.getDefault().start(context);
		// Set after the runtime has started and cleared in finally before it stops, so nothing
		// afterwards keeps the context of a stopped framework.
		converters.set(null, context);
		try {
			action.call();
		} finally {
			converters.set(null, null);
			InternalPlatform.getDefault().stop(context);
			framework.stop();
			// Waits at most ten seconds for the framework to stop.
			framework.waitForStop(10000);
		}
	}

	/**
	 * The lambda throws checked exceptions and returns nothing, which
	 * java.util.concurrent.Callable would not fit.
	 */
	private interface Callable {
		void call() throws Exception;
	}

	@Test
	void saveWritesTheFileAndTheOriginalBackupThenValidatesIt() throws Exception {
		Path project = copyExample();
		VeBProject vebProject = new VeBProject();
		vebProject.load(project.toString(), "Example.veb", true);
		VeBCorePluginActivator.getDefault().setActiveProject(vebProject);
		// The editor finds its files through these tokens of the active project's SDL files
		SDLProcessor processor = new SDLProcessor(vebProject.getPath());
		Vector<BaseToken> tokens = GlobalRegistry.getInstance().getAptioRepository(vebProject.getPath()).getTokens();
		BaseToken input = processor.findBaseToken(tokens, "SW_SETUP_DATA");
		assertNotNull(input, "Example/Example.sdl must hold the SW_SETUP_DATA token");
		// The token's value resolves to the setup-data path relative to the project.
		assertEquals("Example/SetupData.xml", processor.getTokenValue(((Token) input).getValue(), input.getFlag(), new MutableInteger(200), true));
		assertNotNull(processor.findBaseToken(tokens, "SW_CUSTOMIZED_SETUP_DATA"));
		Path setupData = project.resolve("Example/SetupData.xml");
		Path customized = project.resolve("Example/CustomizedSetupData.xml");
		XMLElementFactory factory = XMLElementFactory.creatElementFactory();
		XmlFileManager.ParseSetupData(setupData.toString(), factory);
		XMLElement guid = factory.getRoot().getChildren().get(2).getChildren().get(0);
		// Edited directly on the element, with no action or undo, since only the save is under
		// test.
		guid.setAttribute("GuidName", "Renamed");
		try {
			withGseBundle(dir.resolve("osgi"), () -> {
				// True here means the file was written and it passed schema validation.
				assertTrue(XmlFileManager.saveXmlElementToFile(factory.getRoot(), customized.toString()));
				byte[] saved = Files.readAllBytes(customized);
				// The saved file starts with the UTF-8 byte order mark.
				assertArrayEquals(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, java.util.Arrays.copyOf(saved, 3));
				XMLElementFactory reopened = XMLElementFactory.creatElementFactory();
				XmlFileManager.ParseSetupData(customized.toString(), reopened);
				// Reparsing the saved file gives a tree equal to the edited one.
				assertEquals(factory.getRoot(), reopened.getRoot());
				// The backup is a byte-for-byte copy of the unedited SW_SETUP_DATA file.
				assertEquals(Files.readString(setupData), Files.readString(project.resolve("Example/SetupData_Original.xml")));

				// An attribute the schema doesn't know: the file is written, the save reports it
				guid.setAttribute("Colour", "red");
				// Validation fails on the unknown attribute, so the save returns false, yet the
				// line below shows that the file was still written.
				assertFalse(XmlFileManager.saveXmlElementToFile(factory.getRoot(), customized.toString()));
				assertTrue(Files.readString(customized).contains("Colour=\"red\""));
			});
		} finally {
			VeBCorePluginActivator.getDefault().setActiveProject(null);
		}
	}

	@Test
	void controlPageIdTakesTheLastCharacterOfItsPageIdOnlyAtItsEnd() throws Exception {
		XMLElementFactory factory = XMLElementFactory.creatElementFactory();
		XmlFileManager.ParseSetupData(copyExample().resolve("Example/SetupData.xml").toString(), factory);
		XMLElement page = factory.getRoot().getChildren().get(0).getChildren().get(0).getChildren().get(0);
		XMLElement control = page.getChildren().get(0);
		// Page id 0x11 and control page id 0x10 differ only in their last character.
		page.setAttribute("PageID", "0x11");
		control.setAttribute("ControlPageID", "0x10");
		// checkControlId gives the control its page's last character, turning 0x10 into 0x11.
		XmlFileManager.checkControlId(page);
		assertEquals("0x11", control.getAttribute("ControlPageID"));
	}
}
