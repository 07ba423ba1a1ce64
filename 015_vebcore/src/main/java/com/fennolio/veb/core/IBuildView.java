package com.fennolio.veb.core;

import java.io.*;
import java.util.*;
import org.eclipse.ui.console.MessageConsole;

public interface IBuildView {

	void clearConsole();

	MessageConsole getMessageConsole();
}
