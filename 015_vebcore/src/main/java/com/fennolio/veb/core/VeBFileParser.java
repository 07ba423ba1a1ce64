package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class VeBFileParser {

	public VeBFileParser(VeBProject p0) {
		throw new UnsupportedOperationException();
	}

	public boolean parseVebFile() {
		throw new UnsupportedOperationException();
	}

	public void setDownload(boolean p0) {
		throw new UnsupportedOperationException();
	}
}
