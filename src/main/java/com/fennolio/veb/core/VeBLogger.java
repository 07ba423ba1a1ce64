package com.fennolio.veb.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * The one message channel of VeB for the user. Messages are written as given (callers put in their
 * own line breaks) to:
 * <ul>
 * <li>the console (standard output) when not in the IDE, as in the command-line tools and RoboVeB;</li>
 * <li>in the IDE, the Log view: it listens on the java.util.logging logger named after this class
 * (a Handler it adds); while no view listens, the messages go to the console;</li>
 * <li>the log file given to addLogger, in both cases, until removeLogger.</li>
 * </ul>
 * Eclipse types are touched only in IDE mode, so the command-line tools run without them.
 */
public class VeBLogger {

	/** Id of the view that shows the messages in the IDE. */
	private static final String LOG_VIEW_ID = "com.fennolio.veb.views.LogView";

	private static final VeBLogger instance = new VeBLogger();

	/** The Log view adds its Handler here: Logger.getLogger(VeBLogger.class.getName()). */
	private final Logger logger = Logger.getLogger(VeBLogger.class.getName());

	/** Set to false by the command-line tools and RoboVeB; the IDE never changes it. */
	private boolean isIDE = true;

	private PrintStream logFile = null;

	/** Window whose Log view is brought up on the next message in the IDE (see setWindow). */
	private IWorkbenchWindow window = null;

	private VeBLogger() {
		// The messages must not also reach the root logger's console handler (standard error).
		logger.setUseParentHandlers(false);
	}

	public static VeBLogger getInstance() {
		return instance;
	}

	/**
	 * Also writes every message to the given file, appending to what it holds. A log file set
	 * before is closed.
	 */
	public synchronized void addLogger(String logFileName) throws IOException {
		removeLogger();
		logFile = new PrintStream(new FileOutputStream(logFileName, true), true);
	}

	public synchronized void removeLogger() {
		if (logFile != null) {
			logFile.close();
			logFile = null;
		}
	}

	public boolean getIsIDE() {
		return isIDE;
	}

	public void setIsIDE(boolean isIDE) {
		this.isIDE = isIDE;
	}

	/**
	 * The Log view of this window is shown with the next message, so the user sees the output of
	 * the action that set it.
	 */
	public synchronized void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}

	public void log(String message) {
		log(Level.INFO, message);
	}

	public void log(Level level, String message) {
		synchronized (this) {
			if (logFile != null) {
				logFile.print(message);
				logFile.flush();
			}
			if (isIDE && window != null) {
				showLogView(window);
				window = null;
			}
		}
		// Outside the lock: the Log view's handler may wait for the UI thread, which may log too.
		if (isIDE && logger.getHandlers().length > 0) {
			logger.log(level, message);
		} else {
			System.out.print(message);
			System.out.flush();
		}
	}

	/** Shows the Log view on the UI thread; callers log from jobs and progress threads too. */
	private void showLogView(final IWorkbenchWindow workbenchWindow) {
		workbenchWindow.getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					if (workbenchWindow.getActivePage() != null) {
						workbenchWindow.getActivePage().showView(LOG_VIEW_ID);
					}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		});
	}
}
