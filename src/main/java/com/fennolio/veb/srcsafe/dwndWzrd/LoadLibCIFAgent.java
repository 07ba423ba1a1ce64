/*
 * Search callback that loads each found file into the library with the stored project attributes.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;

public class LoadLibCIFAgent extends SearchAgent {

	private LoadLibrary lib;
	private ProjectAttributes attr;
	
	public LoadLibCIFAgent(LoadLibrary library, ProjectAttributes attr) {
		this.lib = library;
		this.attr = attr;
	}
	
	@Override
	public String onFound(String filename, SSAccObject acc) {
		boolean res = lib.loadCifFile(filename, this.attr, acc);
		if( res )
			return "true";
		else
			return null;
	}
}
