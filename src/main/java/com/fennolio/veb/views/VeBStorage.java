/*
 * Holds a text string, an optional path and a name as an Eclipse IStorage that editors can read
 * from memory.
 */
package com.fennolio.veb.views;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class VeBStorage implements IStorage{  
   
	String editorContent;
	String fullPath;
	String fileName;
	
	public VeBStorage(String editorContent, String fullPath, String fileName) {
		this.editorContent = editorContent;
		this.fullPath = fullPath;
		this.fileName = fileName;
	}

	public InputStream getContents() throws CoreException {
		 // Encodes with the platform default charset on each call, so every caller gets a fresh
		 // independent stream; a null editorContent throws NullPointerException here.
		 return new ByteArrayInputStream ( editorContent.getBytes() );
	}

	public IPath getFullPath() {
		// A null path string gives a null IPath rather than an empty one.
		if(fullPath != null) {
			return new Path(fullPath);
		} else {
			return null;
		}
	}

	public String getName() {
		return fileName;
	}

	public boolean isReadOnly() {
		return false;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
	
}
