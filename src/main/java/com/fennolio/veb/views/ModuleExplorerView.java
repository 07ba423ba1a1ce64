package com.fennolio.veb.views;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.core.dsc.ModuleGroup;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.srcsafe.ui.SSImageProvider;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;

/**
 * The Module Explorer: the active project as a tree. Its input is the VeBProject; under it are
 * the groups "Components", and "Libraries" and "LibraryClasses" when modules are listed there.
 * The tree holds the objects CommonUtils builds its reveal paths from:
 * <ul>
 * <li>a component is its .cif IFile (the name when the .cif is not in the workspace), under
 * "Components" when nothing lists it, else under the components that list it in their [parts];
 * an orphan goes under its module parent;</li>
 * <li>under a component: its sub-components, orphans, the modules that name no group, and its
 * files, each an IFile (the VeBFile when it is not in the workspace);</li>
 * <li>a module (DSCComponent) goes under the group of its parent nodes, and under its
 * ModuleGroup when it has one; under it are its file groups (FileGroup) and its other source and
 * binary files (DSCFile).</li>
 * </ul>
 * The site's selection provider is the TreeViewer. A selection change updates the Project menu
 * for the selected object; the context menu holds the source-control entries for it.
 */
public class ModuleExplorerView extends ViewPart {

	public static final String ID = "com.fennolio.veb.views.ModuleExplorerView";

	/** Group names by the section a module's first parent node gives. */
	private static final String[] GROUP_NAMES = { "Components", "Libraries", "LibraryClasses" };

	private TreeViewer viewer;

