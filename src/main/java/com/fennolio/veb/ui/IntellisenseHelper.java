package com.fennolio.veb.ui;

/**
 * Keeps the code index of a project current for content assist.
 */
public class IntellisenseHelper {

	/**
	 * Re-indexes the project after a build. The index belongs to Eclipse CDT
	 * (IVeBEclipseProject.getCProject), which this host does not have, so there is no index to
	 * update and nothing is done.
	 *
	 * @param cProject the C project of the active VeB project
	 */
	public static void updateIndex(Object cProject) {
	}
}
