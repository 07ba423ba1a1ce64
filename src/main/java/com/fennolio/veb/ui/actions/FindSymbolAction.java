package com.fennolio.veb.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The symbol search of the window; Next Error uses it to tell the user what it did not find.
 */
public class FindSymbolAction extends Action {

	private IWorkbenchWindow window;

	public FindSymbolAction(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Shows the message in the status line of the window's active part, view or editor.
	 */
	public void displayStatusMessage(String message) {
		IWorkbenchPart part = window.getActivePage().getActivePart();
		IStatusLineManager statusLine = null;
		if (part instanceof IViewPart)
			statusLine = ((IViewPart) part).getViewSite().getActionBars().getStatusLineManager();
		else if (part instanceof IEditorPart)
			statusLine = ((IEditorPart) part).getEditorSite().getActionBars().getStatusLineManager();
		if (statusLine != null)
			statusLine.setMessage(message);
	}
}
