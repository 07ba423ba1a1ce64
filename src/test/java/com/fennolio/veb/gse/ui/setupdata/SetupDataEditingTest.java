/*
 * Exercises the setup-data editor's actions on the example SetupData.xml, which is parsed into a
 * fresh factory before each test. Each action's chain operation is run through a
 * DefaultOperationHistory. After execute, undo and redo, the test checks the element tree, the
 * factory's id lookup and the platform strings. The fields hold elements found by their position
 * in the parsed tree, so they depend on the layout of the example file. The factory and every
 * executed operation share one undo context, and undo and redo act only on that context.
 */
package com.fennolio.veb.gse.ui.setupdata;

import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.gse.ui.operations.AbstractChainOperation;
import com.fennolio.veb.gse.ui.setupdata.action.AddElementAction;
import com.fennolio.veb.gse.ui.setupdata.action.AddLanguageAction;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeAttributeAction;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeLanguageAction;
import com.fennolio.veb.gse.ui.setupdata.action.ChangeStringXmlElementValueAction;
import com.fennolio.veb.gse.ui.setupdata.action.CopyElementAction;
import com.fennolio.veb.gse.ui.setupdata.action.DeleteElementAndStringAction;
import com.fennolio.veb.gse.ui.setupdata.action.IOperationAction;
import com.fennolio.veb.gse.ui.setupdata.action.MoveElementInSameFactroyAction;
import com.fennolio.veb.gse.ui.setupdata.action.SmartAddElementAction;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeComboBoxPropertyDescriptor;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.ControlXmlElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.GuidInfoXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringFactory;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.StringXMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElementFactory;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The editing jobs of the setup-data editor on the example setup data, each one executed, undone
 * and redone through an operation history as the editor's actions do (the workbench history is
 * one of these).
 */
class SetupDataEditingTest {

	/**
	 * Reassigned in open() before each test, so every test starts from an unedited parse of the
	 * example file.
	 */
	private XMLElementFactory factory;
	/**
	 * JUnit's default lifecycle makes a new test instance per method, so each test gets an empty
	 * history and undo never reaches another test's operations.
	 */
	private IOperationHistory history = new DefaultOperationHistory();
	/**
	 * Keyed on the test instance and given both to the factory and to each operation in execute(),
	 * so undo() and redo() find exactly the operations this test ran.
	 */
	private ObjectUndoContext context = new ObjectUndoContext(this);

	/**
	 * Fixed positions in the example tree: platform is root child 0, the two pages sit under its
	 * child 0, the string pack is its child 1 and the GUID list is root child 2.
	 */
	private XMLElement platform, page1, page2, popup, submenu, guidList, stringpack, enStrings;
	/**
	 * The string factory reached through page1; the tests read and edit strings through it and
	 * watch the effect on enStrings' children.
	 */
	private StringFactory strings;

	@BeforeEach
	void open() throws Exception {
		factory = XMLElementFactory.creatElementFactory();
		// Set before parsing, so the factory holds the same context that the history calls below
		// use.
		factory.setUndoContext(context);
		// The resource URL is turned into a file-system path, so the example must be on the test
		// classpath as a plain file; a URI inside a jar would make Paths.get throw.
		XmlFileManager.ParseSetupData(Paths.get(getClass().getResource("/example/Example/SetupData.xml").toURI()).toString(), factory);
		platform = factory.getRoot().getChildren().get(0);
		// Both pages are children of the platform's first child: page1 at index 0 and page2 at
		// index 1.
		page1 = platform.getChildren().get(0).getChildren().get(0);
		page2 = platform.getChildren().get(0).getChildren().get(1);
		popup = page1.getChildren().get(0);
		submenu = page1.getChildren().get(1);
		guidList = factory.getRoot().getChildren().get(2);
		stringpack = platform.getChildren().get(1);
		enStrings = stringpack.getChildren().get(0);
		// Taken from page1, but the tests rely on it editing the same en-US strings held under
		// stringpack.
		strings = page1.getStringFactory();
	}

	/**
	 * Adds the test's context before executing; an operation without it would not be found by
	 * undo(context) or redo(context).
	 */
	private void execute(IOperationAction action) throws Exception {
		AbstractChainOperation operation = action.getOperation();
		operation.addContext(context);
		// Null monitor and info are passed, as the operation-history API allows.
		history.execute(operation, null, null);
	}

	private void undo() throws Exception {
		// Undoes the latest operation in the test's context, which is the last one executed
		// because each test uses only that context.
		history.undo(context, null, null);
	}

	private void redo() throws Exception {
		history.redo(context, null, null);
	}

