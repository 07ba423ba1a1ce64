package com.fennolio.veb.core.base;

import com.fennolio.veb.core.VeBComponent;
import java.io.*;
import java.util.*;

public class BaseDSCComponent {

	public String getFullPath() {
		throw new UnsupportedOperationException();
	}

	public VeBComponent getVeBComponent() {
		throw new UnsupportedOperationException();
	}
}
