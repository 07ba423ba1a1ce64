// Stands in for Subclipse's ISVNRepositoryLocation (core plug-in, served nowhere): a known repository.
package com.fennolio.veb.amisubversion.subclipse.core;

import org.tigris.subversion.svnclientadapter.SVNUrl;

public interface ISVNRepositoryLocation {

	/** The user the repository is accessed as. */
	String getUsername();

	void setRepositoryRoot(SVNUrl root);
}
