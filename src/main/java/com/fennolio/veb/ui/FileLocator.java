package com.fennolio.veb.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.views.FileExplorerView;
import com.fennolio.veb.views.ModuleExplorerView;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * Shows a file in the explorers of the window: CommonUtils.locateFile loads it from this bundle
 * by name.
 */
public class FileLocator {

	private IWorkbenchWindow window;

	public FileLocator(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Selects the file in the File Explorer and, when the project lists it, in the Module Explorer
	 * with the nodes above it expanded. Of the open explorers, the Module Explorer is brought to
	 * the front when it shows the file, otherwise the File Explorer.
	 */
	public void locateFile(IFile file) {
		IWorkbenchPage page = window.getActivePage();
		IViewPart moduleView = page.findView(ModuleExplorerView.ID);
		CommonNavigator fileView = (CommonNavigator) page.findView(FileExplorerView.ID);
		Vector<Object> nodes = getModuleNodes(file);
		if (fileView != null)
			fileView.selectReveal(new StructuredSelection(file));
		if (moduleView != null && nodes.size() > 0) {
			TreeViewer viewer = (TreeViewer) moduleView.getViewSite().getSelectionProvider();
			viewer.setSelection(new TreeSelection(new TreePath(nodes.toArray())), true);
			page.activate(moduleView);
		} else if (fileView != null) {
			page.activate(fileView);
		}
	}

	/**
	 * The Module Explorer's path to the file, root first, as CommonUtils.expandNode builds it: a
	 * component's .cif, a file under the first component that lists it, a module (.inf) or a
	 * module's file. A module that names no group is under its component. Empty when the project
	 * does not list the file.
	 */
	private Vector<Object> getModuleNodes(IFile file) {
		Vector<Object> nodes = new Vector<Object>();
		VeBProject project = CommonUtils.getActiveProject();
		if (project == null || file.getLocation() == null)
			return nodes;
		String path = file.getLocation().toOSString();
		VeBComponent component = project.findComponentByPath(path);
		VeBFile vebFile = project.findFileByPath(path);
		DSCProject dscProject = project.getDSCProject();
		if (component != null) {
			CommonUtils.expandNode(nodes, component);
		} else if (vebFile != null && vebFile.getOwners().size() > 0) {
			CommonUtils.expandNode(nodes, (VeBComponent) vebFile.getOwners().get(0));
			IFile node = vebFile.getAdapter(IFile.class);
			nodes.add(node != null ? node : vebFile);
		} else if (dscProject != null) {
			DSCComponent module = dscProject.getComponent(path);
			DSCFile dscFile = dscProject.findFileByPath(path);
			if (module == null && dscFile != null && dscFile.getOwners().size() > 0)
				module = (DSCComponent) dscFile.getOwners().get(0);
			if (module != null) {
				if (module.getParentNodes().isEmpty() && module.getVeBComponent() != null)
					CommonUtils.expandNode(nodes, module.getVeBComponent());
				CommonUtils.expandNode(nodes, module, dscFile);
			}
		}
		return nodes;
	}
}