	/**
	 * Builds a one-element mutable list, the form in which the actions take their elements and
	 * against which getChildren() is compared.
	 */
	private static List<XMLElement> list(XMLElement element) {
		List<XMLElement> list = new ArrayList<XMLElement>();
		list.add(element);
		return list;
	}

	@Test
	void openShowsTheTreeWithItsStringsAndLanguages() {
		// The content provider lists the root's children: four top-level elements, with the
		// platform first and the page-GUID list last.
		Object[] top = new SetupDataTreeContentProvider().getElements(factory.getRoot());
		assertEquals(4, top.length);
		assertSame(platform, top[0]);
		assertEquals("PageIdGuidList", ((XMLElement) top[3]).getName());
		// Labels resolve their string ids through the platform's strings
		assertEquals("Main Page", page1.getLabel());
		// The popup's label is built from its string id, resolved through the en-US strings, in
		// the same way as the page label above.
		assertEquals("Boot Mode POPUPSEL Control", popup.getLabel());
		assertEquals("Option - Legacy", popup.getChildren().get(0).getChildren().get(0).getLabel());
		// The example file declares only en-US, so it is the only supported language after
		// parsing.
		assertEquals(java.util.Set.of("en-US"), factory.getSupportedLanguages());
	}

	@Test
	void elementIsAddedChangedMovedAndDeletedWithUndoRedo() throws Exception {
		// A new element with no parent and no entry in the factory's id lookup until the add runs.
		GuidInfoXMLElement guid = new GuidInfoXMLElement();
		guid.setAttribute(GuidInfoXMLElement.ATTRIBUTE_GUID_NAME, "Added");
		// Index -1 appends: the GUID list's one existing child stays at index 0 and the new
		// element lands at index 1.
		execute(new AddElementAction(context, factory, guidList, list(guid), -1));
		assertSame(guid, guidList.getChildren().get(1));
		// The add also registers the element in the factory's id lookup, and undo removes it from
		// there as well.
		assertSame(guid, factory.getElement(guid.getID()));
		undo();
		assertEquals(1, guidList.getChildren().size());
		assertNull(factory.getElement(guid.getID()));
		redo();
		assertSame(guid, guidList.getChildren().get(1));

		// The attribute change is undoable on its own, after the add that created the element.
		execute(new ChangeAttributeAction(context, GuidInfoXMLElement.ATTRIBUTE_GUID_NAME, "Renamed", guid));
		assertEquals("Renamed", guid.getAttribute(GuidInfoXMLElement.ATTRIBUTE_GUID_NAME));
		undo();
		assertEquals("Added", guid.getAttribute(GuidInfoXMLElement.ATTRIBUTE_GUID_NAME));
		redo();
		assertEquals("Renamed", guid.getAttribute(GuidInfoXMLElement.ATTRIBUTE_GUID_NAME));

		// Into the other page, appended
		execute(new MoveElementInSameFactroyAction(context, factory, page2, list(submenu)));
		// After the move, page1 keeps only popup; undo puts submenu back at its old index 1, not
		// at the end.
		assertEquals(list(popup), page1.getChildren());
		assertEquals(list(submenu), page2.getChildren());
		undo();
		assertSame(submenu, page1.getChildren().get(1));
		assertTrue(page2.getChildren().isEmpty());
		redo();
		// Redo moves the same object again, so its parent link changes and no copy is made.
		assertSame(page2, submenu.getParent());

		// Deleting popup removes its whole subtree, so the option two levels down also leaves the
		// id lookup.
		execute(new DeleteElementAndStringAction(context, factory, list(popup)));
		// Read after the delete: the removed popup keeps its own children, so its subtree can
		// still be reached for the checks.
		XMLElement option = popup.getChildren().get(0).getChildren().get(0);
		assertTrue(page1.getChildren().isEmpty());
		assertNull(factory.getElement(option.getID()));
		// Undo re-registers every descendant, not only the deleted top element.
		undo();
		assertSame(popup, page1.getChildren().get(0));
		assertSame(option, factory.getElement(option.getID()));
		redo();
		assertTrue(page1.getChildren().isEmpty());
	}

