package com.fennolio.veb.core;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Line reader of the .veb and .cif files. getCurrentLine gives the current line trimmed, blank
 * lines are skipped, and after the last line it gives "<EOF>". A line with a quote that is never
 * closed is a ParserException with its line and column; the file name is left for the caller.
 */
public class CIFTokenizer {

	private static final String END_OF_FILE = "<EOF>";

	private BufferedReader bufferedReader;
	private String currentLine = END_OF_FILE;
	/** Physical line number (1-based) of currentLine, blank lines counted. */
	private int lineNumber = 0;
	/** Number of leading characters trimmed from currentLine, for the column of an error. */
	private int indent = 0;

	public CIFTokenizer() {
	}

	public String getCurrentLine() {
		return currentLine;
	}

	public void getNextLine() throws IOException, ParserException {
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			lineNumber++;
			String trimmed = line.trim();
			if (!trimmed.isEmpty()) {
				indent = line.indexOf(trimmed.charAt(0));
				currentLine = trimmed;
				checkQuotes();
				return;
			}
		}
		currentLine = END_OF_FILE;
	}

	/**
	 * Starts reading: the first non-blank line becomes the current line.
	 */
	public void setBufferedReader(BufferedReader reader) throws IOException, ParserException {
		bufferedReader = reader;
		lineNumber = 0;
		getNextLine();
	}

	/**
	 * A ParserException at the given index of the current line, with its line and 1-based column.
	 */
	ParserException error(int index, String message) {
		ParserException parserException = new ParserException();
		parserException.setLineNumber(lineNumber);
		parserException.setColumnNumber(getColumn(index));
		parserException.setErrorMessage(message);
		return parserException;
	}

	/** Line number of the current line. */
	int getLineNumber() {
		return lineNumber;
	}

	/** 1-based column in the file of the given index of the current line. */
	int getColumn(int index) {
		return indent + index + 1;
	}

	private void checkQuotes() throws ParserException {
		int open = -1;
		for (int i = 0; i < currentLine.length(); i++) {
			if (currentLine.charAt(i) == '"') {
				open = (open == -1) ? i : -1;
			}
		}
		if (open != -1) {
			throw error(open, "Missing closing quote");
		}
	}
}
