package com.fennolio.veb.core;

import com.fennolio.veb.core.base.FileOverrideInfo;
import java.io.*;
import java.util.*;

public class FileOverrideParser {

	public static Vector<FileOverrideInfo> parseFileOverride(String lfoFile) throws XMLParseException {
		throw new UnsupportedOperationException();
	}
}
