package com.fennolio.veb.core;

/**
 * An error found while reading a project file (.veb, .cif, ...) or while walking the project model,
 * such as a cyclic dependency. It carries the file, the line and column (0 when not known) and the
 * message. toString is the text shown to the user, e.g. "C:\p\Board.cif(12,5): Unknown section",
 * or "C:\p\Board.cif: message" without a line, or only the message without a file.
 */
public class ParserException extends Exception {

	private static final long serialVersionUID = 1L;

	/** "" while unset: callers fill in the project file when getFileName() is blank. */
	private String fileName = "";
	private int lineNumber = 0;
	private int columnNumber = 0;
	private String errorMessage = "";

	public ParserException() {
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getFileName() {
		return fileName;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	/**
	 * Same as toString, so that callers that only print getMessage() (logs, the plug-in error
	 * log) also show the file and the position.
	 */
	@Override
	public String getMessage() {
		return toString();
	}

	@Override
	public String toString() {
		String text = "";
		if (fileName != null && fileName.trim().length() > 0) {
			text = fileName;
			// A position is shown only when the line is known; the column only beside it.
			if (lineNumber > 0) {
				text += "(" + lineNumber + (columnNumber > 0 ? "," + columnNumber : "") + ")";
			}
			text += ": ";
		}
		return text + errorMessage;
	}
}
