package com.fennolio.veb.ui.util;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.gse.ui.setupdata.XmlFileManager;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * File helpers of the UI plug-in: opening files in editors, and the copy and delete helpers that
 * other plug-ins already have, reached under one name. Errors are logged, never thrown.
 */
public class FileUtils {

	/**
	 * Opens the file in its editor and selects the given line, counted from 1.
	 */
	public static void openFile(IFile file, int lineNumber) {
		try {
			selectLine(IDE.openEditor(getActivePage(), file), lineNumber);
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
	}

	/**
	 * Selects the given line, counted from 1, in a text editor; a line past the end selects nothing.
	 */
	public static void selectLine(IEditorPart editor, int lineNumber) {
		if (editor instanceof ITextEditor) {
			ITextEditor textEditor = (ITextEditor) editor;
			IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());
			try {
				IRegion line = document.getLineInformation(lineNumber - 1);
				textEditor.selectAndReveal(line.getOffset(), line.getLength());
			} catch (Exception e) {
				VeBPluginActivator.getDefault().logPluginError(e);
			}
		}
	}

	/**
	 * Opens a file of the local file system, inside the workspace or not, in its editor.
	 *
	 * @return the editor, or null when it could not be opened
	 */
	public static IEditorPart openFile(String fullPath) {
		try {
			return IDE.openEditorOnFileStore(getActivePage(), EFS.getLocalFileSystem().getStore(new Path(fullPath)));
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		return null;
	}

	/**
	 * Shows a compiled help file with the program the system associates with it.
	 */
	public static void openCHMFile(String chmFile) {
		if (!Program.launch(chmFile)) {
			VeBLogger.getInstance().log("Unable to open " + chmFile + "\n");
		}
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static boolean deleteContent(String path) {
		return SrcSafeUtils.deleteDir(path, true);
	}

	/**
	 * Copies the file into the folder, keeping its name.
	 */
	public static boolean copyFile(String srcFilePath, String dstFolder) {
		return CommonFileUtils.copyFile(srcFilePath, dstFolder);
	}

	/**
	 * Writes the whole source to the destination; both streams are closed afterwards.
	 */
	public static boolean copyContent(FileInputStream srcFile, FileOutputStream dstFile) {
		return XmlFileManager.copyContent(srcFile, dstFile);
	}

	private static IWorkbenchPage getActivePage() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}
}
