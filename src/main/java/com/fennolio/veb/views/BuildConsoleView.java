package com.fennolio.veb.views;

import com.fennolio.veb.core.IBuildView;

/**
 * The Build console: the build manager clears it when a build starts and writes the build's
 * output to its console.
 */
public class BuildConsoleView extends VeBConsoleView implements IBuildView {

	public BuildConsoleView() {
		super("Build", "Build");
	}
}
