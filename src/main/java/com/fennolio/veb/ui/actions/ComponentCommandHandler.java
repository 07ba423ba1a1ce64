/*
 * Chooses one of three commands by the end of the command id. Delete removes a component by ref
 * name. Update and add both read a location string from static fields that the dialogs set before
 * the command runs. A location starting with "SS" is parsed into a SrcSafeObject; any other
 * location is passed on as a local path. Every branch ends by refreshing the Module Explorer tree.
 */
package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.ResolveDependenciesDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.wizards.SelectComponentWizardDialog;
import com.fennolio.veb.views.ModuleExplorerView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * The add-component, update-component and delete commands that ResolveDependenciesDialog and
 * PatchManager run: the component location ("SS: db;path;label;" or a local .cif) comes from
 * PatchManager.componentPath while a patch adds a component, else from
 * ResolveDependenciesDialog.componentPath; the component to delete is
 * ResolveDependenciesDialog.refNameDelete.
 */
public class ComponentCommandHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String id = event.getCommand().getId();
		// Delete passes false, so the component leaves the project but its files stay on disk.
		if (id.endsWith("deleteaction.command")) {
			VeBComponent vebComponent = CommonUtils.getActiveProject().findComponent(ResolveDependenciesDialog.refNameDelete);
			// A ref name the project does not hold changes nothing, but the explorer is still
			// refreshed.
			if (vebComponent != null)
				new RemoveComponentAction().removeComponent(vebComponent, false);
			refreshModuleExplorer();
			return null;
		}
		String path = PatchManager.addcomponentPatch ? PatchManager.componentPath : ResolveDependenciesDialog.componentPath;
		SrcSafeObject ssObj = null;
		// For example, "SS: db;path;label;" loses its last ';', and parseSSAttr gets "SS:
		// db;path;label". Any other path leaves ssObj null and counts as a local .cif.
		if (path.startsWith("SS")) {
			VeBComponent location = new VeBComponent();
			// "SS: db;path;label;": the last ';' ends the label
			VeBProject.parseSSAttr(path.endsWith(";") ? path.substring(0, path.length() - 1) : path, location);
			// The parsed database, path and label are copied from the scratch VeBComponent into
			// the SrcSafeObject that the actions take.
			ssObj = new SrcSafeObject();
			ssObj.setSSDbPath(location.getSSBase());
			ssObj.setSSProjPath(location.getSSPath());
			ssObj.setSSLabel(location.getSSLabel());
		}
		// Any id that ends in neither the delete nor the update suffix is handled as an add.
		if (id.endsWith("updatecomponentwizard.command")) {
			if (ssObj != null)
				new UpdateComponentScriptAction().handleSrc(true, ssObj);
			else
				new UpdateComponentScriptAction().updateFromLocal(path);
		} else if (ssObj != null) {
			// addComponentFromSS takes the location from a dialog object, so ssObj is set on one
			// made here with no parent.
			SelectComponentWizardDialog selectDialog = new SelectComponentWizardDialog(null);
			selectDialog.setSsObj(ssObj);
			new AddComponentScriptAction().addComponentFromSS(selectDialog, false, false);
		} else {
			new AddComponentScriptAction().addComponentFromLocal(null, path, false);
		}
		refreshModuleExplorer();
		return null;
	}

	/** Module Explorer shows the components the command brought or removed. */
	private static void refreshModuleExplorer() {
		// findView returns null when Module Explorer is not open, and then the refresh is skipped.
		IViewPart moduleView = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(ModuleExplorerView.ID);
		if (moduleView != null)
			((TreeViewer) moduleView.getViewSite().getSelectionProvider()).refresh();
	}
}
