/*
 * Moves to the next recognised line in either the Build console or the Find In Files view and
 * opens the file it refers to. The preference CURRENT_VIEW_FOCUS picks the view; any other value
 * makes the action do nothing. The search starts at the caret's line and wraps past the end once.
 * It stops at the first line the build manager accepts and openFile manages to open. If no line
 * opens, a status message says that nothing was found.
 */
package com.fennolio.veb.build.ui.actions;

import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.actions.FindSymbolAction;
import com.fennolio.veb.views.VeBConsoleView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.console.TextConsoleViewer;

public class NextErrorAction extends Action implements IVeBWorkbenchAction
{
	IWorkbenchWindow window;
	
	public NextErrorAction(IWorkbenchWindow window) {
		this.window = window;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	
	@Override
	public void run()
	{
		run(this);
	}

	@SuppressWarnings("deprecation")	
	public void run(IAction action) {
		
		String currentView = VeBPluginActivator.getDefault().getPreferenceStore().getString(
		                        "CURRENT_VIEW_FOCUS");
		VeBConsoleView vebConsoleView = null;
		if(currentView.equals("Build"))
		{
			vebConsoleView = (VeBConsoleView)window.getActivePage().findView("com.fennolio.veb.views.BuildConsoleView");
		}
		else if(currentView.equals("Find In Files"))
		{
			vebConsoleView = (VeBConsoleView)window.getActivePage().findView("com.fennolio.veb.views.findinfilesview");
	
		}
		
		if(vebConsoleView != null)
		{			
			boolean isOpened = false;	
	        TextConsoleViewer textConsoleViewer = vebConsoleView.getViewer();	        
	        IDocument document = textConsoleViewer.getDocument();
	        StyledText styledText = textConsoleViewer.getTextWidget();
	        // Collapsing the selection to the caret makes the caret's line the starting point of
	        // the search.
	        int offset = styledText.getCaretOffset();            
	        styledText.setSelection(offset,offset);
	        try {
				int line = document.getLineOfOffset(offset);
				int numberOflines = document.getNumberOfLines();
				int startline = line;
				// Search forward from the caret line, wrapping around once
				do
				{
					int lineLength = document.getLineLength(line);
					int lineOffset = document.getLineOffset(line);
					String lineContent = document.get(lineOffset,lineLength).trim();
					if(currentView.equals("Find In Files") || currentView.equals("Build"))
					{
						// A line processLine rejects, or one that openFile cannot open, leaves
						// isOpened false, so the search moves on.
						if(VeBPluginActivator.getDefault().getVebBuildManager().processLine(lineContent))
						{
							// When the line has a delimiter, the selected length includes it, so
							// the selection ends at the next line's start and the next run begins
							// past this match.
							styledText.setSelection(lineOffset, lineOffset+lineLength);
							isOpened = VeBConsoleView.openFile(lineContent,false);
						}
					}
					line = ++line%numberOflines;
				}while(line!=startline && !isOpened);	
				
				if(!isOpened)
        		{
					// Resets the window cursor to the default before the status message is shown
					// through a FindSymbolAction.
					window.getShell().setCursor(null);
        			FindSymbolAction findSymbolAction = new FindSymbolAction(window);
        			if(currentView.equals("Build"))
        			{
        				findSymbolAction.displayStatusMessage("Next error not found in the log");
        			}
        			else if(currentView.equals("Find In Files"))
        			{
        				findSymbolAction.displayStatusMessage("Next entry not found in the view");	        				
        			}     			
        		}
			}
	        catch (BadLocationException e) {
				VeBPluginActivator.getDefault().logPluginError(e);
			}	        
		}

	}
	public IWorkbenchWindow getWindow() {
		return window;
	}

	public void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}
}