	@Test
	void stringIsChangedAndAddedWithUndoRedo() throws Exception {
		// A string-id attribute edits the string it refers to, not the id
		execute(new ChangeAttributeAction(context, "prompt", "Boot Order", popup));
		// The attribute keeps the id 0x3; only the en-US string with that id changes, from Boot
		// Mode to Boot Order.
		assertEquals("0x3", popup.getAttribute("prompt"));
		assertEquals("Boot Order", strings.getStringByID("0x3"));
		// Still seven strings, so editing an existing id adds no entry.
		assertEquals(7, enStrings.getChildren().size());
		undo();
		assertEquals("Boot Mode", strings.getStringByID("0x3"));
		redo();
		assertEquals("Boot Order", strings.getStringByID("0x3"));

		// Edits a string directly by language and id, without going through an element attribute.
		execute(new ChangeStringXmlElementValueAction(context, strings, "en-US", "0x5", "CSM"));
		assertEquals("CSM", strings.getStringByID("0x5"));
		assertEquals(7, enStrings.getChildren().size());
		undo();
		assertEquals("Legacy", strings.getStringByID("0x5"));
		redo();
		assertEquals("CSM", strings.getStringByID("0x5"));

		// 0x8 has no string yet, so the change appends an eighth child to enStrings, at index 7,
		// and undo removes it.
		execute(new ChangeStringXmlElementValueAction(context, strings, "en-US", "0x8", "Exit"));
		assertEquals("Exit", strings.getStringByID("0x8"));
		assertEquals("0x8", enStrings.getChildren().get(7).getAttribute("id"));
		undo();
		assertEquals(7, enStrings.getChildren().size());
		// With no string for an id, the lookup returns the id itself.
		assertEquals("0x8", strings.getStringByID("0x8"));
		redo();
		assertEquals("Exit", strings.getStringByID("0x8"));
	}

	@Test
	void highControlFlagKeepsTheOtherFlags() throws Exception {
		// RESERVED2 is set first to 512, then CONTROLRESET to 1; both read back, so writing the
		// second flag keeps the first one's value.
		execute(new ChangeAttributeAction(context, ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED2, "512", popup));
		execute(new ChangeAttributeAction(context, ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLRESET, "1", popup));
		assertEquals("512", popup.smartGetAttribute(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED2));
		assertEquals("1", popup.smartGetAttribute(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLRESET));
	}

	@Test
	void pageTitleIsShownAsThePageItNames() {
		// Properties are reached through the element's adapter, as a property sheet would reach
		// them.
		IPropertySource source = (IPropertySource) page2.getAdapter(IPropertySource.class);
		// get() throws if PageTitle has no descriptor; the property value is an index into the
		// combo's labels, and the label at that index joins the id and its string.
		AttributeComboBoxPropertyDescriptor title = (AttributeComboBoxPropertyDescriptor) java.util.Arrays.stream(source.getPropertyDescriptors())
				.filter(d -> "PageTitle".equals(d.getId())).findFirst().get();
		// Its combo starts with a blank entry
		assertEquals("0x2 - Advanced", title.getLabelsArray()[(Integer) source.getPropertyValue("PageTitle")]);
	}

	@Test
	void stringIsChangedInItsOwnTreeWhenTheViewShowsTheSameStrings() throws Exception {
		// The Setup Data view reads the original setup data: same platform guid
		XMLElementFactory view = XMLElementFactory.creatElementFactory();
		// A second factory parsed from the same file, so the view holds a tree of its own that has
		// the same platform guid.
		XmlFileManager.ParseSetupData(Paths.get(getClass().getResource("/example/Example/SetupData.xml").toURI()).toString(), view);
		execute(new ChangeAttributeAction(context, "prompt", "Boot Order", popup));
		// enStrings child 2 holds the 0x3 string in the editor's tree.
		assertEquals("Boot Order", enStrings.getChildren().get(2).getAttribute("value"));
		XMLElement viewPage1 = view.getRoot().getChildren().get(0).getChildren().get(0).getChildren().get(0);
		// The view's tree still reads the old text: the edit reached only the editor's strings,
		// even though both trees come from one file.
		assertEquals("Boot Mode", viewPage1.getStringFactory().getStringByID("0x3"));
	}

	@Test
	void languageIsAddedAndChangedWithUndoRedo() throws Exception {
		// Adds fr-FR to the strings shared with page1.
		execute(new AddLanguageAction(context, strings, "fr-FR"));
		assertTrue(strings.getSupportedLanguages().contains("fr-FR"));
		// The new language is in the tree, so it is shown and saved
		XMLElement frStrings = stringpack.getChildren().get(1);
		assertEquals("fr-FR", frStrings.getAttribute("language"));
		// and can be selected: its properties ask its factory whether it is read-only
		assertFalse(frStrings.isReadonly());
		undo();
		assertFalse(strings.getSupportedLanguages().contains("fr-FR"));
		// Undo removes the fr-FR node from the string pack, leaving only the en-US one.
		assertEquals(1, stringpack.getChildren().size());
		redo();
		assertEquals(2, stringpack.getChildren().size());

		// Only 0x1 gets a French string; the other ids stay untranslated, so the fallback can be
		// checked.
		execute(new ChangeStringXmlElementValueAction(context, strings, "fr-FR", "0x1", "Principal"));
		// Unlike the other actions, this one takes the factory and language first and the context
		// last.
		execute(new ChangeLanguageAction(factory, "fr-FR", context));
		assertEquals("Principal Page", page1.getLabel());
		// Strings missing in the language come from the default one
		assertEquals("Advanced Page", page2.getLabel());
		// Undo reverts only the language switch, the last operation; the French string added
		// before it stays.
		undo();
		assertEquals("Main Page", page1.getLabel());
		redo();
		// The current language is read through a static method of StringFactory, not from this
		// factory.
		assertEquals("fr-FR", StringFactory.getLanguage());
	}

