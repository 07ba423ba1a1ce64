package com.fennolio.veb.core;

import org.eclipse.ui.console.MessageConsole;

/**
 * The Build console view, as the build manager uses it.
 */
public interface IBuildView {

	void clearConsole();

	MessageConsole getMessageConsole();
}
