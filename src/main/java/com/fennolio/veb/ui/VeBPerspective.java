package com.fennolio.veb.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

import com.fennolio.veb.views.LogView;

/**
 * VeBPerspective - Module Explorer and File Explorer on the left, the editor area, the Build
 * console and the Log below.
 */
public class VeBPerspective implements IPerspectiveFactory {

	public static final String ID = "com.fennolio.veb.ui.perspective";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		IFolderLayout explorers = layout.createFolder("explorers", IPageLayout.LEFT, 0.25f, editorArea);
		explorers.addView("com.fennolio.veb.views.ModuleExplorerView");
		explorers.addView("com.fennolio.veb.views.FileExplorerView");
		IFolderLayout consoles = layout.createFolder("consoles", IPageLayout.BOTTOM, 0.7f, editorArea);
		consoles.addView("com.fennolio.veb.views.BuildConsoleView");
		consoles.addView(LogView.ID);
	}
}
