/*
 * Wraps a VeBStorage as an IStorageEditorInput so an editor can open in-memory content; the
 * storage and name come straight from the wrapped object.
 */
package com.fennolio.veb.views;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

public class VeBStorageEditorInput implements IStorageEditorInput {

	VeBStorage vebStorage;
	
	public VeBStorageEditorInput(VeBStorage vebStorage) {
		this.vebStorage = vebStorage;
	}

	public IStorage getStorage() throws CoreException {
		return vebStorage;
	}

	/**
	 * Always reports false, so the input is never treated as an existing resource.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return vebStorage.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		// Falls back to the fixed label "build" when the name is null, empty or only whitespace;
		// for example, a name of "  " gives "build".
		if(vebStorage.getName() != null && !vebStorage.getName().trim().isEmpty()) {
			return vebStorage.getName();
		} else {
			return "build";
		}
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}
