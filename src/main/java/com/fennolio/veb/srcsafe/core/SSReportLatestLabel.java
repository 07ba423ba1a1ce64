package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.ui.SSImageProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/** 
 * This class fill the contents in the report latest label table. 
 */
public class SSReportLatestLabel extends SSReportBase
{
	Table table;//get the table from window and store in here.
	
	/**
	 * Shadows the base class field; both are set to the same window.
	 */
	SsStatusChildWnd statusWnd;//this is for status bar
	
	boolean status = false;
	
	protected boolean isOpened = false;//flag to check the opened or not.
	/** 
	 * Set the variable for the table and status bar
	 * @param 		   statusWnd for status bar
	 * @param 		   ssGetObj PVCS object
	 * @param 		   isRecursive
	 */
	SSReportLatestLabel(SsStatusChildWnd statusWnd, SrcSafeObject ssGetObj,
									int reportType, boolean isRecursive)
	{
		super(statusWnd, ssGetObj, reportType, isRecursive);
		this.statusWnd = statusWnd;
		this.table = statusWnd.getTable();
	}

	/** 
	 * Insert the component and its Latest label characters in the table
	 * @param 		    component to report
	 */
	public boolean fillComponent(final VeBComponent vebCmp,final IProgressMonitor monitor) throws InterruptedException
	{
		/* Check whether the component is null */
		if((vebCmp != null) && (vebCmp.getSSBase() != null) && (vebCmp.getSSPath() != null))
		{

			statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
			{
				public void run()
				{
					// Reopens only when closed or on a different database path, as in the
					// differences report.
					isOpened = ssGetObj.isOpened();
					if(!ssGetObj.isOpened() || ((vebCmp.getSSBase().compareToIgnoreCase(ssGetObj.getSSDbPath())) != 0))
					{
						if(vebCmp.getSSBase() != null && vebCmp.getSSBase().trim().length() > 0)
						{
							ssGetObj.setSSDbPath(vebCmp.getSSBase());
						}
						isOpened = ssGetObj.openUI(false);
					}
					monitor.worked(1);
					monitor.subTask("Component : "+vebCmp.getName());
				}
			});
			// Returning false makes a recursive caller stop at this component.
			if(!isOpened)
			{
				return false;
			}
			ssGetObj.setSSProjPath(vebCmp.getSSPath());
			ssLabel = vebCmp.getSSLabel();
			final SSTempFile ssTmp = new SSTempFile();
			if(ssGetObj.getNewestLabel(vebCmp.getFileName(), ssTmp, false))
			{
				if(monitor.isCanceled())
				{
					stopProcess();
				}
				if((ssTmp.label != null) && (ssTmp.label.trim().length() > 0))
				{
					// A row is added only when the component has no label or its label differs,
					// ignoring case, from the newest label.
					if((ssLabel == null) || (ssTmp.label.compareToIgnoreCase(ssLabel) != 0))
					{
						final String compName = vebCmp.getName();

						statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
						{
							public void run()
							{
								try
								{
									status=true;
									TableItem item = new TableItem(table, SWT.CHECK);
									// Columns are component name, configured label, newest label.
									item.setText(new String[]{compName, ssLabel, ssTmp.label});
									item.setData(vebCmp);
							        item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico")); //$NON-NLS-1$
									monitor.worked(1);
								}
								catch(Exception e)
								{
									status = false;
									VeBLogger.getInstance().log("\n" + e.getMessage() + "\n");//hard-coded text //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						});

						// Reflects the display-thread insert. A failure returns false and stops
						// the recursion in the caller.
						if(!status)
						{
							return status;
						}
					}
				}
			}
		}

		if(isRecursive)
		{
			// The flag is set before the sub-components are read. Processing stops at the first
			// sub-component that returns false.
			SrcSafeObject.latestLabelMapUpdateFlag = SrcSafeObject.UPDATE_MAP;
			//Stop at the first sub component that fails
			for(VeBComponent subCmp : vebCmp.getSubComponents())
			{
				if(!fillComponent(subCmp, monitor))
				{
					break;
				}
			}
		}
		return true;
	}
}//end SSReportLatestLabel
