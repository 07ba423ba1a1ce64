package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class XMLParseException extends Exception {

	public String getErrorMessage() {
		throw new UnsupportedOperationException();
	}
}
