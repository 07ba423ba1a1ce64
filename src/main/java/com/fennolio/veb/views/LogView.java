package com.fennolio.veb.views;

import com.fennolio.veb.core.VeBLogger;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.console.TextConsoleViewer;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the messages VeB writes for the user: VeBLogger sends them here, through the Handler the
 * view adds to VeBLogger's logger, while the view is open. Each message is written as given; its
 * callers put in their own line breaks.
 */
public class LogView extends ViewPart {

	public static final String ID = "com.fennolio.veb.views.LogView";

	private MessageConsole messageConsole = new MessageConsole("Log", null);

	/** The console stream takes text from any thread. */
	private MessageConsoleStream logStream = messageConsole.newMessageStream();

	private TextConsoleViewer viewer;

	private Logger logger = Logger.getLogger(VeBLogger.class.getName());

	private Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logStream.print(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	public void createPartControl(Composite parent) {
		viewer = new TextConsoleViewer(parent, messageConsole);
		viewer.setEditable(false);
		logger.addHandler(handler);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	/**
	 * Once the view is closed, VeBLogger writes to the console again.
	 */
	public void dispose() {
		logger.removeHandler(handler);
		super.dispose();
	}
}
