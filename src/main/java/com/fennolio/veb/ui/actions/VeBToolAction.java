package com.fennolio.veb.ui.actions;

import org.eclipse.jface.action.Action;

/**
 * The action of an external tool, whose output goes to the Log view. The tool's running process
 * is kept here, so that Build > Stop ends it (and then clears it) instead of stopping a build.
 */
public class VeBToolAction extends Action {

	/** The running tool process, or null. */
	private static Process process;

	public static Process getProcess() {
		return process;
	}

	public static void setProcess(Process process) {
		VeBToolAction.process = process;
	}
}
