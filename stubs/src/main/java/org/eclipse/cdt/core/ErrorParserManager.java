// Stands in for Eclipse CDT's org.eclipse.cdt.core.ErrorParserManager (CDT is served nowhere): the members VeB calls.
package org.eclipse.cdt.core;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceProxy;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Resolves the file names that error parsers find in build output and turns their reports into
 * problem markers. This host has no error parser extensions, so the registry is empty: subclasses
 * register their own parsers.
 */
public class ErrorParserManager {

	private final IProject fProject;

	/**
	 * @param project the project whose files the parsers report on, may be null
	 * @param markerGenerator not used here (CDT's IMarkerGenerator; callers pass null)
	 */
	public ErrorParserManager(IProject project, Object markerGenerator) {
		fProject = project;
	}

	/**
	 * @return the ids of the error parsers contributed to the platform; none in this host
	 */
	public static String[] getErrorParserAvailableIds() {
		return new String[0];
	}

	/**
	 * @return a new instance of the contributed parser with this id, or null when there is none
	 */
	public static IErrorParser getErrorParserCopy(String id) {
		return null;
	}

	/**
	 * An absolute path is looked up in the workspace by location. A relative one is taken from the
	 * project first, then from the first project file whose path ends with it, so "a.c" or
	 * "Mod\a.c" finds "Src/Mod/a.c".
	 *
	 * @return the file, or null when nothing matches
	 */
	public IFile findFileName(String partialLoc) {
		final IPath path = new Path(partialLoc.trim().replace('\\', '/'));
		if (path.isAbsolute()) {
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(URIUtil.toURI(path));
			return files.length > 0 ? files[0] : null;
		}
		if (fProject == null || path.isEmpty()) {
			return null;
		}
		IFile file = fProject.getFile(path);
		if (file.exists()) {
			return file;
		}
		final IFile[] found = new IFile[1];
		try {
			fProject.accept((IResourceProxy proxy) -> {
				if (found[0] == null && proxy.getType() == IResource.FILE && proxy.getName().equals(path.lastSegment())) {
					IPath candidate = proxy.requestFullPath();
					if (candidate.segmentCount() > path.segmentCount()
							&& candidate.removeFirstSegments(candidate.segmentCount() - path.segmentCount()).equals(path)) {
						found[0] = (IFile) proxy.requestResource();
					}
				}
				return found[0] == null;
			}, IResource.NONE);
		} catch (CoreException e) {
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
		return found[0];
	}

	/**
	 * Puts a problem marker on the file, or on the project when the file is unknown. Severity 0 is
	 * information, 1 a warning, and higher an error.
	 */
	public void generateMarker(IResource file, int lineNumber, String desc, int severity, String varName) {
		IResource resource = (file != null) ? file : fProject;
		if (resource == null) {
			return;
		}
		try {
			IMarker marker = resource.createMarker(IMarker.PROBLEM);
			marker.setAttribute(IMarker.MESSAGE, desc);
			marker.setAttribute(IMarker.SEVERITY, severity == 0 ? IMarker.SEVERITY_INFO
					: severity == 1 ? IMarker.SEVERITY_WARNING : IMarker.SEVERITY_ERROR);
			if (lineNumber > 0) {
				marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
			}
		} catch (CoreException e) {
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
	}
}
