// Stands in for Eclipse CDT's org.eclipse.cdt.core.CommandLauncher (CDT is served nowhere): the members VeB calls.
package org.eclipse.cdt.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Starts a program and copies its standard output and error into the caller's streams until it
 * ends or the monitor is cancelled.
 */
public class CommandLauncher {

	/** waitAndRead: the program ran to its end (its exit code is Process.exitValue) */
	public final static int OK = 0;
	/** waitAndRead: the monitor was cancelled and the program was killed */
	public final static int COMMAND_CANCELED = 1;

	private static final String NEWLINE = System.getProperty("line.separator");

	protected Process fProcess;
	protected boolean fShowCommand;
	protected String[] fCommandArgs;
	protected String errMessage = "";

	public CommandLauncher() {
	}

	/**
	 * When set, waitAndRead first writes the command line to the output stream.
	 */
	public void showCommand(boolean show) {
		fShowCommand = show;
	}

	/**
	 * @return the environment of this program, one property per variable
	 */
	public Properties getEnvironment() {
		Properties props = new Properties();
		props.putAll(System.getenv());
		return props;
	}

	/**
	 * Starts commandPath with args in changeToDirectory. env holds NAME=VALUE entries and replaces
	 * the inherited environment; null keeps it.
	 *
	 * @return the process, or null when it could not be started (see getErrorMessage)
	 */
	public Process execute(IPath commandPath, String[] args, String[] env, IPath changeToDirectory, IProgressMonitor monitor) throws CoreException {
		errMessage = "";
		fCommandArgs = new String[args.length + 1];
		fCommandArgs[0] = commandPath.toOSString();
		System.arraycopy(args, 0, fCommandArgs, 1, args.length);
		try {
			fProcess = Runtime.getRuntime().exec(fCommandArgs, env, changeToDirectory == null ? null : changeToDirectory.toFile());
		} catch (IOException e) {
			errMessage = e.getMessage();
			fProcess = null;
		}
		return fProcess;
	}

	public int waitAndRead(OutputStream output, OutputStream err) {
		return waitAndRead(output, err, null);
	}

	/**
	 * Copies the program's output until it ends. A cancelled monitor kills the program and gives
	 * COMMAND_CANCELED; the output streams are flushed, not closed.
	 */
	public int waitAndRead(OutputStream output, OutputStream err, IProgressMonitor monitor) {
		if (fShowCommand) {
			try {
				output.write((String.join(" ", fCommandArgs) + NEWLINE).getBytes());
			} catch (IOException e) {
				errMessage = e.getMessage();
			}
		}
		Thread outPump = pump(fProcess.getInputStream(), output);
		Thread errPump = pump(fProcess.getErrorStream(), err);
		int state = OK;
		try {
			while (fProcess.isAlive()) {
				if (monitor != null && monitor.isCanceled()) {
					fProcess.destroy();
					fProcess.waitFor();
					errMessage = "Command canceled";
					state = COMMAND_CANCELED;
					break;
				}
				Thread.sleep(100);
			}
			outPump.join();
			errPump.join();
		} catch (InterruptedException e) {
			errMessage = e.getMessage();
		}
		return state;
	}

	/**
	 * @return the reason of the last failure, empty when there was none
	 */
	public String getErrorMessage() {
		return errMessage;
	}

	private Thread pump(final InputStream in, final OutputStream out) {
		Thread thread = new Thread(() -> {
			byte[] buffer = new byte[4096];
			try {
				int count;
				while ((count = in.read(buffer)) != -1) {
					if (out != null) {
						out.write(buffer, 0, count);
						out.flush();
					}
				}
			} catch (IOException e) {
				// the stream closes when the program is killed
			}
		});
		thread.start();
		return thread;
	}
}
