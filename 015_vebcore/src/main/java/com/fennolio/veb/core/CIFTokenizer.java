package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class CIFTokenizer {

	public CIFTokenizer() {
		throw new UnsupportedOperationException();
	}

	public String getCurrentLine() {
		throw new UnsupportedOperationException();
	}

	public void getNextLine() {
		throw new UnsupportedOperationException();
	}

	public void setBufferedReader(BufferedReader p0) {
		throw new UnsupportedOperationException();
	}
}
