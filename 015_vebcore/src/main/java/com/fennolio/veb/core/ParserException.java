package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class ParserException extends Exception {

	public ParserException() {
		throw new UnsupportedOperationException();
	}

	public String getErrorMessage() {
		throw new UnsupportedOperationException();
	}

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public void setColumnNumber(int p0) {
		throw new UnsupportedOperationException();
	}

	public void setErrorMessage(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setFileName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setLineNumber(int p0) {
		throw new UnsupportedOperationException();
	}

	public String toString() {
		throw new UnsupportedOperationException();
	}
}
