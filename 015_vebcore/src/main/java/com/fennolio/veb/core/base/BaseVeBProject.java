package com.fennolio.veb.core.base;

import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.XMLParseException;
import java.io.*;
import java.util.*;

public class BaseVeBProject {

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public String getPath() {
		throw new UnsupportedOperationException();
	}

	public boolean load(String p0, String p1, boolean p2) {
		throw new UnsupportedOperationException();
	}

	public void setBoardFlavor(String p0) {
		throw new UnsupportedOperationException();
	}

	public BaseVeBProject() {
		throw new UnsupportedOperationException();
	}

	public void copyOverriddenFiles(LinkedHashMap<String,String> p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public Vector<BaseVeBComponent> getBaseComponents() {
		throw new UnsupportedOperationException();
	}

	public Vector<SDLModel> getSDLModel() {
		throw new UnsupportedOperationException();
	}

	public Vector<SDLModel> getSDLModelForInActivePlatforms() {
		throw new UnsupportedOperationException();
	}

	public byte[] prepareLfoRegistry(Object unknownAlwaysNull, String lfoFile, boolean isSkipOutput) throws IOException, XMLParseException, ParserException {
		throw new UnsupportedOperationException();
	}

	public LinkedHashMap<String,String> restoreOverriddenFilesList(Vector<FileOverrideInfo> p0) {
		throw new UnsupportedOperationException();
	}

	public LinkedHashMap<String,String> validateOverriddenFiles(Vector<FileOverrideInfo> p0) {
		throw new UnsupportedOperationException();
	}
}
