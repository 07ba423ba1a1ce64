/*
 * Static helpers that connect the workbench UI to the VeB and DSC project model: they turn the
 * active editor or explorer selection into model objects, find the component that owns a file
 * (asking the user when several do), build root-first tree paths, map local paths to source safe
 * paths, keep Original-folder copies of flavor-overridden files and update the model after
 * renames. A second part writes a Doxygen configuration file from static settings and runs doxygen
 * to build HTML or CHM help. State is shared through static fields: the cached active project, the
 * last selection and the help settings, which the setters must fill before generateHelpFile runs.
 */
package com.fennolio.veb.ui;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CIFTokenizer;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseDSCFile;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.core.dsc.ModuleGroup;
import com.fennolio.veb.ui.util.CommonFileUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.EditorSite;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.navigator.CommonNavigator;
import org.osgi.framework.Bundle;

/**
 * The restriction suppression silences Eclipse's discouraged-access warnings for the internal
 * EditorSite and IDEWorkbenchMessages types imported here.
 */
@SuppressWarnings("restriction")
public class CommonUtils {

	/**
	 * The kind codes are distinct powers of two from 1 to 128, so no two share a bit and several
	 * can be combined in one int and tested with a bitwise AND.
	 */
	public final static int KIND_FILE = 1;
	public final static int KIND_FILE_IN_COMP = 2;
	public final static int KIND_COMPONENT = 4;
	public final static int KIND_DEFAULT_COMP = 8;
	public final static int KIND_FOLDER = 16;
	public final static int KIND_PROJECT = 32;
	public final static int KIND_DSCFILE = 64;
	public final static int KIND_INF_COMP = 128;	

	/**
	 * Name of the project sub-folder that holds unmodified copies of overridden files;
	 * checkIsOverriden and copyFilesToOriginalFolder both build paths as project path + this name
	 * + separator + relative path.
	 */
	public final static String ORIGINAL_FOLDER = "Original";
	/**
	 * Version string that setVeBProjectAttributes gives a project.
	 */
	public final static String BLANK_VERSION_STR = "1"; 
	public final static String WORKSPACE_PARENT = "VisualeBios";
	/**
	 * Evaluated once when the class loads: a user.home of /home/u with a slash separator gives
	 * /home/u/VisualeBios, and a later change of user.home is not seen.
	 */
	public final static String workspaceParent = System.getProperty("user.home") + File.separator + WORKSPACE_PARENT;
	
	/**
	 * Last object resolved by getSelectedObject(window); it changes only when a branch there
	 * assigns it, so a call with no usable selection returns the previous value until
	 * resetSelectedObject clears it.
	 */
	private static Object selectedObject = null;
	/**
	 * When true, getActiveProject stops refreshing from the core plugin and returns whatever
	 * setActiveProject stored.
	 */
	public static boolean roboVeB = false;

	/**
	 * Cache of the active project, refreshed by getActiveProject and also read directly by
	 * outputHTMLOutputConfig for the default output directory.
	 */
	static VeBProject vebProject = null;
	public static boolean isChangedWorkingpath = false ;

