package com.fennolio.veb.core;

/**
 * A project that is open in the IDE, a VeB project (.veb) or a platform (.dsc) project.
 */
public interface IVeBEclipseProject {

	/** The build log file name, relative to the project location */
	String getBuildLog();

	/** The Eclipse project (an IProject) */
	Object getEclipseProject();

	/** The project directory */
	String getProjLocation();

	/** The CDT project of the Eclipse project */
	Object getCProject();
}
