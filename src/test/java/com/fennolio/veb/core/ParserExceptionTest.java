package com.fennolio.veb.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ParserExceptionTest {

	private static ParserException error(String file, int line, int column, String message) {
		ParserException e = new ParserException();
		if (file != null) {
			e.setFileName(file);
		}
		e.setLineNumber(line);
		e.setColumnNumber(column);
		e.setErrorMessage(message);
		return e;
	}

	@Test
	void textShownToTheUser() {
		assertEquals("a.cif(12,5): Unknown section", error("a.cif", 12, 5, "Unknown section").toString());
		assertEquals("a.cif(12): Unknown section", error("a.cif", 12, 0, "Unknown section").toString());
		assertEquals("a.cif: cycle", error("a.cif", 0, 0, "cycle").toString());
		// Unset file name: "" (callers fill in the project file), and the text is the message alone.
		ParserException noFile = error(null, 3, 1, "cycle");
		assertEquals("", noFile.getFileName());
		assertEquals("cycle", noFile.toString());
		// Tools that print only getMessage() show the same text.
		assertEquals("a.cif(12,5): x", error("a.cif", 12, 5, "x").getMessage());
	}
}
