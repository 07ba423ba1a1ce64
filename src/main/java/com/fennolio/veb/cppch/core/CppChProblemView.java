package com.fennolio.veb.cppch.core;

import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * The view SuppressionManager.CppChProblemView: the cppcheck problems (markers of type
 * SuppressionManager.CHECKER_MARKER_TYPE) of the active project, or of the resources last given to
 * refresh(Set), less those that the .suppression file of the owning component suppresses. Its
 * context menu suppresses the selected problems, on their line or on all lines, and exports the
 * table to CSV.
 */
public class CppChProblemView extends ViewPart implements CppCheckMarkerRefresher {

	/** The marker attribute that holds the cppcheck id of the problem, e.g. "memleak". */
	public static final String PROBLEM_ID = "problemId";//$NON-NLS-1$

	private CppChProblemTableViewer tableViewer;
	/** The resources shown; null shows the whole active project. */
	private Set<IResource> resources = null;
	private IResourceChangeListener markerListener;

	@Override
	public void createPartControl(Composite parent) {
		tableViewer = new CppChProblemTableViewer(parent);
		MenuManager menuManager = new MenuManager();
		// The menu is emptied before each showing; the listeners add their actions again.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				@SuppressWarnings("unchecked")
				List<IMarker> selected = ((IStructuredSelection) tableViewer.getTableViewer().getSelection()).toList();
				manager.add(new SuppressAction(selected, false));
				manager.add(new SuppressAction(selected, true));
			}
		});
		tableViewer.hookContextMenu(menuManager, getSite());
		getSite().setSelectionProvider(tableViewer.getTableViewer());

		// A cppcheck run replaces the markers; the table follows.
		markerListener = new IResourceChangeListener() {
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				if (event.findMarkerDeltas(SuppressionManager.CHECKER_MARKER_TYPE, false).length > 0) {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							if (!tableViewer.getTableViewer().getControl().isDisposed()) {
								refresh();
							}
						}
					});
				}
			}
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(markerListener, IResourceChangeEvent.POST_CHANGE);
		refresh();
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(markerListener);
		super.dispose();
	}

	@Override
	public void setFocus() {
		tableViewer.getTableViewer().getControl().setFocus();
	}

	@Override
	public void refresh() {
		tableViewer.setInput(getMarkers(resources));
	}

	@Override
	public void refresh(Set<IResource> resources) {
		this.resources = resources;
		refresh();
	}

	/**
	 * The cppcheck markers of the given files, or of the whole active project when resources is
	 * null, without the suppressed ones.
	 */
	public static List<IMarker> getMarkers(Set<IResource> resources) {
		SuppressionManager suppressionManager = new SuppressionManager();
		List<IMarker> markers;
		if (resources == null) {
			markers = new ArrayList<IMarker>();
			IVeBEclipseProject project = VeBCorePluginActivator.getDefault().getActiveProject();
			if (project != null && project.getEclipseProject() instanceof IProject) {
				try {
					markers.addAll(Arrays.asList(((IProject) project.getEclipseProject()).findMarkers(
							SuppressionManager.CHECKER_MARKER_TYPE, false, IResource.DEPTH_INFINITE)));
				} catch (CoreException e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		} else {
			markers = suppressionManager.getIMarkers(resources);
		}
		// The suppressions of each file are read once.
		HashMap<IResource, List<SuppressionInfo>> suppressions = new HashMap<IResource, List<SuppressionInfo>>();
		List<IMarker> list = new ArrayList<IMarker>();
		for (IMarker marker : markers) {
			IResource resource = marker.getResource();
			if (!suppressions.containsKey(resource)) {
				suppressions.put(resource, suppressionManager.load(Collections.singleton(resource)));
			}
			if (!isSuppressed(marker, suppressions.get(resource))) {
				list.add(marker);
			}
		}
		return list;
	}

	/**
	 * Whether one of the suppressions (those of the marker's file) has the marker's problem id and
	 * its line, or Integer.MAX_VALUE, which stands for all lines.
	 */
	public static boolean isSuppressed(IMarker marker, List<SuppressionInfo> suppressions) {
		String problemId = marker.getAttribute(PROBLEM_ID, "");
		int line = MarkerUtilities.getLineNumber(marker);
		for (SuppressionInfo suppression : suppressions) {
			if (problemId.equals(suppression.getProblemId())
					&& (suppression.getLine() == line || suppression.getLine() == Integer.MAX_VALUE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a suppression of each marker's problem, on its line or on all lines, to the
	 * .suppression file of the component that owns the marker's file.
	 */
	public static void suppress(List<IMarker> markers, boolean allLines) {
		SuppressionManager suppressionManager = new SuppressionManager();
		for (IMarker marker : markers) {
			IResource resource = marker.getResource();
			// load gives every suppression of the component; save writes the file anew from it.
			List<SuppressionInfo> list = suppressionManager.load(resource);
			list.add(new SuppressionInfo(resource.getLocation().toOSString(), marker.getAttribute(PROBLEM_ID, ""),
					allLines ? Integer.MAX_VALUE : MarkerUtilities.getLineNumber(marker)));
			suppressionManager.save(resource, list);
		}
	}

	/**
	 * Context menu entry that suppresses the selected problems, then refreshes both views.
	 */
	class SuppressAction extends Action {

		private List<IMarker> markers;
		private boolean allLines;

		SuppressAction(List<IMarker> markers, boolean allLines) {
			super(allLines ? "Suppress In All Lines" : "Suppress");
			this.markers = markers;
			this.allLines = allLines;
		}

		@Override
		public boolean isEnabled() {
			return !markers.isEmpty();
		}

		@Override
		public void run() {
			suppress(markers, allLines);
			SuppressionManager.refreshView();
		}
	}
}
