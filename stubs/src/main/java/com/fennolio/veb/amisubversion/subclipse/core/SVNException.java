// Stands in for Subclipse's SVNException (core plug-in, served nowhere): the error of the provider calls.
package com.fennolio.veb.amisubversion.subclipse.core;

public class SVNException extends Exception {
	private static final long serialVersionUID = 1L;

	public SVNException(String message, Throwable cause) {
		super(message, cause);
	}
}
