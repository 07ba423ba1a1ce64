package com.fennolio.veb.views;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.FileUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.ErrorParserManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.TextConsoleViewer;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;

/**
 * A text console in a view: the Build console and the Find In Files view. Its lines that name a
 * file and a line, "file(line):", open that file at that line on a double-click, and Next Error
 * walks them. When the view gets the focus it records its name in the CURRENT_VIEW_FOCUS
 * preference, which tells Next Error which view to walk.
 */
public class VeBConsoleView extends ViewPart {

	/** The form VeBErrorParser recognises: file, line number in brackets, colon. */
	private static final Pattern ERROR_LINE = Pattern.compile("(.+)\\s*\\(\\s*((\\d)+)\\s*\\)\\s*:\\s*");

	/** Made with the view, so output can be written to it before its control exists. */
	private MessageConsole messageConsole;

	private TextConsoleViewer viewer;

	/** "Build" or "Find In Files", the values NextErrorAction reads. */
	private String focusName;

	protected VeBConsoleView(String consoleName, String focusName) {
		this.focusName = focusName;
		messageConsole = new MessageConsole(consoleName, null);
	}

	public void createPartControl(Composite parent) {
		viewer = new TextConsoleViewer(parent, messageConsole);
		viewer.setEditable(false);
		viewer.getTextWidget().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				StyledText styledText = viewer.getTextWidget();
				int line = styledText.getLineAtOffset(styledText.getCaretOffset());
				openFile(styledText.getLine(line).trim(), true);
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
		VeBPluginActivator.getDefault().getPreferenceStore().setValue("CURRENT_VIEW_FOCUS", focusName);
	}

	public TextConsoleViewer getViewer() {
		return viewer;
	}

	public MessageConsole getMessageConsole() {
		return messageConsole;
	}

	public void clearConsole() {
		messageConsole.clearConsole();
	}

	/**
	 * Opens the file that a console line names, "file(line):", and selects that line. A relative
	 * file name is taken from the active project's location, where builds run, or else found in the
	 * project as the build's error parser finds it, so a name alone, "Core.h(2):", opens too.
	 *
	 * @param line a line of the console
	 * @param logNotFound whether a named file that does not exist is reported in the Log
	 * @return true when the line names a file and its editor opened
	 */
	public static boolean openFile(String line, boolean logNotFound) {
		Matcher matcher = ERROR_LINE.matcher(line);
		if (!matcher.find())
			return false;
		String fileName = CoreUtils.formatSlashInPath(matcher.group(1).trim());
		int lineNumber = Integer.parseInt(matcher.group(2));
		File file = new File(fileName);
		IVeBEclipseProject project = VeBCorePluginActivator.getDefault().getActiveProject();
		if (!file.isAbsolute() && project != null)
			file = new File(project.getProjLocation(), fileName);
		if (!file.isFile() && project != null) {
			IFile found = new ErrorParserManager((IProject) project.getEclipseProject(), null).findFileName(fileName);
			if (found != null)
				file = found.getLocation().toFile();
		}
		if (!file.isFile()) {
			if (logNotFound)
				VeBLogger.getInstance().log("\nFile " + fileName + " not found.\n");
			return false;
		}
		IEditorPart editor = openEditor(file);
		FileUtils.selectLine(editor, lineNumber);
		return editor != null;
	}

	/**
	 * A file of the workspace opens through its IFile, so it shares the editor that the build's
	 * error parser opened for it; any other file opens from the file system.
	 */
	private static IEditorPart openEditor(File file) {
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
		if (files.length > 0 && files[0].exists()) {
			try {
				return IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), files[0]);
			} catch (Exception e) {
				VeBPluginActivator.getDefault().logPluginError(e);
				return null;
			}
		}
		return FileUtils.openFile(file.getAbsolutePath());
	}
}
