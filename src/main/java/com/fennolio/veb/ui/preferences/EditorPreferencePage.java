/*
 * Lays out six field editors in a grid. Each editor is bound by its key to the UI plug-in's
 * preference store, so the values are read from and written to that store. The store comes from
 * init, which the workbench calls before the fields are created.
 */
package com.fennolio.veb.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.fennolio.veb.ui.VeBPluginActivator;

/**
 * Tools -> Options -> Editor: the ToolsOptionsEditor keys (the difference tool of Show Differences,
 * the viewer of a history version, saving and overwriting files, the tab size of Help Builder).
 */
public class EditorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public EditorPreferencePage() {
		// GRID puts each label and its field side by side in columns.
		super(GRID);
	}

	public void init(IWorkbench workbench) {
		// The field editors load and save through the page's store, so it has to be set here.
		setPreferenceStore(VeBPluginActivator.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors() {
		addField(new BooleanFieldEditor("ToolsOptionsEditorDifferenceToolEnabled", "Use a difference tool", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsEditorDifferenceToolName", "Difference tool (run with the two files):", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsEditorEditorName", "Editor tool (views a history version):", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsEditorSaveFiles", "Save the open editors before a build or a comparison", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsEditorConfirmFileOverwrite", "Confirm before a fetched file overwrites a private one", getFieldEditorParent()));
		// The tab size is stored as plain text, with no check that it is a number.
		addField(new StringFieldEditor("ToolsOptionsEditorTabSize", "Tab size:", getFieldEditorParent()));
	}
}
