/*
 * Base state for source control reports: the status window, source control object, selected
 * component, recursion flag, report type and label are shared with subclasses, which override the
 * fill methods to add rows.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;

public class SSReportBase
{
	protected SsStatusChildWnd statusWnd;

	protected SrcSafeObject ssGetObj;

	protected VeBComponent selectedComp;

	protected boolean isRecursive;

	protected int reportType;

	protected String ssLabel;

	public SSReportBase(SsStatusChildWnd statusWnd, SrcSafeObject ssGetObj, int reportType, boolean isRecursive)
	{
		this.reportType = reportType;
		this.isRecursive = isRecursive;
		this.ssGetObj = ssGetObj;
		this.statusWnd = statusWnd;
	}

	/**
	 * Default reports nothing inserted by returning false.
	 */
	public boolean fillComponent(VeBComponent vebCmp) throws Exception
	{
		return false;
	}

	public boolean fillFile(VeBFile vebFile) throws Exception
	{
		return false;
	}

	protected String combineCategoryName(String cmpName, String ssDbPath)
	{
		if((cmpName != null) && (ssDbPath != null))
		{
			// Example: "core" and "C:\db" give "core!^!C:\db"; null if either part is null.
			return cmpName + "!^!" + ssDbPath; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		else
		{
			return null;
		}
	}

	/**
	 * Set Process
	 */
	public void setProcess(boolean isProcess)
	{
		statusWnd.setIsProcess(isProcess);
	}

	/**
	 * stop Process
	 */
	public void stopProcess() throws InterruptedException
	{
		// Clears the window's process flag before throwing, so callers' fill loops abort.
		statusWnd.setIsProcess(false);
		throw new InterruptedException();
	}
}
