package com.fennolio.veb.views;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The File Explorer: the workspace's projects, folders and files as the common navigator shows
 * them; an open VeB project is a project of the workspace with its folder linked in.
 */
public class FileExplorerView extends CommonNavigator {

	public static final String ID = "com.fennolio.veb.views.FileExplorerView";

	protected Object getInitialInput() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
