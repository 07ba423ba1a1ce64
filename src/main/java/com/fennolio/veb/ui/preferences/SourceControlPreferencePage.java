/*
 * Builds the Source Control preference page from JFace field editors, each bound to one
 * ToolsOptionsSourceControl key of the UI plug-in's preference store. The workbench calls init
 * before the page's contents exist, so the store is in place when createFieldEditors adds the
 * editors and the base page loads their values. Pressing OK or Apply writes every editor back to
 * that store.
 */
package com.fennolio.veb.ui.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.fennolio.veb.ui.VeBPluginActivator;

/**
 * Tools -> Options -> Source Control: the ToolsOptionsSourceControl keys.
 */
public class SourceControlPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public SourceControlPreferencePage() {
		// GRID lets the base page even out the column counts, so the folder editor's Browse button
		// lines up with the one- and two-column editors.
		super(GRID);
	}

	public void init(IWorkbench workbench) {
		setPreferenceStore(VeBPluginActivator.getDefault().getPreferenceStore());
	}

	/**
	 * Editors show in the order they are added. Only the RSS server port gets a default from
	 * PreferenceInitializer; the boolean keys have none, so a fresh store shows them unchecked and
	 * the other string keys empty.
	 */
	protected void createFieldEditors() {
		addField(new StringFieldEditor("ToolsOptionsSourceControlIPPortDeflt", "RSS server port:", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlRSCUseProxy", "Use a remote source control proxy", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsSourceControlRSCProxy", "Proxy:", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsSourceControlRSCPort", "Proxy port:", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsSourceControlRSCUser", "Proxy user:", getFieldEditorParent()));
		StringFieldEditor password = new StringFieldEditor("ToolsOptionsSourceControlRSCPassword", "Proxy password:", getFieldEditorParent());
		// getTextControl hands back the text control the constructor already built, so the echo
		// char masks the typed password on screen before the editor is added; the value kept under
		// the key is the text as typed.
		password.getTextControl(getFieldEditorParent()).setEchoChar('*');
		addField(password);
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlShowCOOWarning", "Confirm the origin set on added files", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlShowAddWarning", "Warn before adding a folder", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlShowCheckInWarning", "Warn before checking in an overridden file", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlMultipleCheckin", "Block check-out and check-in of the Components group", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlMandatoryCheckForCheckinAndLabelling", "Do mandatory check for Check-In Comments", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlEnforceAMILabel", "Enforce the label format", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlSyncOverrideFile", "Offer to sync overridden files after a component update", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlCheckAndLogFileCase", "Check and log the letter case of file names", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlRunVirusScan", "Run a virus scan on fetched files", getFieldEditorParent()));
		addField(new StringFieldEditor("ToolsOptionsSourceControlVirusToolName", "Virus scan tool:", getFieldEditorParent()));
		addField(new BooleanFieldEditor("ToolsOptionsSourceControlCustomSVNCheckBoxState", "Use a custom Subversion cache folder", getFieldEditorParent()));
		addField(new DirectoryFieldEditor("ToolsOptionsSourceControlCustomSVNCacheLocation", "Subversion cache folder:", getFieldEditorParent()));
	}
}
