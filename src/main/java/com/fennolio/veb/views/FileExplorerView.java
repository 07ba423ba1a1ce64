package com.fennolio.veb.views;

import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.ui.CommonUtils;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The File Explorer: the workspace's projects, folders and files as the common navigator shows
 * them; an open VeB project is a project of the workspace with its folder linked in. As in the
 * Module Explorer, the source-control menus follow the selection (the project node is the VeB project).
 */
public class FileExplorerView extends CommonNavigator {

	public static final String ID = "com.fennolio.veb.views.FileExplorerView";

	protected Object getInitialInput() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		getCommonViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				VeBSSActionManager.getDefault().updateSSActions(CommonUtils.getSelectedObject(getSite().getWorkbenchWindow()));
			}
		});
	}
}
