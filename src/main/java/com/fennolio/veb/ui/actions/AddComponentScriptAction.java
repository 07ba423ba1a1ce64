package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;
import com.fennolio.veb.srcsafe.dwndWzrd.BringComponent;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;
import com.fennolio.veb.ui.wizards.SelectComponentWizardDialog;

import java.io.File;
import java.util.Vector;

/**
 * Adds a component to the active project without any UI, for RoboVeB's "-add" switch. From source
 * control, the component location (a .cif or a folder of components) is read from the selection's
 * SrcSafeObject, its CIFs are loaded from there, and each component the project does not hold yet
 * is brought into the project with its files. From a local .cif, the component is copied into the
 * project folder (unless it already lies there) and added as a private component. Both end by
 * saving the project.
 */
public class AddComponentScriptAction {

	public AddComponentScriptAction() {
	}

	/**
	 * Adds the component(s) found at the source-control location held by the selection.
	 * 
	 * @param selectDialog carries the SrcSafeObject with database, path and label
	 * @param isDwndWizard true places each component at its path below the location, false at its
	 *            CIF's local root
	 * @param skipLoad true registers the downloaded components without reading their CIFs again
	 */
	@SuppressWarnings("unchecked")
	public void addComponentFromSS(SelectComponentWizardDialog selectDialog, boolean isDwndWizard, boolean skipLoad) {
		SrcSafeObject ssObj = selectDialog.getSsObj();
		VeBProject vebProject = CommonUtils.getActiveProject();
		String ssPath = ssObj.createSSAccParams(ssObj.getSSDbPath(), ssObj.getSSProjPath(), ssObj.getSSLabel());

		// The CIFs are first loaded into a temporary project.
		VeBProject tempProject = new VeBProject();
		LoadLibrary lib = new LoadLibrary();
		lib.setVebProject(tempProject);
		DwndProject dwndProject = DwndProject.getInstance();
		if (!dwndProject._uI_LoadLibrary(lib, ssPath, false)) {
			VeBLogger.getInstance().log("\nFailed to add the component from " + ssPath);
			return;
		}

		// With "-dup", components that only duplicate another location are left out.
		Vector<VeBComponent> duplicates = new Vector<VeBComponent>();
		if (LoadLibrary.isDup) {
			duplicates = lib.checkDup(tempProject);
		}

		dwndProject.dwndLoc = vebProject.getPath();
		dwndProject.setVebActualProject(vebProject);
		Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
		boolean fail = false;
		for (VeBComponent vebComponent : (Vector<VeBComponent>) tempProject.getComponents().clone()) {
			if (duplicates.contains(vebComponent)) {
				VeBLogger.getInstance().log("\nSkipping duplicate component " + vebComponent.getName());
				continue;
			}
			if (vebProject.findComponent(vebComponent.getRefName()) != null) {
				VeBLogger.getInstance().log("\nComponent " + vebComponent.getName() + " already exists in the project.");
				continue;
			}
			fail = dwndProject.collectCompSrc(vebComponent, libSrcList, fail, isDwndWizard, false);
		}
		if (fail) {
			for (LibSrcRec libSrcRec : libSrcList)
				if (libSrcRec.accObject != null)
					libSrcRec.accObject.release();
		}

		try {
			if (!fail && !libSrcList.isEmpty()) {
				fail = BringComponent.getInstance().bringAllComponents(vebProject, libSrcList, 0, false, skipLoad, isDwndWizard);
			}
		} catch (InterruptedException e) {
			fail = true;
		} finally {
			dwndProject.dwndLoc = null;
		}

		if (fail) {
			VeBLogger.getInstance().log("\nFailed to add the component from " + ssPath);
		} else if (libSrcList.isEmpty()) {
			VeBLogger.getInstance().log("\nNo component added from " + ssPath);
		} else {
			vebProject.initComponents(true);
			vebProject.save();
			for (LibSrcRec libSrcRec : libSrcList) {
				VeBLogger.getInstance().log("\nComponent " + libSrcRec.vebComponent.getName() + " added.");
			}
		}
	}