	@Test
	void copiedElementIsPastedUnderAnotherParentWithUndoRedo() throws Exception {
		// The same factory is both source and target here; the copy is appended to empty page2
		// while popup stays in page1.
		execute(new CopyElementAction(context, factory, factory, page2, list(popup)));
		XMLElement copy = page2.getChildren().get(0);
		assertNotSame(popup, copy);
		// equals compares content, so the copy is equal to popup yet is a different object.
		assertEquals(popup, copy);
		assertSame(popup, page1.getChildren().get(0));
		// The copy and its subtree are elements of the factory of their own
		XMLElement copiedOption = copy.getChildren().get(0).getChildren().get(0);
		// Every element in the copied subtree gets its own entry in the factory's id lookup.
		assertSame(copiedOption, factory.getElement(copiedOption.getID()));
		assertEquals("Option - Legacy", copiedOption.getLabel());
		undo();
		assertTrue(page2.getChildren().isEmpty());
		// Undo drops the copy from the id lookup as well as from page2.
		assertNull(factory.getElement(copy.getID()));
		redo();
		assertSame(copy, page2.getChildren().get(0));
	}

	@Test
	void cutElementIsPastedIntoAPageHoldingAnEqualOneWithUndo() throws Exception {
		// A copy of popup goes into page2 first, so the move below lands beside an equal element.
		execute(new CopyElementAction(context, factory, factory, page2, list(popup)));
		XMLElement copy = page2.getChildren().get(0);
		// Moving popup appends it after its equal copy rather than merging it with the copy or
		// replacing it.
		execute(new MoveElementInSameFactroyAction(context, factory, page2, list(popup)));
		assertSame(submenu, page1.getChildren().get(0));
		assertSame(copy, page2.getChildren().get(0));
		assertSame(popup, page2.getChildren().get(1));
		// Undo reverts only the move, so the copy stays alone in page2.
		undo();
		assertSame(popup, page1.getChildren().get(0));
		assertEquals(1, page2.getChildren().size());
		assertSame(copy, page2.getChildren().get(0));
	}

	@Test
	void linkDroppedElementIsAddedWithTheStringsTheTargetLacksWithUndo() throws Exception {
		// A second tree parsed from the same file acts as the source of the drop.
		XMLElementFactory view = XMLElementFactory.creatElementFactory();
		XmlFileManager.ParseSetupData(Paths.get(getClass().getResource("/example/Example/SetupData.xml").toURI()).toString(), view);
		// The view's popup, at the same path as the popup field in the editor's tree.
		XMLElement viewPopup = view.getRoot().getChildren().get(0).getChildren().get(0).getChildren().get(0).getChildren().get(0);
		// The target lacks the strings of the options (0x5, 0x6) and has its own for the prompt (0x3)
		strings.removeElement("en-US", (StringXMLElement) enStrings.getChildren().get(5));
		strings.removeElement("en-US", (StringXMLElement) enStrings.getChildren().get(4));
		// The target's 0x3 now differs from the view's text, which shows whether the drop
		// overwrites it.
		strings.SetStringById("0x3", "Boot Order", "en-US");
		// Adds a copy of the view's popup from the view's factory into page2 of this factory.
		execute(new SmartAddElementAction(context, factory, view, page2, list(viewPopup)));
		assertEquals(viewPopup, page2.getChildren().get(0));
		assertNotSame(viewPopup, page2.getChildren().get(0));
		// The missing strings arrive with the source's texts, while 0x3 keeps the target's own
		// text, so the count is back to seven.
		assertEquals("Legacy", strings.getStringByID("0x5", "en-US"));
		assertEquals("UEFI", strings.getStringByID("0x6", "en-US"));
		assertEquals("Boot Order", strings.getStringByID("0x3", "en-US"));
		assertEquals(7, enStrings.getChildren().size());
		// Undo removes the element and the strings it brought in, leaving the five strings that
		// remained after the two removals.
		undo();
		assertTrue(page2.getChildren().isEmpty());
		assertNull(strings.getStringByID("0x5", "en-US"));
		assertEquals(5, enStrings.getChildren().size());
	}
}
