package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.views.ModuleExplorerView;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * File > Open Project: opens a project file (.veb) as the active project and shows it in the
 * Module Explorer. Source control loads it from this bundle by name to open a project again.
 */
public class OpenProjectAction extends Action {

	private IWorkbenchWindow window;

	public OpenProjectAction(IWorkbenchWindow window) {
		this.window = window;
		setId("com.fennolio.veb.ui.menu.file.openproject");
		setText("&Open Project...");
	}

	/** Asks for the project file. */
	public void run() {
		FileDialog dialog = new FileDialog(window.getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*.veb" });
		String prjFile = dialog.open();
		if (prjFile != null)
			onFileSelected(prjFile);
	}

	/**
	 * Loads the project file through the core model; load errors are logged and do not stop it.
	 * The project becomes the active one of the core plug-in and of CommonUtils and is connected to
	 * its source control (login, status), the Module Explorer shows it, and the source-control
	 * menus are set for it: the context-menu actions
	 * first, as the menu updates use them. Close Project and the build actions are turned on. A
	 * project that fails to load leaves the active project as it was.
	 */
	public void onFileSelected(String prjFile) {
		File file = new File(prjFile).getAbsoluteFile();
		String location = CommonUtils.validPath(file.getParent());
		VeBProject vebProject = new VeBProject();
		vebProject.setProjLocation(location);
		boolean loaded = false;
		try {
			loaded = vebProject.load(location, file.getName(), true);
			// The workspace project links the project folder; its files are read in again.
			if (loaded && vebProject.getEclipseProject() != null)
				((IProject) vebProject.getEclipseProject()).refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		if (!loaded) {
			VeBLogger.getInstance().log("\nProject " + file.getPath() + " could not be loaded.\n");
			return;
		}
		VeBCorePluginActivator.getDefault().setActiveProject(vebProject);
		CommonUtils.setActiveProject(vebProject);
		// A project without a database (none in the .veb) opens with no login.
		String ssDB = vebProject.getSsDBPath();
		SrcSafeObject.getInstance().setAndCheckSSParam(ssDB.isEmpty() ? null : ssDB, vebProject.getSsProjPath(), vebProject.getPath());
		try {
			IViewPart moduleView = window.getActivePage().showView(ModuleExplorerView.ID);
			((TreeViewer) moduleView.getViewSite().getSelectionProvider()).setInput(vebProject);
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		VeBSSActionManager.getDefault().createContextMenuActions();
		VeBSSActionManager.getDefault().handleProjectOpenedState();
		VeBPluginActivator.getDefault().getVeBActionManager().handleBuildStopEvent();
		CommonUtils.updateTitle();
	}
}
