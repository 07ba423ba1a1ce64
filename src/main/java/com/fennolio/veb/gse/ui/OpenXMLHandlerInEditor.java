package com.fennolio.veb.gse.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.gse.ui.editors.GseMultiPageEditor;
import com.fennolio.veb.gse.ui.editors.GseSetupDataEditorInput;
import com.fennolio.veb.gse.ui.setupdata.XmlFileManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenXMLHandlerInEditor extends AbstractHandler {
	
	/**
	 * Holds the last file passed to openfile. It is set before the editor opens, so it keeps the
	 * name even when opening fails.
	 */
	public static String customizedXMLFile = "";
	
	/**
	 * Opens the active project's customized setup data (token SW_CUSTOMIZED_SETUP_DATA), first
	 * copied from SW_SETUP_DATA when it does not exist yet.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String file = new XmlFileManager().validatePreConditions("SW_CUSTOMIZED_SETUP_DATA", true);
		if (file != null)
			openfile(new String[] { file });
		return null;
	}

	/**
	 * Like the other project actions, off while no project is open.
	 */
	@Override
	public boolean isEnabled() {
		return VeBCorePluginActivator.getDefault().getActiveProject() != null;
	}

	/**
	 * Only filenames[0] is used, so an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public void openfile(String[] filenames){
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		GseSetupDataEditorInput editorInput= new GseSetupDataEditorInput(filenames[0]);
		try {
			customizedXMLFile = filenames[0];
			page.openEditor(editorInput, GseMultiPageEditor.ID, true);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}
	
}
