package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.ui.CommonUtils;

import java.util.Vector;

/**
 * Updates components of the active project without any UI, for RoboVeB's "-upd" switch. The new
 * version of each component is read first (from the source-control location held by a
 * SrcSafeObject, or from a local .cif); every component the project holds under the same ref name
 * is then updated to it through SSCmdTarget.updateComponents, which fetches the files, reloads the
 * component and saves the project.
 */
public class UpdateComponentScriptAction {

	public UpdateComponentScriptAction() {
	}

	/**
	 * Updates the project's components to the version at the location and label of ssObj (a .cif
	 * or a folder of components).
	 * 
	 * @param isSourceControl true fetches the files from source control, false copies them from
	 *            where the new CIFs were read
	 * @param ssObj holds the database, path and label of the new version
	 * @return true when the update succeeded
	 */
	public boolean handleSrc(boolean isSourceControl, SrcSafeObject ssObj) {
		String ssPath = ssObj.createSSAccParams(ssObj.getSSDbPath(), ssObj.getSSProjPath(), ssObj.getSSLabel());
		VeBProject tempProject = new VeBProject();
		LoadLibrary lib = new LoadLibrary();
		lib.setVebProject(tempProject);
		if (!DwndProject.getInstance()._uI_LoadLibrary(lib, ssPath, false)) {
			VeBLogger.getInstance().log("\nFailed to read the component from " + ssPath);
			return false;
		}

		Vector<VeBComponent> duplicates = new Vector<VeBComponent>();
		if (LoadLibrary.isDup) {
			duplicates = lib.checkDup(tempProject);
		}

		Vector<UploadComponentInfo> updateCompsInfo = new Vector<UploadComponentInfo>();
		for (VeBComponent newComponent : tempProject.getComponents()) {
			if (!duplicates.contains(newComponent)) {
				// The location the CIF was read from gives the database and path to fetch from.
				VeBProject.parseSSAttr(newComponent.getSSFullPath(), newComponent);
				addUpdateInfo(newComponent, ssObj.getSSLabel(), updateCompsInfo);
			}
		}
		if (updateCompsInfo.isEmpty()) {
			return false;
		}
		return SSCmdTarget.getInstance().updateComponents(updateCompsInfo, isSourceControl, true, false, false, 0);
	}

	/**
	 * Updates the project's component of the same ref name to the component of a local .cif file,
	 * copying its files into the component's folder.
	 * 
	 * @param componentPath path of the .cif file; anything from the first ';' on is ignored
	 */
	public void updateFromLocal(String componentPath) {
		String cifPath = AddComponentScriptAction.localCifPath(componentPath);
		if (cifPath == null) {
			return;
		}

		VeBProject tempProject = new VeBProject();
		VeBComponent newComponent = new VeBComponent();
		if (!AddComponentScriptAction.loadComponent(newComponent, cifPath, tempProject)) {
			return;
		}
		tempProject.addComponent(newComponent);

		Vector<UploadComponentInfo> updateCompsInfo = new Vector<UploadComponentInfo>();
		addUpdateInfo(newComponent, "", updateCompsInfo);
		if (!updateCompsInfo.isEmpty()) {
			SSCmdTarget.getInstance().updateComponents(updateCompsInfo, false, true, false, false, 0);
		}
	}

	/**
	 * Lists the new version for update when the project holds a component of its ref name.
	 */
	private void addUpdateInfo(VeBComponent newComponent, String label, Vector<UploadComponentInfo> updateCompsInfo) {
		if (CommonUtils.getActiveProject().findComponent(newComponent.getRefName()) == null) {
			VeBLogger.getInstance().log("\nComponent " + newComponent.getName() + " not found in the current project.");
			return;
		}
		updateCompsInfo.add(new UploadComponentInfo(newComponent, true, label));
	}
}
