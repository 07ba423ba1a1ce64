package com.fennolio.veb.gse.ui.editors;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The GSE editor: one page, the SetupDataEditor ("OverView"), opened on a
 * GseSetupDataEditorInput. Saving goes to that page; the title is the name of the input file.
 */
public class GseMultiPageEditor extends MultiPageEditorPart {

	public static final String ID = "com.fennolio.veb.gse.ui.editors.GseMultiPageEditor";

	private SetupDataEditor setupDataEditor;

	/**
	 * The page's Delete, Copy, Cut and Paste actions, made once and set as the global handlers
	 * whenever this editor gets the focus (the action bars are shared by all GSE editors).
	 */
	private Map<String, IAction> globalActions = new LinkedHashMap<String, IAction>();

	/**
	 * A file opened with this editor from the workbench (Open With) comes as a URI input; the page
	 * reads the file of a GseSetupDataEditorInput.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (input instanceof IURIEditorInput) {
			input = new GseSetupDataEditorInput(new File(((IURIEditorInput) input).getURI()).getPath());
		}
		super.init(site, input);
	}

	@Override
	protected void createPages() {
		setupDataEditor = new SetupDataEditor();
		try {
			int index = addPage(setupDataEditor, getEditorInput());
			setPageText(index, setupDataEditor.getPartName());
		} catch (PartInitException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return;
		}
		String[] actionIDs = { ActionFactory.DELETE.getId(), ActionFactory.COPY.getId(),
				ActionFactory.CUT.getId(), ActionFactory.PASTE.getId() };
		for (String actionID : actionIDs) {
			globalActions.put(actionID, setupDataEditor.getAction(actionID));
		}
		updateTitle();
	}

	@Override
	public void setFocus() {
		super.setFocus();
		if (setupDataEditor != null && !globalActions.isEmpty()) {
			IActionBars actionBars = getEditorSite().getActionBars();
			for (Map.Entry<String, IAction> entry : globalActions.entrySet()) {
				actionBars.setGlobalActionHandler(entry.getKey(), entry.getValue());
			}
			// Undo and Redo of this editor's own undo context
			setupDataEditor.fillActionBars(actionBars);
			actionBars.updateActionBars();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		setupDataEditor.doSave(monitor);
		updateTitle();
	}

	@Override
	public void doSaveAs() {
		setupDataEditor.doSaveAs();
		updateTitle();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return setupDataEditor != null && setupDataEditor.isSaveAsAllowed();
	}

	/**
	 * The input's own name is a constant, so the title is taken from its file; new setup data
	 * keeps the editor's name.
	 */
	private void updateTitle() {
		String fileName = ((GseSetupDataEditorInput) getEditorInput()).getFileName();
		if (fileName != null) {
			setPartName(new File(fileName).getName());
			setTitleToolTip(fileName);
		}
	}
}