	/**
	 * Builds the window title in two parts. The label is the active project's file name without
	 * its extension (Board.veb gives Board), or the perspective label when there is none, and
	 * yields "Board - <product name>". When any editor is open, the active editor's file location,
	 * or its tooltip for non-file inputs, is appended in brackets, with a read-only marker for
	 * read-only files, e.g. "Board - P - [ /w/a.c ]". With no label but an open editor the title
	 * starts with " - ". An active workbench window is assumed.
	 */
	public static void updateTitle() {
		String title = "";
		String label = "";
		if (getActiveProject() != null) {
			String projectName = getActiveProject().getFileName();
			// lastIndexOf removes only the last extension, so a.b.veb gives a.b.
			if(projectName != null && projectName.contains(".")) {
				label = projectName.substring(0, projectName.lastIndexOf("."));
			}
			else if(projectName != null) {
				label = projectName;
			}
		}
		if ((label == null || label.isEmpty()) && PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() !=null) {
			label = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getLabel();
		}
		if (label != null && !label.equals("")) {
			title = NLS.bind(
					"{0} - {1}", label, Platform
							.getProduct().getName());
		}
		// The editor part is added only when the page has at least one editor; otherwise the title
		// keeps just the label part, or stays empty.
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() !=null && PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors().length > 0) {
			IEditorPart activeEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			String lastEditorTitle = "";
			if (activeEditor != null) {
				// Adapting the input to IFile lets workspace files show their file-system
				// location; other inputs fall back to the editor tooltip.
				Object obj = activeEditor.getEditorInput().getAdapter(IFile.class);
				String isReadOnly = "";
				if (obj != null && obj instanceof IFile) {
					IFile file = (IFile)obj;
					if (file.isReadOnly()) {
						isReadOnly = " ( Read Only ) ";
						lastEditorTitle = "[ "+file.getLocation().toOSString()+isReadOnly+" ]";
					}
					else {
						lastEditorTitle = "[ "+file.getLocation().toOSString()+" ]";
					}
				} 
				else {
					lastEditorTitle = "[ "+activeEditor.getTitleToolTip()+" ]";
				}
			} 
			title = NLS.bind(
					"{0} - {1}", title, lastEditorTitle);
		}
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().setText(title);
	}

	/**
	 * Fills nodes with the tree path from the root down to the component by recursing through the
	 * first owner before appending the component's own IFile. The recursion ends at a component
	 * without owners, which adds the Components group of its Eclipse project; an orphan instead
	 * continues through the component found from its module parent, if that exists. Example: C
	 * owned by B, B owned by top-level A, gives [Components, A file, B file, C file]. Only the
	 * first owner is followed when there are several.
	 */
	public static void expandNode(Vector<Object> nodes, VeBComponent vebComponent)
	{
		Vector<VeBComponent> owners;
		owners = vebComponent.getOwners();
		if (owners.size() > 0)
		{
			expandNode(nodes, owners.get(0));
		}
		else if(vebComponent.getIsOrphan() && vebComponent.getOwners().size() == 0){
			VeBComponent owner = getActiveProject().findComponent(vebComponent.getModuleParent());
			if(owner != null){
				expandNode(nodes, owner);
			}
			else{
				IProject project = (IProject)vebComponent.getVebProject().getEclipseProject();
				ComponentGroup componentGroup = new ComponentGroup("Components", project);
				nodes.add(componentGroup);
			}
		}
		else// "Components" folder node
		{
			IProject project = (IProject)vebComponent.getVebProject().getEclipseProject();
			ComponentGroup componentGroup = new ComponentGroup("Components", project);
			nodes.add(componentGroup);
		}
		// Appended after the recursive call so each level lands after all its ancestors.
		nodes.add(vebComponent.getAdapter(IFile.class));
	}

	/**
	 * Appends the tree path to a DSC component and optionally one of its files. A first parent
	 * node that is an Integer picks the top group: 0 Components, 1 Libraries, 2 LibraryClasses;
	 * other values add no group. A ModuleGroup as second parent node follows, then the component,
	 * then the file's FileGroup if it has one, then the file. Example: parents [1, g] and a file
	 * in group f give [Libraries group, g, component, f, file].
	 */
	public static void expandNode(Vector<Object> nodes, DSCComponent dscComponent, DSCFile dscFile)
	{
		IProject project = (IProject)dscComponent.getDSCProject().getEclipseProject();
		Vector<Object> objects = dscComponent.getParentNodes();
		ComponentGroup componentGroup = null;

		if (objects.size() > 0)
		{
			Object obj = objects.get(0);
			if (obj instanceof Integer)
			{
				Integer i = (Integer)obj;
				switch (i)
				{
				case 0: // Components
					componentGroup = new ComponentGroup("Components", project);
					break;

				case 1: // Libraries
					componentGroup = new ComponentGroup("Libraries", project);
					break;

				case 2: // Library Classes
					componentGroup = new ComponentGroup("LibraryClasses", project);
					break;
				}
				if (componentGroup != null)
				{
					nodes.add(componentGroup);
				}
			}

			if (objects.size() > 1)
			{
				obj = objects.get(1);
				if (obj instanceof ModuleGroup)
				{
					nodes.add(obj);
				}
			}
		}

		nodes.add(dscComponent);

		if (dscFile != null)
		{
			FileGroup group = dscComponent.getFileGroup(dscFile);
			if (group != null)
			{
				nodes.add(group);
			}

			nodes.add(dscFile);
		}
	}

	/**
	 * Appends the resource's ancestors top-down, stopping below the project so the project itself
	 * is never added, then the resource; for /P/src/a.c in project P the result is [src folder,
	 * a.c].
	 */
	public static void expandNode(Vector<Object> nodes, IResource resource)
	{
		if (resource.getParent() != null && !(resource.getParent() instanceof IProject))
		{
			expandNode(nodes, resource.getParent());
		}
		
		nodes.add(resource);
	}

	/**
	 * Unless roboVeB is set, each call refreshes the cache from the core plugin; when the plugin's
	 * project is not a VeBProject, null included, the previous cached value is kept and returned.
	 */
	public static VeBProject getActiveProject() {
		if(!roboVeB){
			if(VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject){
				vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
			}
		}
		return vebProject;
	}
	
	/**
	 * Overwrites the cache; unless roboVeB is true, the next getActiveProject may replace it
	 * again.
	 */
	public static void setActiveProject(VeBProject activeProject) {
		vebProject = activeProject;
	}

	/**
	 * Resolves what the user is working on into a model object and stores it in selectedObject. An
	 * active editor wins; otherwise the File Explorer view if visible, then the Module Explorer
	 * view if visible, and only the first element of a selection counts. Without an active project
	 * nothing is resolved and the stored value is returned as it is.
	 */
	public static Object getSelectedObject(IWorkbenchWindow window) {
		VeBProject vebProject = CommonUtils.getActiveProject();
		if (vebProject != null) {
			IViewPart moduleView = window.getActivePage().findView("com.fennolio.veb.views.ModuleExplorerView");
			CommonNavigator fileView = (CommonNavigator) window.getActivePage().findView("com.fennolio.veb.views.FileExplorerView");
			IStructuredSelection selection = null;

			if (CommonUtils.isEditorViewActive()) {
				selectedObject = CommonUtils.getSelectedFileObject(window);
			} 
			else if (fileView != null && window.getActivePage().isPartVisible(fileView) && vebProject != null)
			{
				selection = (IStructuredSelection)fileView.getViewSite().getSelectionProvider().getSelection();
				if(selection != null){
					Object obj = selection.getFirstElement();
					if(obj != null){
						if(obj instanceof IFile){
							IFile file = (IFile)obj;
							VeBFile vebFile = vebProject.findFileByPath(file.getLocation().toOSString());
							selectedObject = vebFile;
							if (selectedObject == null&& vebProject.getDSCProject()!= null) {
								selectedObject = vebProject.getDSCProject().findFileByPath(file.getLocation().toOSString());
							} 
						}
						else if(obj instanceof IProject){
							selectedObject = vebProject;
						}
						else if(obj instanceof VeBFile){
							selectedObject = obj;
						}
						else if(obj instanceof IFolder) {
							selectedObject = obj;
						}
					}
				}
			}
			else if (moduleView != null && window.getActivePage().isPartVisible(moduleView) && vebProject != null) {
				selection = (IStructuredSelection)moduleView.getViewSite().getSelectionProvider().getSelection();
				if(selection != null){
					Object obj = selection.getFirstElement();
					if(obj != null){
						if(obj instanceof IFile){
							IFile file = (IFile)obj;
							// A .cif file in the module explorer stands for a component and is
							// looked up as one; any other file is looked up as a project file. The
							// extension test ignores case.
							if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("cif")){
								selectedObject = vebProject.findComponentByPath(file.getLocation().toOSString());
							}
							else{
								selectedObject = vebProject.findFileByPath(file.getLocation().toOSString());
							}
						}
						else if(obj instanceof DSCComponent){
							selectedObject = obj;
						}
						else if(obj instanceof DSCFile){
							selectedObject = obj;
						}
						else if(obj instanceof ComponentGroup){
							selectedObject = obj;
						}
						else if(obj instanceof VeBFile){
							selectedObject = obj;
						}
					}
				}
			}

		}
		return selectedObject;
	}
	
	/**
	 * Returns what the last getSelectedObject(window) call stored, without looking at the
	 * workbench.
	 */
	public static Object getSelectedObject() {
		return selectedObject;
	}
	
	public static void resetSelectedObject() {
		selectedObject = null;
	}

	/**
	 * Finds the VeBComponent a selected object belongs to. With a null window the object alone
	 * decides: a DSC component maps to its VeB component, a VeB file or DSC file to its first
	 * owner's component, and no dialog is shown. With a window the active part decides, and when
	 * ownership is ambiguous getCompForFile may open a selection dialog. The result is null when
	 * no case applies, including a window given with no active project.
	 */
	public static VeBComponent getSelectedFileComponent(Object selectedFile,IWorkbenchWindow window) {
		VeBComponent vebComponent=null;
		Boolean isFound = false;
		VeBProject vebProject=CommonUtils.getActiveProject();
		IStructuredSelection selection=null;
		if(window==null){
			VeBFile vebFile=null;
			DSCFile dscFile=null;
			if(selectedFile instanceof DSCComponent){
				DSCComponent dscComponent=(DSCComponent)selectedFile;
				vebComponent=dscComponent.getVeBComponent();
			}
			else if(selectedFile instanceof VeBFile){
				vebFile = (VeBFile)selectedFile;
				// Each access clones the owner Vector, a shallow copy, so the live list is only
				// read through copies.
				if(!((Vector)vebFile.getOwners().clone()).isEmpty()){
					vebComponent = (VeBComponent)((Vector)vebFile.getOwners().clone()).firstElement();
				}
			}
			else if(selectedFile instanceof DSCFile){
				dscFile= (DSCFile)selectedFile;
				if(!((Vector)dscFile.getOwners().clone()).isEmpty()){
					DSCComponent dscComp=(DSCComponent)((Vector)dscFile.getOwners().clone()).firstElement();
					vebComponent=dscComp.getVeBComponent();
				}
			}
		}
		else if (vebProject !=null) {
			IViewPart moduleView = window.getActivePage().findView("com.fennolio.veb.views.ModuleExplorerView");
			CommonNavigator fileView = (CommonNavigator) window.getActivePage().findView("com.fennolio.veb.views.FileExplorerView");
			// With an editor active, a DSC component maps directly and any other object goes
			// through getCompForFile, which may ask the user.
			if(CommonUtils.isEditorViewActive()){
				if(selectedFile instanceof DSCComponent){
					DSCComponent dscComponent=(DSCComponent)selectedFile;
					vebComponent=dscComponent.getVeBComponent();
				}
				else{
					/* If VeBfile is selected  */
					vebComponent = getCompForFile(selectedFile,window);
				}
			}
			else if (moduleView != null && window.getActivePage().isPartVisible(moduleView) && vebProject != null) {

				selection = (IStructuredSelection)moduleView.getViewSite().getSelectionProvider().getSelection();
				if(selection != null){
					Object obj = selection.getFirstElement();
					if(obj != null){
						if(obj instanceof IFile){
							IFile file = (IFile)obj;
							isFound = false ;
							// For a non-.cif file the tree path of the selection is walked from
							// the root, skipping its last segment, the file itself; the first .cif
							// ancestor whose component lists the selected object wins. This picks
							// the component under which the user expanded the file: a file shared
							// by A and B and opened under B gives B.
							if(file.getFileExtension() == null || !file.getFileExtension().equalsIgnoreCase("cif")){
								TreeSelection treeSelection=(TreeSelection)selection ;
								TreePath[] treepath = treeSelection.getPaths();
								for(int index=0;index<(treepath[0].getSegmentCount()-1);index++){
									Object expElmt= treepath[0].getSegment(index);
									if(expElmt instanceof IFile){
										file=(IFile)expElmt;
										if(file.getFileExtension()!=null&&file.getFileExtension().equalsIgnoreCase("cif")){
											vebComponent= vebProject.findComponentByPath(file.getLocation().toOSString());
											// This branch expects selectedFile to be a VeBFile;
											// the cast throws ClassCastException for other types.
											if(vebComponent != null && vebComponent.getFiles() !=null && vebComponent.getFiles().contains((VeBFile)selectedFile)){
												isFound = true;
												break;
											}
										}
									}
								}

							}
							/* if not expanded then get the first component */
							if(!isFound)
							{
								// No expanded owning ancestor matched, so ownership is resolved
								// from the file itself.
								vebComponent=getCompForFile(selectedFile,window);
							}
						}
						else if(obj instanceof DSCFile){
							DSCFile dscFile=(DSCFile)obj;
							isFound = false ;
							// For a DSC file the tree's expanded elements are scanned instead of
							// the selection path, which relies on the view's selection provider
							// being a TreeViewer; an expanded .cif component is accepted and
							// returned at once when one of the file's DSC owners belongs to it.
							Object[] expandedElements =((TreeViewer)moduleView.getViewSite().getSelectionProvider()).getExpandedElements();

							for(Object expElmt :expandedElements){
								if(expElmt instanceof IFile){
									IFile file=(IFile)expElmt;
									if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("cif")){
										vebComponent = vebProject.findComponentByPath(file.getLocation().toOSString());
										for(DSCComponent dscComponent:(Vector<DSCComponent>)(Vector)dscFile.getOwners().clone()){
											if(vebComponent.equals(dscComponent.getVeBComponent())){
												isFound = true;
												break;
											}
										}
										if(isFound)
										{
											return vebComponent ;
										}
									}
								}
							}
							/* if not expanded then get the first component */
							if(!isFound)
							{
								// Fallback: the VeB component of the first non-null DSC owner,
								// chosen without a dialog.
								for(DSCComponent dscComponent:(Vector<DSCComponent>)(Vector)dscFile.getOwners().clone()){
									if(dscComponent!=null){
										vebComponent=dscComponent.getVeBComponent();
										break;
									}
								}
							}					
						}
						else if(obj instanceof DSCComponent){
							DSCComponent dscComponent=(DSCComponent)obj;
							vebComponent=dscComponent.getVeBComponent();

						}
						else if(obj instanceof VeBFile){
							isFound = false ;
							// Same expanded-element scan for a VeBFile selection, accepting the
							// first expanded .cif component whose file list contains the selected
							// object.
							Object[] expandedElements =((TreeViewer)moduleView.getViewSite().getSelectionProvider()).getExpandedElements();

							for(Object expElmt :expandedElements){
								if(expElmt instanceof IFile){
									IFile file=(IFile)expElmt;
									if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("cif")){
										vebComponent = vebProject.findComponentByPath(file.getLocation().toOSString());
										if(vebComponent != null && vebComponent.getFiles() !=null && vebComponent.getFiles().contains((VeBFile)selectedFile)){
											isFound = true;
											break;
										}
									}
								}
							}
							/* if selected file is not inside the expanded component then get the first component */
							if(!isFound)
							{
								vebComponent = getCompForFile(selectedFile,window);
							}
						}
					}
				}
			}
			else if (fileView != null && window.getActivePage().isPartVisible(fileView) && vebProject != null) {
				// The file explorer shows no owning tree path, so ownership comes straight from
				// the file.
				vebComponent = getCompForFile(selectedFile,window);
			}

		}
		return vebComponent;
	}

	/**
	 * Help to get the component based on passed file object
	 * @param file
	 * @param window
	 * @return VeBComponent vebComponent 
	 */
	public static VeBComponent getCompForFile (Object file,IWorkbenchWindow window)	{
		VeBComponent vebComponent=null;
		SelectComponentsDialog dialog=null;
		VeBFile vebFile=null;
		DSCFile dscFile=null;
		int size=0;

		// The owner count picks the case: 0 owners gives null, exactly 1 gives that owner (for a
		// DSC file, its owner's VeB component), more builds a candidate list; objects that are
		// neither VeBFile nor DSCFile count as 0.
		if(file != null){
			if(file instanceof VeBFile){
				vebFile = (VeBFile)file;
				size = vebFile.getOwners().size();
			}else if(file instanceof DSCFile){
				dscFile = (DSCFile)file;
				// A null owner vector on a DSC file counts as zero owners.
				if(dscFile.getOwners() != null)
					size = dscFile.getOwners().size();
			}
			switch(size){
			case 1:
				if(vebFile != null && !((Vector)vebFile.getOwners().clone()).isEmpty()){
					vebComponent = (VeBComponent)((Vector)vebFile.getOwners().clone()).firstElement();
				}
				else if(dscFile != null && !((Vector)dscFile.getOwners().clone()).isEmpty()){
					DSCComponent dscComp = (DSCComponent)((Vector)dscFile.getOwners().clone()).firstElement();
					vebComponent = dscComp.getVeBComponent();
				}
				break ;
			case 0: 
				break ;
			// With several owners, VeB file owners are used as they are, while DSC owners are
			// reduced to distinct VeB components, so two DSC owners under one component give a
			// one-item list and no dialog. With two or more candidates the dialog's return value
			// is used as an index into the list, and -1 leaves the result null.
			default:
				int selectionIndex;
				Vector<VeBComponent> compList=null;
				if(vebFile !=null){
					compList = (Vector<VeBComponent>)vebFile.getOwners().clone() ;	
				}
				else if(dscFile !=null){
					compList=getVeBComponents(dscFile);
				}

				if(compList.size() > 1){
					dialog = new SelectComponentsDialog(window.getShell(),compList);
					selectionIndex = dialog.open();
					if(selectionIndex != -1){
						vebComponent = compList.elementAt(selectionIndex);
					}
				}
				else{
					vebComponent = compList.get(0);
				}
				break ;
			}
		}
		return vebComponent;
	}
	/**
	 * Help to get component associated with DSCFile
	 * @param dscFile
	 * @return Vector<VeBComponent> vebcomponents 
	 */
	private static Vector<VeBComponent> getVeBComponents(DSCFile dscFile) {
		// Collects the VeB components behind the file's DSC owners in owner order, skipping nulls
		// and duplicates: owners d1, d2, d3 under A, A, B give [A, B].
		Vector<VeBComponent>vebcomponents= new Vector<VeBComponent>();
		for (DSCComponent dscComp :(Vector<DSCComponent>)(Vector)dscFile.getOwners().clone()){
			if(dscComp.getVeBComponent() != null && !vebcomponents.contains(dscComp.getVeBComponent())){
				vebcomponents.add(dscComp.getVeBComponent());
			}
		}
		return vebcomponents;
	}

	/**
	 * Method to set attribtes of VeBProject
	 * @param vebProject,file,location,fileExt
	 * @return boolean status 
	 */
	public static boolean setVeBProjectAttributes(VeBProject vebProject,String file, String location,String fileExt) {
		// Creates the location's directory tree when missing, then stores it with a trailing
		// separator as both path and project location. The bare name becomes board flavor and
		// name, while the file name appends the extension: Board with .veb gives Board.veb, so
		// fileExt must include its dot. A null project skips the setters, but the directory is
		// still created.
		boolean status=false;
		File f = new File(location);
		if(!f.exists()) {
			f.mkdirs();
		}
		location = CommonUtils.validPath(location);
		String fileName = file.concat(fileExt);
		if(vebProject != null){
			vebProject.setFileName(fileName);
			vebProject.setPath(location);
			vebProject.setBoardFlavor(file);
			vebProject.setVersion(BLANK_VERSION_STR);
			vebProject.setName(file);
			vebProject.setProjLocation(location);
		}
		return status;
	}
	/**
	 * Method to append the file separator to a non-empty path if it is missing
	 * @param path
	 * @return String path
	 */
	public static String validPath(String path) {
		// An empty path stays empty rather than becoming a lone separator; /a becomes /a/ and /a/
		// is returned unchanged.
		if(path.length()!= 0 && (!path.endsWith(File.separator))) {
			path += File.separator;
		}
		return path;
	}
	/**
	 * Method to get file name from full path
	 * @param path
	 * @return String fileName
	 */
	public static String getFileNameFromPath(String path) {
		// Returns the text after the last separator once slashes are normalised: a path ending in
		// b.c gives b.c, while a path ending in a separator or holding none gives an empty string.
		int index = -1;
		String fileName = "";
		// Formats slash in path to file system specific 
		String filePath = CoreUtils.formatSlashInPath(path);
		if ((index = filePath.lastIndexOf(File.separator)) != -1 && index != filePath.length() - 1) 
		{
			fileName = filePath.substring(index + 1);
		}

		return fileName;
	}
	/**
	 * Method to locate the file through the FileLocator of the UI plugin
	 * @param  obj 
	 * @param  window 
	 */
	public static void locateFile(Object obj, IWorkbenchWindow window)
	{
		IFile file = null;
		if (obj instanceof VeBComponent) 
		{
			file = ((VeBComponent)obj).getAdapter(IFile.class);
		}
		else if (obj instanceof VeBProject) 
		{
			file = ((IProject)((VeBProject)obj).getEclipseProject()).getFile(new Path(getActiveProject().getName() + "/" + getActiveProject().getFileName()));
		}
		else if (obj instanceof VeBFile)
		{
			file = ((VeBFile)obj).getAdapter(IFile.class);
		}
		else if (obj instanceof DSCComponent)
		{
			file = ((DSCComponent)obj).getAdapter(IFile.class); 
		}
		else if (obj instanceof DSCFile)
		{
			file = ((DSCFile)obj).getAdapter(IFile.class); 
		}
		if (file != null && file.exists())
		{
			// FileLocator is loaded through the UI bundle and called by reflection: each public
			// constructor with an IWorkbenchWindow parameter is invoked with the window, and
			// locateFile(IFile) is then called on the new instance. Any reflection or invocation
			// failure is logged, not thrown.
			String pluginID = "com.fennolio.veb.ui";
			try 
			{
				Bundle bundle = Platform.getBundle(pluginID);
				Class locatorClass = bundle.loadClass("com.fennolio.veb.ui.FileLocator");
				Constructor constructors[] = locatorClass.getConstructors();
				for (Constructor currentConstructor : constructors) 
				{
					Class[] parameterTypes = currentConstructor.getParameterTypes();
					for (Class paramClass : parameterTypes) 
					{
						if (paramClass.getName().equals("org.eclipse.ui.IWorkbenchWindow")) 
						{
							String methodName = "locateFile"; 
							Object locatorClassObject = currentConstructor.newInstance(window);
							Class identifiers[] = new Class[1];
							identifiers[0] = IFile.class;
							Method method = locatorClass.getMethod(methodName, identifiers);
							method.invoke(locatorClassObject, file);
						}
					}
				}
			}
			catch (Exception e)
			{
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			}
		}
	}

	/**
	 * Method to get the slelected file object from the active page editor
	 * @param window 
	 * @return Object selectedObject
	 */
	public static Object getSelectedFileObject(IWorkbenchWindow window) {
		// Maps the active editor's file to a model object by extension, ignoring case: .cif to a
		// VeB component, .inf to a DSC component when a DSC project exists, .veb to the project
		// itself, and anything else to a VeB file, then a DSC file, by location. The local
		// selectedObject hides the static field, so this call leaves what getSelectedObject()
		// returns unchanged; getSelectedObject(window) stores the result itself.
		Object selectedObject = null;
		Object obj = null ;
		VeBProject vebProject = getActiveProject();
		if(vebProject != null){
			IEditorPart editor = window.getActivePage().getActiveEditor();
			if(editor != null){
				obj = editor.getEditorInput().getAdapter(IFile.class);
			}
			if(obj != null && obj instanceof IFile){
				IFile file = (IFile)obj;
				if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("cif")){
					selectedObject = vebProject.findComponentByPath(file.getLocation().toOSString());
				}
				else if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("inf")){
					if(vebProject.getDSCProject() != null){
						selectedObject = vebProject.getDSCProject().getComponent(file.getLocation().toOSString());
					} 
				}
				else if(file.getFileExtension() != null && file.getFileExtension().equalsIgnoreCase("veb")){
					selectedObject = vebProject;
				}
				else{
					VeBFile vebFile = vebProject.findFileByPath(file.getLocation().toOSString());
					selectedObject = vebFile;
					if (selectedObject == null) {
						if(vebProject.getDSCProject()!= null) {
							selectedObject = vebProject.getDSCProject().findFileByPath(file.getLocation().toOSString());
						} 
					}
				} 
			}
		}
		return selectedObject;
	}

	/**
	 * Method to return whether eidtor view is active
	 * @return boolean isEditorViewActive
	 */
	public static boolean isEditorViewActive() {
		// True only when the active part's site is an EditorSite, meaning an editor rather than a
		// view is active; a missing window, page or part gives false.
		IWorkbenchPartSite viewPart = null;
		if( PlatformUI.getWorkbench().getActiveWorkbenchWindow()!= null &&
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() != null &&
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart() != null){
			viewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite();
			if(viewPart != null && viewPart instanceof EditorSite){
				return true; 
			}
		}
		return false;
	}

	/**
	 * Finds the component for the object, either the object itself or its owner via
	 * getSelectedFileComponent with no window, so no dialog appears. Its source safe full path is
	 * read unless the component is private, and only the text before the first colon is kept. The
	 * result is true when that prefix is file in any case: file:/srv/x gives true, while $/proj/x
	 * has no colon, is compared whole and gives false. A VeBProject, a private component or no
	 * component gives false.
	 */
	public static boolean hasFileProtoType(Object selectedObject) {
		VeBComponent vebcomponent=null;
		String sspath="";
		/* Getting parent component if the selected object is a file */
		if(selectedObject instanceof VeBComponent){
			vebcomponent=(VeBComponent)selectedObject;
		}
		else if(!(selectedObject instanceof VeBProject)){
			vebcomponent = getSelectedFileComponent(selectedObject,null);
		}
		/* If Selected Object is a component */
		if(vebcomponent != null){
			// The source safe path is only read for non-private components
			if(!vebcomponent.getIsPrivate())
				sspath=vebcomponent.getSSFullPath();
		}
		/* format the ss path */
		if(sspath != null && sspath.contains(":")){
			sspath = sspath.substring(0, sspath.indexOf(":"));
		}
		if(sspath != null && sspath.equalsIgnoreCase("file")){
			/* If the ss path format is file: */
			return true;
		}
		return false;
	}

	/**
	 * Method to get the component path
	 * @param String fullPath
	 * @return HashMap<String,String> componentPath
	 */
	public static HashMap<String, String> getParentPath(String fullPath) {

		// Maps source safe paths to local paths around fullPath. A component path adds the
		// project's own source safe file path mapped to its local file; a VeB file adds one entry
		// per owner component. A DSC component adds its VeB component, and a DSC file adds each
		// owner rebuilt under that owner's VeB component source safe path. An active VeB project
		// with a DSC project is required.
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		VeBFile vebFile = vebProject.findFileByPath(fullPath);
		VeBComponent vebComponent = vebProject.findComponentByPath(fullPath);
		DSCProject dscProject = vebProject.getDSCProject();
		DSCComponent dscComponent = dscProject.getComponent(fullPath);
		DSCFile dscFile = dscProject.findFileByPath(fullPath);
		HashMap<String, String> componentPath = new HashMap<String, String>();

		if (vebComponent != null) {
			componentPath.put(vebProject.getSsProjPath()+"/"+vebProject.getFileName(), vebProject.getPath()+File.separator+vebProject.getFileName());
		} else {
			if (vebFile != null) {

				for (BaseVeBComponent component : vebFile.getOwners()) {

					vebComponent = (VeBComponent) component;
					String ssPath = vebComponent.getSSPath()+ "/" +vebComponent.getFileName();
					componentPath.put(ssPath, vebComponent.getFullPath());
				}
			}
		}
		if(dscComponent != null){
			vebComponent = dscComponent.getVeBComponent();
			String ssPath=vebComponent.getSSPath()+ "/" +vebComponent.getFileName();
			componentPath.put(ssPath, vebComponent.getFullPath());
		} 
		else{
			if(dscFile != null){
				for(BaseDSCComponent component:dscFile.getOwners()){
					dscComponent = (DSCComponent) component;
					// The DSC owner's path is made relative to its VeB component's working
					// directory: dir /w/c and path /w/c/src/a.c give /src/a.c, the leading
					// separator is dropped, and the key becomes <component ss path>/src/a.c.
					String wrkDir = dscComponent.getVeBComponent().getDir();
					String ssPath = dscComponent.getFullPath();
					if(ssPath.toLowerCase().startsWith(wrkDir.toLowerCase())){
						ssPath = ssPath.replace(wrkDir, "");
					}
					if(ssPath.startsWith(File.separator)){
						ssPath = ssPath.substring(1);
					}
					ssPath = dscComponent.getVeBComponent().getSSPath()+"/"+ssPath;
					componentPath.put(ssPath, dscComponent.getFullPath());
				}
			}
		}
		return componentPath;
	}

	/**
	 * Method to collect the source safe paths of the files of a VeB component
	 * @param String componentfullPath
	 * @return HashMap<String, String> filePathMap
	 */
	public static HashMap<String, String> collectVeBComponentFilesPath(String componentfullPath) {
		// Builds a source safe to local path map for every VeB file of the component and every DSC
		// component it holds, via fillSSPath; the path is normalised before lookup, and the
		// component must exist in the active project.
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		componentfullPath = CoreUtils.formatSlashInPath(componentfullPath);
		VeBComponent vebComponent = vebProject.findComponentByPath(componentfullPath);
		HashMap<String, String> filePathMap = new HashMap<String,String>();
		for (VeBFile vebFile : vebComponent.getFiles()) {
			fillSSPath(filePathMap, vebComponent, vebFile.getFullPath());
		}
		for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
			fillSSPath(filePathMap, vebComponent, dscComponent.getFullPath());
		}
		return filePathMap;
	}

	/**
	 * Method to collect the source safe paths of the files of a DSC component
	 * @param String componentfullPath
	 * @return HashMap<String, String> filePathMap
	 */
	public static HashMap<String, String> collectDSCComponentFilesPath( String componentfullPath) {
		// Same map for one DSC component: its source files, binary files and the files of its file
		// groups of type 3 or 4, each keyed under the owning VeB component's source safe path. An
		// unknown component path gives an empty map.
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		DSCProject dscProject = vebProject.getDSCProject();
		DSCComponent dscComponent = dscProject.getComponent(componentfullPath);
		HashMap<String, String> filePathMap = new HashMap<String,String>();

		if(dscComponent != null){
			VeBComponent vebComponent = dscComponent.getVeBComponent(); 
			for(DSCFile dscFile : (Vector<DSCFile>)(Vector)dscComponent.getSourceFiles().clone()){
				fillSSPath(filePathMap, vebComponent, dscFile.getFullPath());
			}

			for(DSCFile dscFile : dscComponent.getBinaryFiles()){
				fillSSPath(filePathMap, vebComponent, dscFile.getFullPath());
			}
			for(FileGroup fileGroup :dscComponent.getFileGroups()){
				if(fileGroup.getType() == 3 || fileGroup.getType() == 4){
					for(Object object : fileGroup.getObjects()){
						DSCFile dscFile = (DSCFile)object;
						fillSSPath(filePathMap, vebComponent, dscFile.getFullPath());
					}
				}
			}
		}
		return filePathMap;
	}

	/**
	 * Builds the key as component ss path + "/" + VeBComponent.getRelativePath for the component
	 * directory, with platform separators turned into slashes; a relative part of src\Foo.c on
	 * Windows gives <ss>/src/Foo.c. If the last segment differs from the local file name, the
	 * local spelling is substituted so case follows the disk; String.replace changes every
	 * occurrence of that segment text.
	 */
	private static void fillSSPath(HashMap<String, String> filePathMap, VeBComponent vebComponent, String fullPath) {
		String ssPath = vebComponent.getSSPath()+ "/" + VeBComponent.getRelativePath(vebComponent.getDir(), fullPath);
		if (ssPath.contains(File.separator)) {
			ssPath = ssPath.replace(File.separator, "/");
		}
		/* Checking for case sensitivy */
		String fileName = fullPath.substring(fullPath.lastIndexOf(File.separator)+1);
		String srcSafeName = ssPath.substring(ssPath.lastIndexOf("/")+1);
		if(!srcSafeName.equals(fileName)){
			ssPath = ssPath.replace(srcSafeName, fileName);
		}
		filePathMap.put(ssPath, fullPath);
	}

	/*
	 * Helper method to rename the actual file to the given local path when only the case differs.
	 * 1. get the file with differ case
	 * 2. get its canonical path
	 * 3. get canonical path file name and compare with given local file name
	 * 4. if they differ then rename, otherwise it's already renamed
	 */
	public static void renameLocalFile(String localPath) {

		try {
			File localFile = new File(localPath); // actual file
			String localFileName = localPath.substring(localPath.lastIndexOf(File.separator)+1); // get actual filename
			String localFileCanonicalPath = "";
			String localName = "";
			// On Linux this swaps in a sibling whose name differs only in case, e.g. requested
			// /d/Foo.c finds /d/foo.c; elsewhere the same File comes back.
			localFile = getFileWithDifferCase(localFile, localFile.getParent()); // actual file with differ case
			localFileCanonicalPath = localFile.getCanonicalPath();  // actual file canonical path
			localName = localFileCanonicalPath.substring(localFileCanonicalPath.lastIndexOf(File.separator)+1); // get canonical path filename
			// The rename runs only when the found file's canonical name differs from the requested
			// one, so calling again after a successful rename does nothing.
			if (!(localFileName.equals(localName))) { // actual file is not yet renamed.
				/* rename the file */
				localFile.renameTo(new File(localPath));
			}
		} catch (IOException e) {
			/* Log it */
			VeBLogger.getInstance().log(e.getMessage());
		}    	  
	}

	/**
	 * Method to get file with differ canonical path case(specific for linux)
	 * @param File localFile, String parentFolder
	 * @return localFile
	 */
	public static File getFileWithDifferCase(File localFile, String parentFolder) {
		// The OS test looks for nix or nux in the lower-cased os.name; other systems get localFile
		// back untouched. The first sibling in parentFolder whose canonical path equals the
		// requested one ignoring case, but not exactly, is returned; with no such sibling, or
		// after a logged IOException, the original file is returned.
		File tmpFile = null;
		if (System.getProperty("os.name").toLowerCase().indexOf("nix") >= 0
				|| System.getProperty("os.name").toLowerCase().indexOf("nux") >= 0) {
			File parent = new File(parentFolder);
			File[] fileList = parent.listFiles( );
			String tmpPath = "";
			String localPath ="";
			try {
				localPath = localFile.getCanonicalPath();
				for(File file: fileList){
					tmpPath = file.getCanonicalPath();
					if ( !(tmpPath.equals(localPath)) && tmpPath.equalsIgnoreCase(localPath)){
						tmpFile = file;
						localFile = tmpFile;
						break;
					}
				}
			} catch (IOException e) {    			
				/* Log it */
				VeBLogger.getInstance().log(e.getMessage());
			}
		}
		return localFile;
	}

	/**
	 * Method to rename file
	 * @param (String actualFilePath,String modifiedFilePath)
	 */
	public static boolean renameFile(String actualFilePath,
			String modifiedFilePath) {
		// Returns File.renameTo's result, false when the rename did not happen; failure raises no
		// exception.
		File localFile = new File(actualFilePath);
		return localFile.renameTo(new File(modifiedFilePath));
	}

	/**
	 * Method to load component and associated file
	 * @param (String fileFullPath, String newFileName, String fileNameExists)
	 */
	public static void loadComponent(String fileFullPath, String newFileName, String fileNameExists) {
		// Updates the model after a file on disk was renamed from fileNameExists to newFileName;
		// the new path replaces every occurrence of the old name, so /p/c/old.c with old.c and
		// new.c gives /p/c/new.c. A matching component or DSC component is handled and the method
		// returns; otherwise a matching VeB file and a matching DSC file are both updated. Each
		// object leaves its path map before its name and path change and is put back after, so the
		// map is keyed by the new path.
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		String modifiedFilePath = fileFullPath.replace(fileNameExists, newFileName);
		VeBComponent vebComponent = vebProject.findComponentByPath(fileFullPath);
		if (vebComponent != null) {
			vebProject.removeFromMapbyPath(vebComponent);
			vebComponent.setFileName(newFileName);
			vebComponent.setFullPath(modifiedFilePath);
			vebProject.addtoMapbyPath(vebComponent);
			// The project is marked dirty and saved because its component entry changed.
			vebProject.setDirty(true);
			vebProject.save();
			return;
		}
		DSCProject dscProject = vebProject.getDSCProject();
		DSCComponent dscComponent = dscProject.getComponent(fileFullPath);
		if (dscComponent != null) {
			vebComponent = dscComponent.getVeBComponent();
			vebComponent.removeFromMapbyPath(dscComponent);
			dscComponent.setFileName(newFileName);
			dscComponent.setFullPath(modifiedFilePath);
			vebComponent.addtoMapbyPath(dscComponent);
			vebComponent.setIsDirty(true);
			vebComponent.save();
			return;
		}
		VeBFile vebFile = vebProject.findFileByPath(fileFullPath);
		if (vebFile != null) {
			vebProject.removeVebFileFromMapbyPath(vebFile);
			vebFile.setFileName(newFileName);
			vebFile.setFullPath(modifiedFilePath);
			vebFile.setFile(null);
			// Every owner component of the renamed file is marked dirty and saved.
			for (BaseVeBComponent baseVeBComponent : vebFile.getOwners()) {
				vebComponent = (VeBComponent) baseVeBComponent;
				vebComponent.setIsDirty(true);
				vebComponent.save();
			}
			vebProject.addVebFiletoMapbyPath(vebFile); 
		}
		DSCProject dscProject2 = vebProject.getDSCProject();
		DSCFile dscFile = dscProject2.findFileByPath(fileFullPath);
		if (dscFile != null) {
			dscProject2.removeDscFileFromMapbyPath(dscFile);
			dscFile.setFileName(newFileName);
			dscFile.setFullPath(modifiedFilePath);
			for (BaseDSCComponent baseDSCComponent : dscFile.getOwners()) {
				DSCComponent dscComponent1 = (DSCComponent) baseDSCComponent;
				dscComponent1.setIsDirty(true);
				dscComponent1.save();
			}
			dscProject2.addDscFiletoMapbyPath(dscFile);
		}
	}

	/**
	 * Method to search overriden file
	 * @param (String flavorFilePath, VeBProject vebProject, boolean isAddComponent)
	 * @return Vector<Sting> fileList
	 */
	public static Vector<String> searchOverridenFile(String flavorFilePath,
			VeBProject vebProject, boolean isAddComponent) {
		// Reads the flavor file through CIFTokenizer until the current line is the <EOF> marker. A
		// line holding two quoted strings joined by a semicolon, such as "src/a.c";"lib/a.c", is
		// an entry: group 1 is the first string and group 3 the second, group 2 being the inner
		// alternation. The second string, under the project path, is looked up as a VeB file, then
		// a DSC component, then a DSC file, and the first hit's full path is collected.
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		String endofFile = "<EOF>";
		String relPath = null;
		Vector<String> fileList = new Vector<String>();
		VeBFile vebFile =null;
		DSCFile dscFile = null;
		String currentLine = null ;
		BufferedReader bufferedReader = null;
		try
		{
			bufferedReader = new BufferedReader( new FileReader(flavorFilePath));  
			cifTokenizer.setBufferedReader(bufferedReader);
			Pattern pattern = Pattern.compile("\"(([^\"]|\\.)*)\";\"(([^\"]|\\.)*)\"");
			currentLine = cifTokenizer.getCurrentLine(); 
			while(!currentLine.equals(endofFile)){		
				Matcher matcher= pattern.matcher(currentLine); 
				if(matcher.find()){
					relPath = matcher.group(3);
					vebFile = vebProject.findFileByPath(vebProject.getPath()+relPath);
					if(vebFile != null){
						fileList.add(vebFile.getFullPath());
					}
					/* if veb file is null then check inside dsc project */
					else if (vebFile == null && vebProject.getDSCProject() != null){
						/* get the  component reference and add */
						DSCComponent dscCmp = vebProject.getDSCProject().getComponent(vebProject.getPath()+relPath);
						if(dscCmp != null){
							fileList.add(dscCmp.getFullPath());
						}
						else{
							dscFile = vebProject.getDSCProject().findFileByPath(vebProject.getPath()+relPath);
							if(dscFile != null){
								fileList.add(dscFile.getFullPath());
							}
						}
					}
					// With isAddComponent the entry is recorded under the second string, with the
					// flavor file's folder relative to the project path plus the first string as
					// value. For project path /p/ and flavor file /p/flv/Board.cif the folder is
					// flv/, giving flv/ + separator + first string, then normalised by
					// formatSlashInPath. A value already listed for that key is not added again.
					if(isAddComponent){
						/* record the override */
						String overridenPath = flavorFilePath.substring(vebProject.getPath().length(), (flavorFilePath.lastIndexOf(File.separator)+1));
						overridenPath = CoreUtils.formatSlashInPath(overridenPath+File.separator+matcher.group(1));
						if(vebProject.getOverrides().get(relPath)== null || (vebProject.getOverrides().get(relPath) != null 
								&& !vebProject.getOverrides().get(relPath).contains(overridenPath))){
							vebProject.addFileOverrides(relPath,overridenPath);
						}
					}
				}
				cifTokenizer.getNextLine();
				currentLine = cifTokenizer.getCurrentLine();
			}
			// The reader is closed here and again in finally; the finally close also covers the
			// exception paths.
			bufferedReader.close();
		}
		catch (IOException e) {
			VeBLogger.getInstance().log("Exception occurred while reading the file");
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
		catch(Exception e){
			// A ParserException without a file name is given the project file's path before it is
			// logged, so the log names a file.
			if (e instanceof ParserException) {
				ParserException parserException = ((ParserException)e);
				if (parserException.getFileName().trim().length() == 0) {
					parserException.setFileName(vebProject.getPath() + vebProject.getFileName());
				}
			}
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
		finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					VeBCommonPluginActivator.getDefault().logPluginError(e);
				}
			}
		}
		return fileList;

	}
	/**
	 * Method to search overriden file
	 * @param (String localPath)
	 * @return  localPath
	 */
	public static String checkIsOverriden(String localPath) {
		// Returns the path of the Original-folder copy instead of localPath when the file is
		// overridden by a flavor component, and localPath unchanged otherwise. The path is matched
		// as a VeB file, then a DSC file, then a DSC component, and the first override listed for
		// its relative path is used. Redirection happens only if the overriding file at project
		// path + override has exactly one owner and that owner is a flavor. Example: project /p/
		// and relative src/a.c give /p/Original/src/a.c.
		VeBFile vebFile = getActiveProject().findFileByPath(localPath);
		DSCProject dscProject = getActiveProject().getDSCProject();
		DSCFile dscFile=null;
		DSCComponent dscCmp=null;
		if (dscProject != null) {
			dscFile = dscProject.getFile(localPath);
			dscCmp = dscProject.getComponent(localPath);
		}
		ArrayList <String> overrideList = null;
		String override = null;
		if(vebFile !=null){
			if(vebFile.getRelativePath() != null){
				String relativePath = vebFile.getRelativePath();
				overrideList =getActiveProject().getOverrides().get(relativePath);
			}
			if(overrideList != null && overrideList.size() > 0){
				override =overrideList.get(0);
				if(vebFile.getOwners() != null && vebFile.getOwners().size() > 1 || override != null || vebFile.getOverridenFilePath() != null){
					Vector<BaseVeBComponent>owners=null;
					if(override == null) {
						owners =  vebFile.getOwners(); 
					} else if(override != null) {
						VeBFile overriden_file = vebFile.getVebProject().findFileByPath(vebFile.getVebProject().getPath()+override);
						if(overriden_file != null)
							owners =  overriden_file.getOwners();
					}
					
					if(owners != null && owners.size() == 1){
						for (BaseVeBComponent owner:owners){
							// For a VeB file, a Flavor-category owner redirects only when the file
							// has no overridden file path of its own; an owner listed among the
							// project's flavor components always redirects.
							if((owner.getCategory().equalsIgnoreCase("Flavor") && vebFile.getOverridenFilePath() == null) || isFlavor(owner)){
								localPath =getActiveProject().getPath()+ORIGINAL_FOLDER+File.separator+vebFile.getRelativePath();
								break;
							}
						}
					}
				}
			}
		} else if(dscFile !=null){
			String path = null;
			overrideList =getActiveProject().getOverrides().get(dscFile.getRelativePath());
			if(overrideList != null && overrideList.size() > 0){
				override =overrideList.get(0);
				if(override != null) {
					path = getActiveProject().getPath() + override;
				} else {
					path = dscFile.getFullPath();
				}
				
				VeBFile overriden_file = getActiveProject().findFileByPath(path);
				if(overriden_file != null) {
					Vector<BaseVeBComponent>owners=overriden_file.getOwners();
					if(owners != null && owners.size() == 1){
						for (BaseVeBComponent owner:owners){
							if(owner.getCategory().equalsIgnoreCase("Flavor") || isFlavor(owner)){
								localPath =getActiveProject().getPath()+ORIGINAL_FOLDER+File.separator+dscFile.getRelativePath();
								break;
							}
						}
					}
				}	
			}
		} else if(dscCmp !=null) {
			String path = null;
			String dirPath = "";
			VeBComponent vebCmp = dscCmp.getVeBComponent();
			if(vebCmp != null) {
				dirPath = vebCmp.getRootDir();
				if(dirPath == null){
					dirPath = vebCmp.getDir();
				}	
			}
			// A DSC component's override key is its full path with the component root directory
			// removed, or its directory when there is no root.
			overrideList =getActiveProject().getOverrides().get(dscCmp.getFullPath().replace(dirPath,""));
			if(overrideList != null && overrideList.size() > 0){
				override =overrideList.get(0);
				if(override != null) {
					path = getActiveProject().getPath() + override;
				} else {
					path = dscCmp.getFullPath();
				}
				
				VeBFile overriden_file = getActiveProject().findFileByPath(path);
				if(overriden_file != null){
					Vector<BaseVeBComponent>owners=overriden_file.getOwners();
					if(owners != null && owners.size() == 1){
						for (BaseVeBComponent owner:owners){
							if(owner.getCategory().equalsIgnoreCase("Flavor") || isFlavor(owner)){
								localPath =getActiveProject().getPath()+ORIGINAL_FOLDER+File.separator+dscCmp.getFullPath().replace(dirPath,"");
								break;
							}
						}
					}
				}	
			}
		}
		return localPath;
	}

	/**
	 * For each flavor component of the project, lists the files its flavor file overrides,
	 * recording the overrides when isAddComponent, and copies a subset into the Original folder.
	 * The subset is every file on a project download or when vebComponent is that same flavor;
	 * only the missing files on a missing-file download; otherwise only those vebComponent itself
	 * contains. Returns true when the project has at least one flavor component.
	 */
	public static boolean copyToOriginalFolder(VeBProject vebProject, boolean isProjectDownload, VeBComponent vebComponent, boolean isAddComponent, Vector<Object> missingFileList, boolean isMissingFileDownload) {
		Vector<String> fileList =new Vector<String>();
		Vector<VeBComponent> dupFlavorComps =new Vector<VeBComponent>();
		Vector<String> overridenFileList = null;
		Vector<String> componentFileList= new Vector<String>(); 
		boolean status =false;
		dupFlavorComps =vebProject.getFlavorComponents();
		for(VeBComponent flavorComp:dupFlavorComps){
			overridenFileList = searchOverridenFile(flavorComp.getFullPath(),vebProject,isAddComponent);
			if(isProjectDownload){
				fileList =overridenFileList;
			}
			else{
				if(vebComponent != null && vebComponent.getCategory().equalsIgnoreCase("Flavor")&&
						isFlavor(vebComponent) && (flavorComp.getRefName().equals(vebComponent.getRefName()))){
					fileList =overridenFileList;
				}
				else {
					if(isMissingFileDownload){
						fileList =filterOverridenFile(overridenFileList,missingFileList);
					}
					else {
						componentFileList = collectFilesFromcomponent(vebComponent, componentFileList);
						if(componentFileList != null){
							Iterator<String> it = overridenFileList.iterator();
							while(it.hasNext()){
								String overriddenfile=it.next();
								if(componentFileList.contains(overriddenfile))
									fileList.add(overriddenfile);
							}
						}
					}
				}
			}
			copyFilesToOriginalFolder(vebProject, fileList);
			// Clearing between flavor components keeps one flavor's files from being copied again
			// with the next.
			fileList.clear();
			status =true;
		}
		return status;
	}

	/**
	 * Method to collect file from componet
	 * @param (VeBComponent vebComponent, Vector<String> fileList )
	 * @return Vector<Sting> fileList
	 */
	public static Vector<String> collectFilesFromcomponent(VeBComponent vebComponent, Vector<String> fileList) {
		// Appends to the given list and returns that same list: the component's VeB files, then
		// for each DSC component its own path, source files, binary files and the files of groups
		// of type 3 or 4. A null component returns the list untouched, and duplicates are not
		// filtered.
		if(vebComponent != null){
			for (VeBFile vebFile : vebComponent.getFiles()) {
				fileList.add(vebFile.getFullPath());
			}
			for(DSCComponent dscComp :vebComponent.getDSCComponents()){
				fileList.add(dscComp.getFullPath());
				for(BaseDSCFile dscFile:dscComp.getSourceFiles()){
					fileList.add(dscFile.getFullPath());
				}
				for(BaseDSCFile dscFile:dscComp.getBinaryFiles()){
					fileList.add(dscFile.getFullPath());
				}
				for(FileGroup fileGroup :dscComp.getFileGroups()){
					if(fileGroup.getType() == 3 || fileGroup.getType() == 4){
						for(Object object : fileGroup.getObjects()){
							DSCFile dscFile = (DSCFile)object;
							fileList.add(dscFile.getFullPath());
						}
					}
				}
			}
			return fileList;
		}
		else {
			return fileList;
		}
	}

	/**
	 * Method to filter overriden file
	 * @param (Vector<Sting> overridenFileList, Vector<Object> missingFileList)
	 * @return Vector<Sting> tempList
	 */
	private static Vector<String> filterOverridenFile(
			Vector<String> overridenFileList, Vector<Object> missingFileList) {
		// Keeps, in the overridden list's order, each overridden path that equals, ignoring case,
		// the full path of one of the missing VeB files, DSC files or DSC components.
		String missingFilePath = null ; 
		Vector<String> tempList = new Vector<String>();
		for(String overridenFilePath:overridenFileList){

			for(Object missingFile:missingFileList){
				if(missingFile instanceof VeBFile){
					missingFilePath = ((VeBFile)missingFile).getFullPath(); 
				}
				else if(missingFile instanceof DSCFile){
					missingFilePath = ((DSCFile)missingFile).getFullPath();
				}
				else if (missingFile instanceof DSCComponent) {
					missingFilePath = ((DSCComponent)missingFile).getFullPath();				}

				if(missingFilePath.equalsIgnoreCase(overridenFilePath)){
					tempList.add(overridenFilePath);
					break;
				}
			}
		}
		return tempList;
	}

	/**
	 * Method to copy overriden file
	 * @param (VeBProject vebProject, Vector<String> fileList)
	 */
	private static void copyFilesToOriginalFolder(VeBProject vebProject,Vector<String> fileList){
		// Mirrors each file's place under the project path inside the Original folder. With
		// project path /p/, /p/src/a.c is copied into /p/Original/src and /p/Original/src/a.c is
		// registered; top-level /p/a.c has no separator in its relative part, so Math.max turns -1
		// into 0 and it becomes /p/Original/a.c. Each file must lie under the project path, since
		// the relative part is cut by length.
		String dstPath= null;
		String relPath= null;
		if(fileList != null){
			for(String filePath:fileList){
				dstPath=vebProject.getPath()+ORIGINAL_FOLDER+File.separator;
				relPath=filePath.substring(vebProject.getPath().length(),filePath.length());
				if(relPath.contains(File.separator)){
					dstPath += relPath.substring(0, relPath.lastIndexOf(File.separator));
				}
				CommonFileUtils.copyFile(filePath, dstPath);
				vebProject.addFileToOriginal(createOriginalFile(dstPath+relPath.substring(Math.max(0, relPath.lastIndexOf(File.separator)))));
			}
		}
	}

	/**
	 * Method to createOriginal file
	 * @param filePath
	 * @return VeBFile originalFile
	 */
	public static VeBFile createOriginalFile(String filePath){
		// Creates a VeBFile for the copied path and loads it against the active project before the
		// caller adds it to the project's Original list.
		VeBFile originalFile= new VeBFile();
		originalFile.setFullPath(filePath);
		originalFile.load(originalFile.getFullPath(), getActiveProject());
		return originalFile;

	}

	/**
	 * Method to delete component file
	 * @param (VeBFile vebFile, String srcLoc)
	 */
	public static void deleteComponentStructure(VeBFile vebFile,String srcLoc){
		// Removes folders left empty after a file at srcLoc was deleted, walking upward. The
		// file's overridden path, or else its relative path, minus the file name names the folders
		// to trim. Example: relative src/sub/a.c with srcLoc /p/Original/src/sub/a.c deletes sub
		// if empty, then src if empty, then stops because the relative part has no separator left.
		// It also stops at the first folder that still has entries or no longer contains the
		// relative part.
		String relativePath ="";
		if(vebFile.getOverridenFilePath() != null)
			relativePath = vebFile.getOverridenFilePath();
		else 
			relativePath = vebFile.getRelativePath();
		if(relativePath.contains(File.separator)){
			relativePath = relativePath.substring(0,relativePath.lastIndexOf(File.separator));
		}
		String fullPath = srcLoc.substring(0, srcLoc.lastIndexOf(File.separator));
		while(fullPath.contains(relativePath)){
			File srcFolder = new File(fullPath);
			if(srcFolder.listFiles().length == 0){
				srcFolder.delete();	
				fullPath = fullPath.substring(0, fullPath.lastIndexOf(File.separator));
				int lastIndex = relativePath.lastIndexOf(File.separator);
				if(lastIndex != -1){
					relativePath = relativePath.substring(0, lastIndex);
				}
				else{
					break;
				}
			}
			else{
				break;
			}
		}
	}
	/** 
	 * Method to be check is module as flavor or not 
	 * @param baseVeBComponent owner
	 * @return boolean status
	 */
	public static boolean isFlavor(BaseVeBComponent owner){
		// Compares reference names ignoring case, so an owner counts as a flavor when any flavor
		// component of its project has the same name, even as a different object.
		boolean status=false;
		for(VeBComponent comp :((VeBProject)owner.getVebProject()).getFlavorComponents()){
			if(comp.getRefName().equalsIgnoreCase(owner.getRefName())){
				status = true;
				break;
			}
		}
		return status;
	}
	
	/**
	 * Method to export external preferences to specified location
	 * 
	 * @param exportLocation [Location to which the eclipse preferenes should be exported]
	 */
	public static void exportPreferencesToLocation(String exportLocation, IEclipsePreferences preferences) {
		// Writes the given preference node to exportLocation through the platform preferences
		// service with no exclusion list. I/O and core failures are logged, not thrown, and the
		// finally block closes the stream on failure paths too.
		OutputStream prefsOutputStream = null;
		try {
			prefsOutputStream = new FileOutputStream(exportLocation);
			if (prefsOutputStream != null) {
				Platform.getPreferencesService().exportPreferences(preferences, prefsOutputStream, null);
				prefsOutputStream.close();
			}
		}
		catch (IOException ioEx) {
			VeBCorePluginActivator.getDefault().logPluginError(ioEx);
		}
		catch (CoreException coreEx) {
			VeBCorePluginActivator.getDefault().logPluginError(coreEx);
		}
		finally {
			if (prefsOutputStream != null) {
				try {
					prefsOutputStream.close();
				} catch (IOException ioEx) {
					VeBCorePluginActivator.getDefault().logPluginError(ioEx);
				}
			}
		}
	}

	/**
	 * Get the location to export the preference file. This would be <INSTALL_AREA>/configuration/<fileName>
	 * The osgi.install.area property is used to reach the eclipse configuration folder.
	 * 
	 * @param fileName	[Name of the preference file to be exported]
	 * 
	 * @return Location to which the eclipse preferenes should be exported
	 */
	public static String getExportLocationForPreferenceFile(String fileName) {
		// osgi.install.area is a URL such as file:/opt/app/; its path is joined with configuration
		// and the file name, giving /opt/app//configuration/x.epf on Unix. An unset property
		// returns null and a blank one is returned as is; a malformed URL is logged and the raw
		// property value returned.
		String exportLocation = "";
		String configName = "configuration";
		try {
			exportLocation = System.getProperty("osgi.install.area");
			if (exportLocation != null && exportLocation.trim().length() > 0) {
				URL installURL = new URL(exportLocation);
				exportLocation = installURL.getPath() + File.separator + configName + File.separator + fileName;
			}
		}
		catch (IOException ioEx) {
			VeBCorePluginActivator.getDefault().logPluginError(ioEx);
		}
		return exportLocation;
	}

	/**
	 * Takes the part of fullPath after the project path, drops one leading separator, and returns
	 * true when the file exists and the project's checkFileInFlavor accepts that relative path
	 * with the arguments false and true. A null project or path gives false, and fullPath must
	 * begin with the project path for the cut to make sense.
	 */
	public static boolean checkIsPrivate(String fullPath,VeBProject vebProject) {
		boolean isPrivate=false;
		String relativePath = "";
		if(vebProject != null && fullPath != null) {
			relativePath = fullPath.substring(vebProject.getPath().length());
			File file = new File(fullPath);
			if(relativePath.startsWith(File.separator)){
				relativePath = relativePath.substring(relativePath.indexOf(File.separator) + 1);
			}
			if(file != null && file.exists() && vebProject.checkFileInFlavor(relativePath, false, true)){
				isPrivate = true;
			}
		}
		return isPrivate;
	}
	
	/**
	 * Lets Tab and Shift+Tab move focus out of the control by setting doit to true; other
	 * traversal keys keep their default handling.
	 */
	public static void addTraverseListener(Control control)
	{
		control.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if ( e.detail == SWT.TRAVERSE_TAB_NEXT ||	e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					e.doit = true;
				}
			}
		});
	}

	static Process buildProcess = null;
	/**
	 * Holds the doxygen process started by generateCHM.
	 */
	static Process p = null;
	/**
	 * Console streams used by printBuildMessage and the doxygen run; setStdOut and setStdErr must
	 * fill them before any build message is printed.
	 */
	static OutputStream stdOut= null;
	static OutputStream stdErr =  null;

	/**
	 * createConfigFile writes this file in the project location, and generateCHM passes the bare
	 * name to doxygen running with that location as working directory, so both rely on the same
	 * folder.
	 */
	static String configFilename = "HelpBuilder.ini";

	/**
	 * Bare command name with no directory; the launcher runs it as given.
	 */
	final private static String DOXYGEN_TOOL = "doxygen" ;
	/**
	 * Help-build error flag: reset at the start of generateHelpFile and set when writing the
	 * configuration or launching doxygen fails.
	 */
	static boolean bErrorWhileBuild =  false;

	// Configuration Contants
	private static String sdivider = "#---------------------------------------------------------------------------\n";

	//Variable decelaration for different input configuration constants  
	private static String sProjectConfigs = "# Project related configuration options \n";
	/**
	 * Section header comments, each written between two divider lines at the top of its
	 * configuration section.
	 */
	private static String sBuildConfigs = "# Build related configuration options \n";
	private static String sWarningConfigs = "# configuration options related to warning and progress messages \n";
	private static String sInputConfigs = "# configuration options related to the input files \n";
	private static String sSourceConfigs = "# configuration options related to source browsing \n";
	private static String sClassIndexConfigs = "# configuration options related to the alphabetical class index \n";
	private static String sHTMLOutputConfigs = "# configuration options related to the HTML output \n";
	private static String sLaTexOutputConfigs ="# configuration options related to the LaTeX output \n";
	private static String sRTFOutputConfigs = "# configuration options related to the RTF output \n";
	private static String sManPageConfigs = "# configuration options related to the man page output \n";
	private static String sXMLOutputConfigs = "# configuration options related to the XML output \n";
	private static String sAutoGenOutputConfigs = "# configuration options for the AutoGen Definitions output \n";
	private static String sPerlOutputConfigs = "# configuration options related to the Perl module output \n";
	private static String sProcessorConfigs = "# Configuration options related to the preprocessor \n";
	private static String sExternalConfigs = "# Configuration::additions related to external references \n";
	private static String sDotToolConfigs = "# Configuration options related to the dot tool \n";

	/**
	 * Component being documented; setModule must be called first, since outputProjectConfig reads
	 * its name.
	 */
	private static VeBComponent module = null;
	private static String sModuleDesc = "";
	/**
	 * Output directory; for CHM builds outputHTMLOutputConfig defaults it to the project path and
	 * gives it a trailing separator.
	 */
	private static String sOutDirectory = "";
	private static String TABSize = "";

	// External Attachments
	private static ArrayList<String> listFiles= new ArrayList<String>();
	/**
	 * CHM file name, ending in .chm after setCHMFile; joined to sOutDirectory for the old-file
	 * delete and the CHM_FILE entry.
	 */
	private static String sCHMFile = "";
	private static String hhcLoc = ""; //HTML Help Compiler Installation folder

	/**
	 * Input filter location, written as INPUT_FILTER only when non-empty.
	 */
	private static String filterLoc = "";
	private static String excludeExtn = "";
	private static String filePattern = "";
	private static String moduleLbl = "";
	/**
	 * Starter file folder with a trailing separator; checkNecessaryFileExists appends file names
	 * to it directly.
	 */
	private static String starterFileLoc = "";

	/**
	 * Doxygen INPUT entries; checkNecessaryFileExists adds the default .dox file here before
	 * outputInputConfig writes the list.
	 */
	private static ArrayList<String> sourceFiles= new ArrayList<String>(); 
	/**
	 * Extra stylesheet path, taken from style.css by checkNecessaryFileExists.
	 */
	private static String styleSheetFile = "";

	/**
	 * Written through string concatenation as RECURSIVE = true or false.
	 */
	private static boolean bIsRecursive ;

	public static void setModule(VeBComponent component) {
		module = component;
	}

	/**
	 * Method to create the configuration file and generate the help file
	 * @param bIsCHM 
	 * @return true if an error occurred
	 */
	public static boolean generateHelpFile(boolean bIsCHM, boolean isAdvClicked) {

		// Resetting first keeps an error from an earlier build from carrying over;
		// createConfigFile may set the flag again.
		bErrorWhileBuild =  false;
		createConfigFile(bIsCHM);
		// When the advanced option was used only the configuration file is written, and the result
		// says whether writing it failed.
		if (isAdvClicked)
		{
			return bErrorWhileBuild;
		}

		// An existing CHM at the output path is deleted first, so a CHM found after the run comes
		// from this build.
		if(bIsCHM){
			File CHMFile = new File(sOutDirectory+sCHMFile);
			if(CHMFile.exists()){		
				CHMFile.delete();
			}
		}

		if(!bErrorWhileBuild){
			// doxygen runs inside a progress task; exceptions inside are logged, and the monitor
			// is closed in every case.
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(final IProgressMonitor monitor) throws InvocationTargetException,InterruptedException {
					try {
						monitor.beginTask("Generating the CHM file", IProgressMonitor.UNKNOWN);
						generateCHM(monitor); 
					} catch (Exception e) {
						VeBLogger.getInstance().log(e.getMessage());
					} finally {
						monitor.done();
					}
				}
			};

			try {
				// run(true, true, op) forks a thread and allows cancelling; a cancel surfaces as
				// InterruptedException and marks the build failed.
				new ProgressMonitorDialog(null).run(true, true, op);		
			}catch (InterruptedException e) {
				VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
				VeBLogger.getInstance().log("\nOperation failed.");	
				bErrorWhileBuild =  true;
			} catch (Exception ex) {
				VeBLogger.getInstance().log(ex.getMessage());
				bErrorWhileBuild =  true;
			}
		}
		else if (bErrorWhileBuild){
			bErrorWhileBuild =  false;
			return true;
		}

		return bErrorWhileBuild;

	}

	public static void setStdOut(OutputStream stdOutput){
		stdOut = stdOutput;
	}
	public static void setStdErr(OutputStream stdError){
		stdErr = stdError;
	}
	/**
	 * Runs doxygen with the configuration file name as its only argument, an empty env array and
	 * the project location as working directory. The process's standard input is closed at once,
	 * then waitAndRead copies its output into stdOut and stdErr until it ends. A launch failure
	 * sets the error flag, while a non-OK wait only records the launcher's error message, which
	 * finally prints; an empty message prints nothing.
	 */
	private static void generateCHM(IProgressMonitor monitor) {
		String errMsg = "";
		IPath buildCommand = new Path(DOXYGEN_TOOL);
		IPath workingDirectory = new Path(CommonUtils.getActiveProject().getProjLocation());
		String[] env = new String[0]; 
		String[] buildArgument = new String[]{configFilename};
		CommandLauncher launcher;
		try {
			launcher = new CommandLauncher();
			launcher.showCommand(false);
			p = launcher.execute( buildCommand,buildArgument,env,
					workingDirectory,null );
			if( p != null )
			{
				try
				{
					p.getOutputStream().close();

				} catch (IOException e1) {
					VeBCommonPluginActivator.getDefault().logPluginError(e1);
				}
				if (launcher.waitAndRead( stdOut,stdErr,
						new SubProgressMonitor(monitor, 0) ) != CommandLauncher.OK)
				{
					errMsg = launcher.getErrorMessage();
				}

			}
			else // error occurred
			{
				errMsg = launcher.getErrorMessage();
				bErrorWhileBuild =  true;
			}																										

		} catch (Exception e) {
			printBuildMessage(e.getMessage());
			bErrorWhileBuild =  true;
		}
		finally{
			printBuildMessage(errMsg);	
		}
	}

	/**
	 * Method to print messages in Console
	 * 
	 * @param message [ Message to be print]
	 */
	public static void printBuildMessage(String message)
	{
		try
		{
			// Null or blank messages are skipped; others are written to stdOut in the platform
			// charset and both streams flushed. Any failure, unset streams included, is logged
			// rather than thrown.
			if (message != null && message.trim().length() != 0)
			{
				stdOut.write(message.getBytes());
				stdOut.flush();
				stdErr.flush();
			}
		}
		catch (IOException ex) {
			VeBCommonPluginActivator.getDefault().logPluginError(ex);
		}
		catch (Exception exc)
		{
			VeBCommonPluginActivator.getDefault().logPluginError(exc);
		}
	}

	/**
	 * Each output helper writes one section: a divider, its header, another divider, then fixed
	 * tab-indented KEY = VALUE lines. Here warnings are on, with a file(line) : text format and no
	 * log file.
	 */
	private static void outputWarningConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sWarningConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t WARNINGS = YES ");
		pWriter.write("\n\t\t WARN_FORMAT = \"$file($line) : $text\" ");
		pWriter.write("\n\t\t WARN_LOGFILE = ");
		pWriter.write("\n");
	}

	private static void outputBuildConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sBuildConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t LAYOUT_FILE = ");
		pWriter.write("\n");
	}

	/**
	 * Alphabetical index on, with one column.
	 */
	private static void outputClassIndexConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sClassIndexConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t ALPHABETICAL_INDEX = YES ");
		pWriter.write("\n\t\t COLS_IN_ALPHA_INDEX = 1 ");
		pWriter.write("\n");
	}


	private static void outputSourceConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sSourceConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n");
		pWriter.write("\n\t\t VERBATIM_HEADERS = NO ");
		pWriter.write("\n");
	}

	private static void ouputDotToolConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sDotToolConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t CLASS_DIAGRAMS = YES ");
		pWriter.write("\n");
	}

	private static void outputExtrnRefDefConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sExternalConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n");
	}

	private static void outputProcessorConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sProcessorConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t ENABLE_PREPROCESSING = NO ");
		pWriter.write("\n");
	}

	private static void ouputPerlModuleConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sPerlOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_PERLMOD = NO ");
		pWriter.write("\n");
	}

	private static void outputAutoGenDefConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sAutoGenOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_AUTOGEN_DEF = NO ");
		pWriter.write("\n");
	}

	private static void outputXMLConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sXMLOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_XML = NO ");
		pWriter.write("\n");
	}

	private static void outputManPageConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sManPageConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_MAN = NO ");
		pWriter.write("\n");
	}

	private static void outputRTFConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sRTFOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_RTF = NO ");
		pWriter.write("\n");
	}


	private static void outputLaTexConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sLaTexOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_LATEX = NO ");
		pWriter.write("\n");
	}


	/**
	 * Writes the whole configuration to project location + HelpBuilder.ini, replacing any earlier
	 * file. The two are joined without a separator, so the location must end with one, as
	 * setVeBProjectAttributes stores it. Calling getActiveProject here also refreshes the cached
	 * vebProject that outputHTMLOutputConfig reads. An IOException is logged and sets the error
	 * flag.
	 */
	public static void createConfigFile(boolean bIsCHM) {
		String path = new StringBuilder(String.valueOf(CommonUtils.getActiveProject().getProjLocation())).append(configFilename).toString();

		PrintWriter pWriter = null;
		try{

			pWriter = new PrintWriter(new FileWriter(path), true);
			pWriter.printf("\n# Doxyfile \n\n");

			// This check runs before any section is written because it adds the default .dox file
			// to INPUT, the stylesheet, and the images and HTML file to the extra files; missing
			// ones are only reported, and the file is written anyway.
			Vector<String> missingFiles = checkNecessaryFileExists();
			if(!missingFiles.isEmpty()){
				String message = "\nFollowing necessary file(s) are missing \n";
				for (String fileName:missingFiles){
					message += fileName+"\n";
				}
				printBuildMessage(message);
			}

			// Sections are written in this fixed order, project settings first.
			outputProjectConfig(pWriter);
			outputBuildConfig(pWriter);
			outputWarningConfig(pWriter);
			outputInputConfig(pWriter);
			outputSourceConfig(pWriter);
			outputClassIndexConfig(pWriter);
			outputHTMLOutputConfig(pWriter,bIsCHM);
			outputLaTexConfig(pWriter);
			outputRTFConfig(pWriter);
			outputManPageConfig(pWriter);
			outputXMLConfig(pWriter);
			outputAutoGenDefConfig(pWriter);
			ouputPerlModuleConfig(pWriter);
			outputProcessorConfig(pWriter);
			outputExtrnRefDefConfig(pWriter);
			ouputDotToolConfig(pWriter);
			pWriter.close();

		}
		catch(IOException e){
			VeBCommonPluginActivator.getDefault().logPluginError(e);
			bErrorWhileBuild =  true;
		}
		finally {
			if (pWriter != null) {
				pWriter.close();
			}
		}
	}

	/**
	 * Extra files are joined as quoted names separated by a backslash and newline, Doxygen's line
	 * continuation, so [a.jpg, b.htm] puts "b.htm" on the line after "a.jpg"\. HTML help is
	 * switched on only for a component module built as CHM, and non-component modules get
	 * DISABLE_INDEX.
	 */
	private static void outputHTMLOutputConfig(PrintWriter pWriter,boolean bIsCHM)
			throws IOException {
		pWriter.println(sdivider);
		pWriter.println(sHTMLOutputConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t GENERATE_HTML = YES ");
		String sExternalFile = "";
		if	(listFiles!= null){
			for(String file:listFiles){
				if(sExternalFile.isEmpty()){
					sExternalFile = "\""+file+"\"";
				} else {
					sExternalFile = sExternalFile + "\\\n "+"\""+file+"\"";
				}
			}
		}
		pWriter.println("\n\t\t HTML_EXTRA_FILES = " + sExternalFile);	

		
		pWriter.write("\n\t\t GENERATE_DOCSET = NO ");
		pWriter.write("\n\t\t SEARCHENGINE = NO "); 		
		if(moduleTypeComponent && bIsCHM){
			pWriter.write("\n\t\t GENERATE_HTMLHELP = YES ");		
		}
		else{
			pWriter.write("\n\t\t GENERATE_HTMLHELP = NO ");
		}

		if(!moduleTypeComponent){
			pWriter.write("\n\t\t DISABLE_INDEX = YES ");
		}
		// For CHM builds an empty output directory falls back to the cached project's path and
		// gets a trailing separator so CHM_FILE joins cleanly; the changed sOutDirectory is kept
		// for later calls.
		if(bIsCHM){
			if(CommonUtils.sOutDirectory.isEmpty())
				CommonUtils.sOutDirectory = vebProject.getPath();
			if(!CommonUtils.sOutDirectory.endsWith(File.separator)){
				CommonUtils.sOutDirectory = CommonUtils.sOutDirectory+File.separator;
			}
			pWriter.println("\n\t\t CHM_FILE = \" "+CommonUtils.sOutDirectory+sCHMFile+" \"");
		}
		// HHC_LOCATION is written only when a compiler folder is set.
		if(hhcLoc != null && ! hhcLoc.isEmpty())
			pWriter.println("\n\t\t HHC_LOCATION = \" "+hhcLoc+" \"");

		pWriter.write("\n\t\t GENERATE_QHP = NO ");		
		pWriter.write("\n\t\t HTML_HEADER = ");
		pWriter.write("\n\t\t HTML_FOOTER = ");
		pWriter.write("\n\t\t HTML_EXTRA_STYLESHEET = \" "+styleSheetFile+"\"");

		pWriter.write("\n");
	}


	private static void outputInputConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sInputConfigs);
		pWriter.println(sdivider);

		String sInputFiles = "";

		// INPUT entries are quoted and joined with the same backslash-newline continuation as the
		// extra HTML files.
		for (String file:sourceFiles){
			if(sInputFiles.isEmpty()){
				sInputFiles =  "\""+file+"\""; 
				
			}
			else{
				sInputFiles = sInputFiles + "\\\n "+"\""+file+"\"";
			}
			sourceFiles=null;
		}
		
		pWriter.println("\n\t\t INPUT = "+sInputFiles);
		pWriter.println("\n\t\t FILE_PATTERNS = "+filePattern);
		pWriter.println("\n\t\t RECURSIVE = "+bIsRecursive);

		String sExtn = "\"*/*.cif\" \\\n \"*/*.chm\" \\\n \"*/*.jpg\"";
		String[] excludedExtensions = new String[]{};
		if(excludeExtn.contains(",")){
			excludedExtensions  = excludeExtn.split(",");
			for(String extn: excludedExtensions){
				sExtn = sExtn + " \\\n \"" +validateExtn(extn)+ "\"";
			}
		}
		else if(!excludeExtn.trim().isEmpty()){
			sExtn = sExtn + " \\\n \""+ validateExtn(excludeExtn.trim())+"\"";
		}

		pWriter.println("\n\t\t EXCLUDE_PATTERNS = "+sExtn);

		if(filterLoc != null && !filterLoc.isEmpty()) 
			pWriter.println("\n\t\t INPUT_FILTER = \" "+filterLoc+" \"");

		// The starter file folder serves as both EXAMPLE_PATH and IMAGE_PATH.
		pWriter.println("\n\t\t EXAMPLE_PATH = \" "+starterFileLoc+" \"");

		pWriter.println("\n\t\t IMAGE_PATH = \" "+starterFileLoc+" \"");
		pWriter.write("\n");

	}

	/**
	 * Requires module to be set; PROJECT_NUMBER is the module label, and TAB_SIZE is written
	 * exactly as given.
	 */
	private static void outputProjectConfig(PrintWriter pWriter) {
		pWriter.println(sdivider);
		pWriter.println(sProjectConfigs);
		pWriter.println(sdivider);
		pWriter.write("\n\t\t PROJECT_NAME = \""+ module.getName()+" \"");
		pWriter.write("\n\t\t PROJECT_NUMBER = "+moduleLbl);
		pWriter.write("\n\t\t PROJECT_BRIEF = \""+sModuleDesc+" \"");
		pWriter.write("\n\t\t OUTPUT_DIRECTORY = \" "+sOutDirectory+" \"");
		pWriter.write("\n\t\t FULL_PATH_NAMES = YES ");
		pWriter.write("\n\t\t STRIP_FROM_PATH = ");
		pWriter.write("\n\t\t STRIP_FROM_INC_PATH = ");
		pWriter.write("\n\t\t TAB_SIZE = "+TABSize);
		pWriter.write("\n\t\t OPTIMIZE_OUTPUT_FOR_C = YES ");
		pWriter.write("\n");
	}

	/**
	 * Set by setModuleTypeComponent; when true and building CHM it enables HTML help, when false
	 * it disables the index.
	 */
	private static boolean moduleTypeComponent = false;

	public static void setFilePattern(
			String filePatternStr) {
		filePattern = filePatternStr;		
	}

	public static void setModuleDes(String sModuleDescrptn) {
		sModuleDesc = sModuleDescrptn;
	}

	/**
	 * File.mkdir creates only the last folder, so a missing parent leaves the folder uncreated
	 * without an error.
	 */
	public static void setOutputDir(String sOutputDirectory) {
		sOutDirectory = sOutputDirectory;
		File outputFolder = new File(sOutDirectory);
		if(!outputFolder.exists()){
			outputFolder.mkdir();
		}
	}

	/**
	 * Help gives Help.chm; Help.CHM is kept as is because the test ignores case.
	 */
	public static void setCHMFile(String sCHMFileName) {
		sCHMFile = sCHMFileName;
		if(!sCHMFile.toLowerCase().endsWith(".chm")){
			sCHMFile += ".chm";
		}
	}

	public static void setHTMLCompilerLoc(String HTMLLoc) {
		hhcLoc = HTMLLoc;
	}

	/**
	 * Adds each name not already listed, so repeated calls add no duplicates; names stay listed
	 * for later builds because the list is static.
	 */
	public static void externalFileLists(String[] items) {

		for (String file:items){
			if(!listFiles.contains(file)){
				listFiles.add(file);
			}
		}

		if(listFiles == null){
			listFiles= new ArrayList<String>();
		}
	}

	public static void setInputFilterLoc(String filterLocation) {
		filterLoc = filterLocation;
	}

	public static void setIsRecursive(boolean recursive) {
		bIsRecursive = recursive;
	}

	public static void setTABSize(String tab_size) {
		TABSize = tab_size;
	}

	public static void setModuleTypeComponent(boolean bIsComponent) {
		moduleTypeComponent = bIsComponent;
	}

	/**
	 * The caller's list is stored itself, so checkNecessaryFileExists later adds the .dox file
	 * into that same list.
	 */
	public static void setSourceFiles(ArrayList<String> sourceFilesList) {
		sourceFiles = sourceFilesList;			
	}

	public static void setModuleLbl(String sModulelbl) {
		moduleLbl = sModulelbl;
	}



	public static void setExcludedExtn(String extn) {
		excludeExtn = extn;
	}

	/**
	 * A null or empty location is ignored and the previous one kept; otherwise a trailing
	 * separator is added so file names can be appended directly.
	 */
	public static void setStarterFileLocation(String location) {

		if(location != null && !location.isEmpty()){
			if(!location.endsWith(File.separator)){
				location = location+File.separator;
			}
			starterFileLoc = location;
		}
	}

	public static String getStarterFileLocation() {
		return starterFileLoc;
	}

	/**
	 * Focuses the composite and adds a listener that redraws the given shell, or the composite's
	 * own shell when none is given, each time the composite gains focus; every call adds one more
	 * listener.
	 */
	public static void redrawRefresh(final Composite composite, final Shell shell) {
		composite.setFocus();
		composite.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				
					if(shell != null){
						shell.redraw();
					}
					else if(composite.getShell() != null){
						composite.getShell().redraw();
					}
				
			}
		});
	}

	private static String validateExtn(String extn) {
		Pattern pattern = Pattern.compile("\\*\\/\\*\\.(\\S*)");
		Matcher matcher = pattern.matcher(extn);
		if(!matcher.matches() && extn.contains(".")){
			extn = "*/*"+extn.substring(extn.lastIndexOf("."));
		}
		return extn;
	}

	public static Vector<String> checkNecessaryFileExists() throws IOException {
		Vector<String> missingFiles = new Vector<String>();
		String[] necessaryFiles = {"Logo.jpg" , "Nda.jpg" ,"DoxyDefault.dox","Copyright.htm","style.css"};
		File directory = new File(starterFileLoc);
		if(directory.exists() && directory.isDirectory()){
			for(String fileName:necessaryFiles){
				File file = new File(starterFileLoc+fileName);
				if(!file.exists()){
					missingFiles.add(fileName);
				}
				else{
					String filePath = file.getCanonicalPath();
					if(fileName.endsWith(".dox")){
						sourceFiles.add(filePath);
					}
					else if(fileName.endsWith(".css")){
						styleSheetFile = filePath;
					}
					else{
						if(!listFiles.contains(filePath)){
							listFiles.add(filePath);
						}
					}
				}
			}
		}
		else{
			CommonUtils.printBuildMessage("\nInvalid starter file location "+starterFileLoc+".Please specify a valid location.");	
		}
		return missingFiles;
	}	
}
