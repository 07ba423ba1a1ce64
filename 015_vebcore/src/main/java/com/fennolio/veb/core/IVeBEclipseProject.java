package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public interface IVeBEclipseProject {

	String getBuildLog();

	Object getEclipseProject();

	String getProjLocation();

	Object getCProject();
}
