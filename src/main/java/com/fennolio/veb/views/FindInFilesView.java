package com.fennolio.veb.views;

/**
 * The Find In Files view: a console whose "file(line):" lines Next Error walks like the build's.
 */
public class FindInFilesView extends VeBConsoleView {

	public FindInFilesView() {
		super("Find In Files", "Find In Files");
	}
}
