/*
 * Shows three file pickers. Each saves a path under its key in the UI plug-in's preference store.
 */
package com.fennolio.veb.ui.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.fennolio.veb.ui.VeBPluginActivator;

/**
 * Tools -> Options -> Help Builder: the ToolsOptionsDoxyHelper keys, the programs that Help Builder runs.
 */
public class HelpBuilderPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public HelpBuilderPreferencePage() {
		super(GRID);
	}

	/**
	 * The field editors read their values from this store.
	 */
	public void init(IWorkbench workbench) {
		setPreferenceStore(VeBPluginActivator.getDefault().getPreferenceStore());
	}

	protected void createFieldEditors() {
		// The true argument makes the editor accept only an absolute path.
		addField(new FileFieldEditor("ToolsOptionsDoxyHelperDoxygenWizardLocation", "Doxywizard:", true, getFieldEditorParent()));
		addField(new FileFieldEditor("ToolsOptionsDoxyHelperHTMLCompilerLocation", "HTML Help Compiler:", true, getFieldEditorParent()));
		addField(new FileFieldEditor("ToolsOptionsDoxyHelperInputFilter", "Input filter:", true, getFieldEditorParent()));
	}
}
