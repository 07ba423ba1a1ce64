package com.fennolio.veb.gse.ui;

import com.fennolio.veb.gse.ui.editors.GseMultiPageEditor;
import com.fennolio.veb.gse.ui.editors.GseSetupDataEditorInput;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenXMLHandlerInEditor {
	
	/**
	 * Holds the last file passed to openfile. It is set before the editor opens, so it keeps the
	 * name even when opening fails.
	 */
	public static String customizedXMLFile = "";
	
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