	/**
	 * Adds the component of a local .cif file as a private component. A component outside the
	 * project folder is first copied, with its files, to the project folder under its CIF's local
	 * root (or, without one, under the name of its own folder).
	 * 
	 * @param selectDialog the selection (not read for a local add)
	 * @param componentPath path of the .cif file; anything from the first ';' on is ignored
	 * @param isOverwrite true replaces files that already exist at the target, false keeps them
	 */
	public void addComponentFromLocal(SelectComponentWizardDialog selectDialog, String componentPath, boolean isOverwrite) {
		VeBProject vebProject = CommonUtils.getActiveProject();
		String cifPath = localCifPath(componentPath);
		if (cifPath == null) {
			return;
		}
		File cifFile = new File(cifPath);

		// The component is read where it is to learn its identity and files.
		String srcDir = CommonUtils.validPath(cifFile.getParent());
		VeBProject srcProject = new VeBProject();
		VeBComponent srcComponent = new VeBComponent();
		if (!loadComponent(srcComponent, cifPath, srcProject)) {
			return;
		}
		loadDSCComponents(srcComponent, srcProject);
		if (vebProject.findComponent(srcComponent.getRefName()) != null) {
			VeBLogger.getInstance().log("\nComponent " + srcComponent.getName() + " already exists in the project.");
			return;
		}

		String projDir = CommonUtils.validPath(vebProject.getPath());
		String targetDir = srcDir;
		if (!srcDir.toLowerCase().startsWith(projDir.toLowerCase())) {
			String localRoot = srcComponent.getLocalRoot();
			if (localRoot == null || localRoot.trim().isEmpty()) {
				localRoot = new File(srcDir).getName();
			}
			targetDir = CommonUtils.validPath(CoreUtils.formatSlashInPath(projDir + localRoot));
			Vector<String> files = new Vector<String>();
			files.add(cifPath);
			CommonUtils.collectFilesFromcomponent(srcComponent, files);
			for (String file : files) {
				copyToTarget(file, srcDir, targetDir, isOverwrite);
			}
		}

		VeBComponent vebComponent = new VeBComponent();
		if (!loadComponent(vebComponent, targetDir + cifFile.getName(), vebProject)) {
			return;
		}
		loadDSCComponents(vebComponent, vebProject);
		vebComponent.setIsPrivate(true);
		vebProject.addComponent(vebComponent);
		vebProject.initComponents(true);
		vebProject.save();
		VeBLogger.getInstance().log("\nComponent " + vebComponent.getName() + " added.");
	}

	/**
	 * The .cif path of a local component (anything from the first ';' on ignored), or null, logged,
	 * when there is no such file.
	 */
	static String localCifPath(String componentPath) {
		String cifPath = componentPath.trim();
		if (cifPath.contains(";")) {
			cifPath = cifPath.substring(0, cifPath.indexOf(";"));
		}
		cifPath = CoreUtils.formatSlashInPath(cifPath);
		if (!new File(cifPath).isFile()) {
			VeBLogger.getInstance().log("\nComponent file " + cifPath + " not found.");
			return null;
		}
		return cifPath;
	}

	/**
	 * Reads the component's CIF into the project; a failure is logged.
	 */
	static boolean loadComponent(VeBComponent vebComponent, String cifPath, VeBProject vebProject) {
		boolean status = false;
		try {
			status = vebComponent.load(cifPath, null, vebProject, true);
		} catch (Exception e) {
			VeBLogger.getInstance().log("\n" + e.getMessage());
		}
		if (!status) {
			VeBLogger.getInstance().log("\nFailed to load the component " + cifPath);
		}
		return status;
	}

	/**
	 * Reads the INF modules the component lists, so that their files are known.
	 */
	private void loadDSCComponents(VeBComponent vebComponent, VeBProject vebProject) {
		if (vebComponent.getDSCComponents().isEmpty()) {
			return;
		}
		if (vebProject.getDSCProject() == null) {
			vebProject.createDSCProject();
		}
		for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
			if (dscComponent.getFullPath() != null && new File(dscComponent.getFullPath()).isFile()) {
				dscComponent.load(vebProject.getDSCProject(), dscComponent.getFullPath());
			}
		}
	}

	/**
	 * Copies a file of the source component to the same place below the target folder.
	 */
	private void copyToTarget(String filePath, String srcDir, String targetDir, boolean isOverwrite) {
		String relPath = VeBComponent.getRelativePath(srcDir, filePath);
		String target = CoreUtils.formatSlashInPath(targetDir + relPath);
		if (new File(target).exists() && !isOverwrite) {
			return;
		}
		if (!CommonFileUtils.copyFile(filePath, VeBComponent.getPath(target))) {
			VeBLogger.getInstance().log("\nError: Failed to copy file " + filePath + " to " + target);
		}
	}
}
