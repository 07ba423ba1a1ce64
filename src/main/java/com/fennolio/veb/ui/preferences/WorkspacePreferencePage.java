/*
 * Builds the Workspace preference page: two indexed lists for the build's environment variables
 * and tool directories, then the workspace switches and server addresses. Each editor is bound to
 * a key of the UI plug-in's preference store, which init sets before the editors are created.
 */
package com.fennolio.veb.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.fennolio.veb.toolmap.actions.CheckForToolsLableAction;
import com.fennolio.veb.ui.VeBPluginActivator;

/**
 * Tools -> Options -> Workspace: the ToolsOptionsWorkspace keys, and the environment variables and
 * tool directories that every build gets (TOOLS_DIR among them).
 */
public class WorkspacePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public WorkspacePreferencePage() {
		super(GRID);
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(VeBPluginActivator.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors() {
		// Each list is given a count key and the prefixes of its numbered keys; the tool directory
		// list passes null for the value prefix.
		addField(new IndexedListEditor("ToolsOptionsEnvVariableCount", "ToolsOptionsEnvVariableName_",
				"ToolsOptionsEnvVariableValue_", "Environment variables of the build (e.g. TOOLS_DIR):", getFieldEditorParent()));
		addField(new IndexedListEditor("ToolsOptionsToolDirCount", "ToolsOptionsToolDirName_", null,
				"Tool directories, put before the PATH of the build:", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsWorkspaceBuildLogEnabled",
				"Build log: show the build output in the Build console (else in a terminal)", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsWorkspaceEnableMultiPlatformSupport",
				"Enable multi-platform support", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsWorkspaceEvaluateDependenyExpression",
				"Evaluate dependency expressions", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsWorkspaceLibraryDataBaseForEditing",
				"Allow editing files of library components", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsWorkspaceOverrideFolderLocation",
				"Override folder:", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsWorkspaceUpdateSiteServerURL",
				"Update site URL:", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsWorkspaceEIPServerAddress",
				"EIP server address:", getFieldEditorParent()));
		// The key comes from CheckForToolsLableAction, the same constant PreferenceInitializer
		// gives a default, so this page and that action use one entry; the override folder key
		// above likewise starts out as Override.
		addField(new StringFieldEditor(CheckForToolsLableAction.SIGNATURES_URL,
				"Tool signature list URL:", getFieldEditorParent()));
	}
}