	/** The viewer's input. */
	private VeBProject project;

	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ModuleContentProvider());
		viewer.setLabelProvider(new ModuleLabelProvider());
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				openElement(((IStructuredSelection) event.getSelection()).getFirstElement());
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				VeBSSActionManager.getDefault().updateSSActions(CommonUtils.getSelectedObject(getSite().getWorkbenchWindow()));
			}
		});
		MenuManager menuManager = new MenuManager();
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().setSelectionProvider(viewer);
		if (VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject)
			viewer.setInput(VeBCorePluginActivator.getDefault().getActiveProject());
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * The entries for the selected object: a project's, a file's (also for no selection, which
	 * gives only a separator), else a component's (a module, or a group, which counts as no
	 * component).
	 */
	private void fillContextMenu(IMenuManager manager) {
		VeBSSActionManager ssActionManager = VeBSSActionManager.getDefault();
		Object selected = CommonUtils.getSelectedObject(getSite().getWorkbenchWindow());
		if (selected instanceof VeBProject)
			ssActionManager.addProjectItemActions(manager, (VeBProject) selected);
		else if (selected == null || selected instanceof VeBFile || selected instanceof DSCFile)
			ssActionManager.addFileItemActions(manager, selected);
		else
			ssActionManager.addComponentItemActions(manager, selected);
	}

	/** A file opens in its editor; a group or a component opens or closes its node. */
	private void openElement(Object element) {
		IFile file = null;
		if (element instanceof IFile)
			file = (IFile) element;
		else if (element instanceof VeBFile)
			file = ((VeBFile) element).getAdapter(IFile.class);
		else if (element instanceof DSCFile)
			file = ((DSCFile) element).getFile();
		if (file != null && (file.getFileExtension() == null || !file.getFileExtension().equalsIgnoreCase("cif"))) {
			try {
				IDE.openEditor(getSite().getPage(), file);
			} catch (Exception e) {
				VeBPluginActivator.getDefault().logPluginError(e);
			}
		} else if (element != null) {
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
		}
	}

	/** The component of a .cif node, or null. */
	private VeBComponent getComponent(Object element) {
		if (project != null && element instanceof IFile) {
			IFile file = (IFile) element;
			if (file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("cif") && file.getLocation() != null)
				return project.findComponentByPath(file.getLocation().toOSString());
		}
		return null;
	}

	/** A component's node: its .cif IFile, or its name when the .cif is not in the workspace. */
	private static Object componentNode(VeBComponent component) {
		IFile file = component.getAdapter(IFile.class);
		if (file == null)
			return component.getName();
		return file;
	}

	/** The group a module's first parent node names (0, 1, 2), or -1 when it names none. */
	private static int getSection(DSCComponent module) {
		Vector<Object> parentNodes = module.getParentNodes();
		if (parentNodes.size() > 0 && parentNodes.get(0) instanceof Integer)
			return (Integer) parentNodes.get(0);
		return -1;
	}

	/** The module's ModuleGroup (its second parent node), or null. */
	private static ModuleGroup getModuleGroup(DSCComponent module) {
		Vector<Object> parentNodes = module.getParentNodes();
		if (parentNodes.size() > 1 && parentNodes.get(1) instanceof ModuleGroup)
			return (ModuleGroup) parentNodes.get(1);
		return null;
	}

	private Vector<DSCComponent> getModules() {
		if (project == null || project.getDSCProject() == null)
			return new Vector<DSCComponent>();
		return project.getDSCProject().getComponents();
	}

	private class ModuleContentProvider implements ITreeContentProvider {

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			project = (newInput instanceof VeBProject) ? (VeBProject) newInput : null;
		}

		public void dispose() {
		}

		public Object[] getElements(Object input) {
			Vector<Object> groups = new Vector<Object>();
			if (project == null)
				return groups.toArray();
			IProject eclipseProject = (IProject) project.getEclipseProject();
			groups.add(new ComponentGroup(GROUP_NAMES[0], eclipseProject));
			for (int section = 1; section < GROUP_NAMES.length; section++) {
				for (DSCComponent module : getModules()) {
					if (getSection(module) == section) {
						groups.add(new ComponentGroup(GROUP_NAMES[section], eclipseProject));
						break;
					}
				}
			}
			return groups.toArray();
		}

		public Object[] getChildren(Object parent) {
			Vector<Object> children = new Vector<Object>();
			VeBComponent component = getComponent(parent);
			if (parent instanceof ComponentGroup) {
				String name = ((ComponentGroup) parent).getName();
				int section = 0;
				while (section < GROUP_NAMES.length && !GROUP_NAMES[section].equals(name))
					section++;
				if (section == 0) {
					// An orphan whose module parent is in the project goes under that parent.
					for (VeBComponent root : project.getComponents()) {
						if (root.getOwners().size() == 0
								&& !(root.getIsOrphan() && project.findComponent(root.getModuleParent()) != null))
							children.add(componentNode(root));
					}
				}
				for (DSCComponent module : getModules()) {
					if (getSection(module) == section) {
						ModuleGroup moduleGroup = getModuleGroup(module);
						if (moduleGroup == null)
							children.add(module);
						else if (!children.contains(moduleGroup))
							children.add(moduleGroup);
					}
				}
			} else if (parent instanceof ModuleGroup) {
				for (DSCComponent module : getModules()) {
					if (getModuleGroup(module) == parent)
						children.add(module);
				}
			} else if (component != null) {
				for (VeBComponent subComponent : component.getSubComponents())
					children.add(componentNode(subComponent));
				VeBUIUtils.showOrphanComponents(component, children);
				for (DSCComponent module : component.getDSCComponents()) {
					if (getSection(module) == -1)
						children.add(module);
				}
				for (VeBFile file : component.getFiles()) {
					IFile resource = file.getAdapter(IFile.class);
					children.add(resource != null ? resource : file);
				}
			} else if (parent instanceof DSCComponent) {
				DSCComponent module = (DSCComponent) parent;
				children.addAll(module.getFileGroups());
				Vector<DSCFile> files = new Vector<DSCFile>(module.getSourceFiles());
				files.addAll(module.getBinaryFiles());
				for (DSCFile file : files) {
					if (module.getFileGroup(file) == null)
						children.add(file);
				}
			} else if (parent instanceof FileGroup) {
				children.addAll(((FileGroup) parent).getObjects());
			}
			return children.toArray();
		}

		/** Nodes may be listed under several parents, so none is named. */
		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}

	private class ModuleLabelProvider extends LabelProvider {

		public String getText(Object element) {
			VeBComponent component = getComponent(element);
			if (component != null && component.getName() != null)
				return component.getName();
			if (element instanceof ComponentGroup)
				return ((ComponentGroup) element).getName();
			if (element instanceof ModuleGroup)
				return "Modules";
			if (element instanceof FileGroup)
				return "Group " + ((FileGroup) element).getType();
			if (element instanceof IFile)
				return ((IFile) element).getName();
			if (element instanceof VeBFile)
				return ((VeBFile) element).getFileName();
			if (element instanceof DSCComponent) {
				DSCComponent module = (DSCComponent) element;
				return module.getName() != null ? module.getName() : module.getFileName();
			}
			if (element instanceof DSCFile)
				return ((DSCFile) element).getFileName();
			return String.valueOf(element);
		}

		/**
		 * Folders for the groups; for a file, whether it is private or listed by more than one
		 * component.
		 */
		public Image getImage(Object element) {
			if (element instanceof ComponentGroup || element instanceof ModuleGroup || element instanceof FileGroup)
				return SSImageProvider.getImage(SSImageProvider.IMG_FOLDER);
			VeBComponent component = getComponent(element);
			if (component != null)
				return SSImageProvider.getImage(component.getIsPrivate() ? SSImageProvider.IMG_PRIVATE_CIF_FILE : SSImageProvider.IMG_FILE);
			if (element instanceof IFile && project != null && ((IFile) element).getLocation() != null)
				element = project.findFileByPath(((IFile) element).getLocation().toOSString());
			int owners = 0;
			boolean isPrivate = false;
			if (element instanceof VeBFile) {
				owners = ((VeBFile) element).getOwners().size();
				isPrivate = ((VeBFile) element).getIsPrivate();
			} else if (element instanceof DSCFile) {
				owners = ((DSCFile) element).getOwners().size();
				isPrivate = ((DSCFile) element).getIsPrivate();
			} else if (element instanceof DSCComponent) {
				isPrivate = ((DSCComponent) element).getIsPrivate();
			}
			if (owners > 1)
				return SSImageProvider.getImage(SSImageProvider.IMG_FILE_MULTIPLE_LINKS);
			if (isPrivate)
				return SSImageProvider.getImage(SSImageProvider.IMG_PRIVATE_FILE);
			return SSImageProvider.getImage(SSImageProvider.IMG_FILE);
		}
	}
}
