package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.util.Vector;

/**
 * Removes a component from the active project without any UI, for RoboVeB's "-del" switch. The
 * component leaves the [parts] of every component that lists it (those CIFs are saved), and it
 * leaves the project together with the sub-components that no other component lists. The caller
 * saves the project.
 */
public class RemoveComponentAction {

	public RemoveComponentAction() {
	}

	/**
	 * Removes the component and its sub-components that have no other owner.
	 * 
	 * @param vebComponent the component to remove
	 * @param isDeleteFiles true also deletes the removed components' CIFs and the files they do not
	 *            share with another component
	 */
	@SuppressWarnings("unchecked")
	public void removeComponent(VeBComponent vebComponent, boolean isDeleteFiles) {
		Vector<VeBComponent> owners = (Vector<VeBComponent>) vebComponent.getOwners().clone();
		removeTree(vebComponent, isDeleteFiles);
		for (VeBComponent owner : owners) {
			owner.getSubComponentNames().remove(vebComponent.getRefName());
			owner.setIsDirty(true);
			owner.save();
		}
	}

	/**
	 * Removes the component, then each of its sub-components that it was the only owner of.
	 */
	@SuppressWarnings("unchecked")
	private void removeTree(VeBComponent vebComponent, boolean isDeleteFiles) {
		Vector<VeBComponent> subComponents = (Vector<VeBComponent>) vebComponent.getSubComponents().clone();
		if (isDeleteFiles) {
			// Shared files are checked while the component is still part of the project.
			Vector<String> files = CommonUtils.collectFilesFromcomponent(vebComponent, new Vector<String>());
			Vector<String> unshared = new Vector<String>();
			for (String file : files) {
				if (!CommonFileUtils.isFileShared(file)) {
					unshared.add(file);
				}
			}
			unshared.add(vebComponent.getFullPath());
			for (String file : unshared) {
				if (!new File(file).delete()) {
					VeBLogger.getInstance().log("\nUnable to delete " + file);
				}
			}
		}
		vebComponent.removeComponent();
		VeBLogger.getInstance().log("\nRemoved " + vebComponent.getName());
		for (VeBComponent subComponent : subComponents) {
			if (subComponent.getOwners().isEmpty()) {
				removeTree(subComponent, isDeleteFiles);
			}
		}
	}
}
