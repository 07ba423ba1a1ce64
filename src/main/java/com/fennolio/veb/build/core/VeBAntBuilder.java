package com.fennolio.veb.build.core;

import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Runs an Ant build inside the IDE as a job. processArgs takes the arguments of an ant command
 * line: -f, -file or -buildfile with the build file (relative to the project location, build.xml
 * if none is given), -Dname=value or -Dname value (or -dname, as the build manager lowercases an
 * ant line of a build file), -q, -v and -d for less or more output, and the targets (the
 * project's default target if none is given). VeBAntLogger writes the output to the
 * build manager's streams, lets Stop cancel between targets, and ends the build.
 */
public class VeBAntBuilder {
	private VeBBuildManager vebBuildManager = null;
	private String buildFileName;
	private Vector<String> targets = new Vector<String>();
	private Vector<String[]> properties = new Vector<String[]>();
	private int messageOutputLevel;

	public VeBAntBuilder(VeBBuildManager parent) {
		vebBuildManager = parent;
	}

	/**
	 * Forgets the arguments of an earlier build.
	 */
	public void initAntBuilder() {
		buildFileName = "build.xml";
		targets.clear();
		properties.clear();
		messageOutputLevel = Project.MSG_INFO;
	}

	/**
	 * @param args may be null; empty arguments are skipped
	 * @throws Exception for an unknown option or an option without its value
	 */
	public void processArgs(String[] args) throws Exception {
		if (args == null)
			return;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg.isEmpty()) {
				continue;
			} else if (arg.equals("-f") || arg.equals("-file") || arg.equals("-buildfile")) {
				if (i + 1 >= args.length)
					throw new Exception("Build file not given after " + arg + "\n");
				buildFileName = args[++i];
			} else if (arg.regionMatches(true, 0, "-D", 0, 2) && !arg.equals("-d") && !arg.equals("-debug")) {
				String property = arg.substring(2);
				int index = property.indexOf('=');
				if (index > 0) {
					properties.add(new String[] { property.substring(0, index), property.substring(index + 1) });
				} else if (!property.isEmpty() && i + 1 < args.length) {
					properties.add(new String[] { property, args[++i] });
				} else {
					throw new Exception("Value of property not given in " + arg + "\n");
				}
			} else if (arg.equals("-q") || arg.equals("-quiet")) {
				messageOutputLevel = Project.MSG_WARN;
			} else if (arg.equals("-v") || arg.equals("-verbose")) {
				messageOutputLevel = Project.MSG_VERBOSE;
			} else if (arg.equals("-d") || arg.equals("-debug")) {
				messageOutputLevel = Project.MSG_DEBUG;
			} else if (arg.startsWith("-")) {
				throw new Exception("Unknown ant argument: " + arg + "\n");
			} else {
				targets.add(arg);
			}
		}
	}

	/**
	 * Starts the build job. A failing build reports BUILD FAILED through the logger, which then ends
	 * the build like a successful one.
	 */
	public void run() {
		Job buildJob = new Job("Ant build") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				VeBPluginActivator.getDefault().setActiveBuildMonitor(monitor);
				File buildFile = new File(buildFileName);
				if (!buildFile.isAbsolute()) {
					buildFile = new File(VeBPluginActivator.getDefault().getActiveProject().getProjLocation(), buildFileName);
				}
				Project project = new Project();
				VeBAntLogger logger = new VeBAntLogger(monitor);
				logger.setOutputPrintStream(new PrintStream(vebBuildManager.getStdOut(), true));
				logger.setErrorPrintStream(new PrintStream(vebBuildManager.getStdErr(), true));
				logger.setMessageOutputLevel(messageOutputLevel);
				project.addBuildListener(logger);
				try {
					project.fireBuildStarted();
					project.init();
					for (String[] property : properties) {
						project.setUserProperty(property[0], property[1]);
					}
					ProjectHelper.configureProject(project, buildFile);
					if (targets.isEmpty()) {
						project.executeTarget(project.getDefaultTarget());
					} else {
						project.executeTargets(targets);
					}
					project.fireBuildFinished(null);
				} catch (OperationCanceledException e) {
					// the logger has already ended the build
					return Status.CANCEL_STATUS;
				} catch (RuntimeException e) {
					project.fireBuildFinished(e);
				}
				return Status.OK_STATUS;
			}
		};
		buildJob.schedule();
	}
}
