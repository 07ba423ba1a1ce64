package com.fennolio.veb.core.base;

import java.io.*;
import java.util.*;

public class BaseDSCFile {

	public String getFullPath() {
		throw new UnsupportedOperationException();
	}
}
