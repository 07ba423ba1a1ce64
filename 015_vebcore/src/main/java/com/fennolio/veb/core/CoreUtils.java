package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.base.BaseVeBProject;
import java.io.*;
import java.util.*;

public class CoreUtils {

	public static boolean roboVeb;

	public static String computeMD5Checksum(Vector<FileInputStream> p0) {
		throw new UnsupportedOperationException();
	}

	public static String formatSlashInPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public static Vector<FileInputStream> getInputStreamForFiles(BaseVeBComponent c, Vector<FileInputStream> streams, BaseVeBProject p) throws FileNotFoundException {
		throw new UnsupportedOperationException();
	}

	public static String resolveCaseSensitivity(String p0) {
		throw new UnsupportedOperationException();
	}
}
