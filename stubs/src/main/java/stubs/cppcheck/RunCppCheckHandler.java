// Stands in for the cppcheclipse plug-in: runs Debian's cppcheck on the C/C++ files of the active project and leaves its findings as markers of type com.googlecode.cppcheclipse.Problem.
package stubs.cppcheck;

import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Command handler: checks the source files of the active project's Eclipse project with one
 * cppcheck run (in a workspace job) and replaces the project's markers of MARKER_TYPE by its
 * findings, each with its line, severity, message and cppcheck id (attribute PROBLEM_ID).
 */
public class RunCppCheckHandler extends AbstractHandler {

	static final String MARKER_TYPE = "com.googlecode.cppcheclipse.Problem";
	/** The attribute with the cppcheck id of a finding, e.g. "memleak"; the problems view reads it. */
	static final String PROBLEM_ID = "problemId";
	/** Files given to cppcheck; findings may also fall on the HEADERS they include. */
	private static final List<String> SOURCES = Arrays.asList("c", "cpp", "cc", "cxx");
	private static final List<String> HEADERS = Arrays.asList("h", "hpp");

	@Override
	public Object execute(ExecutionEvent event) {
		IVeBEclipseProject active = VeBCorePluginActivator.getDefault().getActiveProject();
		if (active == null || !(active.getEclipseProject() instanceof IProject)) {
			return null;
		}
		final IProject project = (IProject) active.getEclipseProject();
		WorkspaceJob job = new WorkspaceJob("cppcheck " + project.getName()) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				try {
					check(project);
				} catch (IOException e) {
					return new Status(IStatus.ERROR, "stubs.cppcheck", "cppcheck failed: " + e.getMessage(), e);
				}
				return Status.OK_STATUS;
			}
		};
		job.setRule(project);
		job.schedule();
		return null;
	}

	static void check(IProject project) throws CoreException, IOException {
		// C/C++ files by their location, as cppcheck names them in its output.
		final HashMap<String, IFile> files = new HashMap<String, IFile>();
		final List<String> sources = new ArrayList<String>();
		project.accept(new IResourceVisitor() {
			@Override
			public boolean visit(IResource resource) {
				String extension = resource.getFileExtension() == null ? "" : resource.getFileExtension().toLowerCase();
				if (resource instanceof IFile && resource.getLocation() != null
						&& (SOURCES.contains(extension) || HEADERS.contains(extension))) {
					String location = resource.getLocation().toOSString();
					files.put(location, (IFile) resource);
					if (SOURCES.contains(extension)) {
						sources.add(location);
					}
				}
				return true;
			}
		});
		project.deleteMarkers(MARKER_TYPE, false, IResource.DEPTH_INFINITE);
		if (sources.isEmpty()) {
			return;
		}
		File fileList = File.createTempFile("cppcheck", ".txt");
		try {
			Files.write(fileList.toPath(), sources, StandardCharsets.UTF_8);
			Process process = new ProcessBuilder("cppcheck", "--quiet",
					"--template={file}\\t{line}\\t{severity}\\t{id}\\t{message}", "--file-list=" + fileList.getPath())
					.redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			process.waitFor();
			for (String line : output.split("\\r?\\n")) {
				// file, line, severity, id, message
				String[] fields = line.split("\t", 5);
				if (fields.length < 5) {
					continue;
				}
				IFile file = files.get(new File(fields[0]).getAbsoluteFile().toPath().normalize().toString());
				if (file == null) {
					continue;
				}
				IMarker marker = file.createMarker(MARKER_TYPE);
				marker.setAttributes(
						new String[] { IMarker.LINE_NUMBER, IMarker.SEVERITY, IMarker.MESSAGE, PROBLEM_ID },
						new Object[] { Integer.valueOf(fields[1]), Integer.valueOf(severity(fields[2])), fields[4], fields[3] });
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			fileList.delete();
		}
	}

	private static int severity(String cppcheckSeverity) {
		if (cppcheckSeverity.equals("error")) {
			return IMarker.SEVERITY_ERROR;
		}
		if (cppcheckSeverity.equals("warning")) {
			return IMarker.SEVERITY_WARNING;
		}
		return IMarker.SEVERITY_INFO;
	}
}
