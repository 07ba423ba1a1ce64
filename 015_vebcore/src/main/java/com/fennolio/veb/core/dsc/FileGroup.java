package com.fennolio.veb.core.dsc;

import java.io.*;
import java.util.*;

public class FileGroup {

	public Vector<Object> getObjects() {
		throw new UnsupportedOperationException();
	}

	public int getType() {
		throw new UnsupportedOperationException();
	}
}
