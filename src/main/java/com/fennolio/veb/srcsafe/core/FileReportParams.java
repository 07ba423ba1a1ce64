package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * FileReportParams is a value object class used to pass the parameters of a file report.
 *
 */
class FileReportParams{

	/**
	 * Plain holder: nothing is validated or copied, fields start null or zero, and each setter
	 * stores its argument as given. Callers must set every value the report reads before passing
	 * the object on.
	 */
	private int type;
	private VeBComponent vebCmp;
	private SSHistoryOptions ssHistOpt;
	private IWorkbenchWindow window;
	private String windowName;
	
	/**
	 * Getter method of SSHistoryOptions object
	 * @return SSHistoryOptions
	 * @see SSHistoryOptions
	 */
	public SSHistoryOptions getSsHistoryOptions() {
		return ssHistOpt;
	}
	
	/**
	 * Setter method of SSHistoryOptions object
	 * @param ssHistoryOptions
	 * @see SSHistoryOptions
	 */
	public void setSsHistoryOptions(SSHistoryOptions ssHistoryOptions) {
		this.ssHistOpt = ssHistoryOptions;
	}
	
	/**
	 * Getter method of type
	 * @return int
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Setter method of type
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Getter method of VeBComponent object
	 * @return VeBComponent
	 * @see VeBComponent
	 */
	public VeBComponent getVeBComponent() {
		return vebCmp;
	}
	
	/**
	 * Setter method of VeBComponent object
	 * @param vebCmp
	 * @see VeBComponent
	 */
	public void setVeBComponent(VeBComponent vebCmp) {
		this.vebCmp = vebCmp;
	}
	
	/**
	 * Getter method of IWorkbenchWindow object
	 * @return IWorkbenchWindow
	 * @see IWorkbenchWindow
	 */
	public IWorkbenchWindow getWindow() {
		return window;
	}
	
	/**
	 * Setter method of IWorkbenchWindow object
	 * @param window
	 * @see IWorkbenchWindow
	 */
	public void setWindow(IWorkbenchWindow window) {
		this.window = window;
	}
	
	/**
	 * Getter method of window name
	 * @return String, window name
	 */
	public String getWindowName() {
		return windowName;
	}
	
	/**
	 * Setter method of window name
	 * @param windowName
	 */
	public void setWindowName(String windowName) {
		this.windowName = windowName;
	}
}
