/*
 * Wraps a setup-data file path, which may be null or name a missing file, as a workbench editor
 * input. exists() reports whether something is on disk at that path. No image, adapter or
 * persistable element is supplied.
 */
package com.fennolio.veb.gse.ui.editors;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Two distinct inputs are equal only when they carry the same non-null file name, so the workbench reuses
 * one editor per file.
 */
public class GseSetupDataEditorInput implements IEditorInput {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public GseSetupDataEditorInput(String fileName) {
		this.fileName = fileName;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * True only when a name is set and a file or directory exists at that path;
	 * SetupDataEditor.setInput uses this to choose between parsing the file and loading default
	 * data.
	 */
	public boolean exists() {
		if (fileName != null) {
			File file = new File(fileName);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return "GesSetupDataEditorInput";
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "The input file for GSE Editor";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof GseSetupDataEditorInput) {
			GseSetupDataEditorInput input = (GseSetupDataEditorInput) obj;
			if (this.fileName != null) {
				if (this.fileName.equals(input.fileName)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (this.fileName != null) {
			return this.fileName.hashCode();
		}
		// Without a name this falls back to the identity hash, which stays consistent with equals,
		// since such an input equals only itself.
		return super.hashCode();
	}
}
