package com.fennolio.veb.core;

/**
 * An error in an XML project file such as the .lfo override list. The message is what the tools
 * print (getErrorMessage), so it names the file and the place of the error itself.
 */
public class XMLParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLParseException(String errorMessage) {
		super(errorMessage);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
