/*
 * Command handler that opens the multi-page setup data editor on an input built with a null file
 * path, after first showing the workbench Properties view in the active page. Both steps share one
 * try block, so if showing the view throws PartInitException the editor is not opened and the
 * stack trace is printed.
 */
package com.fennolio.veb.gse.ui;

import com.fennolio.veb.gse.ui.editors.GseMultiPageEditor;
import com.fennolio.veb.gse.ui.editors.GseSetupDataEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class CreateXMLHandlerInEditor extends AbstractHandler{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		GseSetupDataEditorInput editorInput= new GseSetupDataEditorInput(null);
		try {
			page.showView("org.eclipse.ui.views.PropertySheet");
			page.openEditor(editorInput, GseMultiPageEditor.ID, true);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		return null;
	}

}
