package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBProject;
import java.io.*;
import java.util.*;

public class LDLOutputManager {

	public LDLOutputManager(BaseVeBProject p0) {
		throw new UnsupportedOperationException();
	}

	public boolean createOutputFile(String p0, byte[] p1) {
		throw new UnsupportedOperationException();
	}

	public String getSDLRegName() {
		throw new UnsupportedOperationException();
	}

	public byte[] writeSDLRegistry(Vector<SDLModel> p0) {
		throw new UnsupportedOperationException();
	}
}
