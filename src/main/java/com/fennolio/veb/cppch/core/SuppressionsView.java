package com.fennolio.veb.cppch.core;

import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The view SuppressionManager.suppressionsview: the suppressions of all components of the active
 * project, or of the resources last given to refresh(Set). "Delete" in its context menu takes a
 * suppression out of its component's file, and the problems view shows the problem again.
 */
public class SuppressionsView extends ViewPart implements CppCheckMarkerRefresher {

	private SuppressionTableView tableView;
	/** The resources shown; null shows the whole active project. */
	private Set<IResource> resources = null;

	@Override
	public void createPartControl(Composite parent) {
		tableView = new SuppressionTableView(parent);
		MenuManager menuManager = new MenuManager();
		// The menu is emptied before each showing, which adds the Delete entry again.
		menuManager.setRemoveAllWhenShown(true);
		tableView.addContextMenu(menuManager, getSite());
		getSite().setSelectionProvider(tableView.getTableViewer());
		refresh();
	}

	@Override
	public void setFocus() {
		tableView.getTableViewer().getControl().setFocus();
	}

	@Override
	public void refresh() {
		tableView.setInput(new ShownSuppressions(getSuppressions(resources)));
	}

	@Override
	public void refresh(Set<IResource> resources) {
		this.resources = resources;
		refresh();
	}

	/**
	 * The suppressions of the given files, or of every component of the active project when
	 * resources is null.
	 */
	public static List<SuppressionInfo> getSuppressions(Set<IResource> resources) {
		SuppressionManager suppressionManager = new SuppressionManager();
		if (resources != null) {
			return suppressionManager.load(resources);
		}
		IVeBEclipseProject project = VeBCorePluginActivator.getDefault().getActiveProject();
		if (project instanceof VeBProject) {
			return suppressionManager.load(((VeBProject) project).getBaseComponents());
		}
		return new ArrayList<SuppressionInfo>();
	}

	/**
	 * The list the table shows. DeleteSuppressionAction removes the deleted suppression from it
	 * after taking it out of the file, so that is when the problems view reads the markers again.
	 */
	private class ShownSuppressions extends ArrayList<SuppressionInfo> {

		ShownSuppressions(List<SuppressionInfo> list) {
			super(list);
		}

		@Override
		public boolean remove(Object o) {
			boolean removed = super.remove(o);
			IViewPart view = getSite().getPage().findView(SuppressionManager.CppChProblemView);
			if (view instanceof CppCheckMarkerRefresher) {
				((CppCheckMarkerRefresher) view).refresh();
			}
			return removed;
		}
	}
}
