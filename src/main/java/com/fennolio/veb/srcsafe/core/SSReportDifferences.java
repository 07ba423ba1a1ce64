package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.ui.CommonUtils;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchWindow;

/** 
 * This class fill the contents in the report differences table. 
 */
public class SSReportDifferences extends SSReportBase
{
	Table table;//hold the  table to show content.
	
	Vector<ReportData> tableItems;
	
	/**
	 * Written inside a display-thread runnable and read after syncExec returns. If the source
	 * control was already open on the same database, it reflects the current open state.
	 */
	protected boolean isOpened = false;//flag to check opened of not.
	
	/**
	 * Index in tableItems where the component's header row is inserted.
	 */
	private int pos = 0;//to hold the position of the table row.
	
	/**
	 * Set by the display-thread runnable that inserts the header row, then checked on the calling
	 * thread.
	 */
	protected boolean status = false;
	
	//Variable holds the valid window object so that the invocation is executed in the correct thread.
	private IWorkbenchWindow window;
	/** 
	 * Get the table from window and store it in global variable.
	 */
	public SSReportDifferences(SsStatusChildWnd statusWnd, SrcSafeObject ssGetObj, int reportType,
									boolean isRecursive)
	{
		super(statusWnd, ssGetObj, reportType, isRecursive);
		this.table = statusWnd.getTable();
		this.tableItems = new Vector<ReportData>();
		this.window = statusWnd.getWindow();
	}

	/** 
	 *Fill the table items in the report differences.
	 * @param 						component or null for selected project.
	 */
	public boolean getDiffReport(VeBComponent vebComponent, final IProgressMonitor monitor) throws Exception
	{
		// Local flag that shadows the field. It holds the result of the last fillComponent call.
		boolean status = false;

		// Null means every valid component of the active project is reported.
		if(vebComponent == null)
		{
			for(VeBComponent comp : CommonUtils.getActiveProject().getComponents())
			{
				if(comp.isValid())
				{
					status = fillComponent(comp, monitor);
				}
			}
		}
		else
		{
			if(vebComponent.isValid())
			{
				status = fillComponent(vebComponent, monitor);
			}
		}
		//Fill all the items from vector to the table
		//Set the operation to run in the specified window thread using syncExec and return the result.
		this.window.getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				statusWnd.loadTableContents(tableItems);
				tableItems.removeAllElements();
			}
		});

		return status;
	}

	/** 
	 *Fill the Source control differences for the component.
	 * @param 						component to report
	 */
	public boolean fillComponent(final VeBComponent vebCmp, final IProgressMonitor monitor) throws Exception
	{
		String compName = null;
		String ssLabel = "";
		String image = "";

		boolean itemInserted = false;
		boolean cifInserted = false;
		if((vebCmp != null) && (vebCmp.isValid()) && (vebCmp.getSSBase() != null) && (vebCmp.getSSPath() != null))
		{
			// The source control is reopened only when it is closed or the component uses a
			// different database path, compared ignoring case.
			statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
			{
				public void run()
				{
					//Check if the Source Control is already opened or a new project needs to be opened.
					isOpened = ssGetObj.isOpened();
					if(!ssGetObj.isOpened() || ((vebCmp.getSSBase().compareToIgnoreCase(ssGetObj.getSSDbPath())) != 0))
					{
						if((vebCmp.getSSBase() != null) && (vebCmp.getSSBase().trim().length() > 0))
						{
							ssGetObj.setSSDbPath(vebCmp.getSSBase());
						}
						isOpened = ssGetObj.openUI(false);
					}
					monitor.worked(1);
					monitor.subTask("Component : " + vebCmp.getName());
				}
			});
			//If source safe is opened.
			if(isOpened)
			{	
				//Set the project path if specified
				if((vebCmp.getSSPath() != null) && (vebCmp.getSSPath().trim().length() > 0))
				{
					ssGetObj.setSSProjPath(vebCmp.getSSPath());
				}
				
				//Specify the component's own label for the comparison; none clears the previous component's.
				ssGetObj.setSSLabel(vebCmp.getSSLabel());
				// In a differences report without a label column, the label is cleared, so files
				// are compared without a label.
				if(((reportType & SsStatusChildWnd.iSSDifferent) == SsStatusChildWnd.iSSDifferent)
								&& ((reportType & SsStatusChildWnd.iSSDifferentLbl) != SsStatusChildWnd.iSSDifferentLbl))
				{
					ssGetObj.setSSLabel(null);
				}

				ssGetObj.setSSWrkDir(vebCmp.getDir());

				ssLabel = ssGetObj.getSSLabel();

				// A blank label is treated as no label.
				if((ssLabel != null) && (ssLabel.trim().length() == 0))
				{
					ssLabel = null;
				}

				// E.g. component Core, database C:\db and project $/Core give "\"Core\" -
				// C:\db;$/Core;".
				compName = "\"" + vebCmp.getName() + "\" - " + ssGetObj.getSSDbPath() + ";" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
												+ ssGetObj.getSSProjPath() + ";"; //$NON-NLS-1$

				//Append the label name to the SS path, if label is not shown as a separate column.
				if((reportType & SsStatusChildWnd.iSSDifferentLbl) != SsStatusChildWnd.iSSDifferentLbl)
				{
					compName += (vebCmp.getSSLabel() == null) ? "" : vebCmp.getSSLabel(); //$NON-NLS-1$
				}
				SSTempFile ssTmp = new SSTempFile();
				//Get the files that are modified.

				if(ssGetObj.getIsDifferent(vebCmp.getFileName(), ssTmp, ssLabel))
				{
					//Set the private icon if the component is private, otherwise the normal file icon.
					if(vebCmp.getIsPrivate())
					{
						image = "icons\\ModuleView\\privcif.ico"; //$NON-NLS-1$
					}
					else
					{
						
						image = "icons\\ModuleView\\file.ico"; //$NON-NLS-1$
					}
					//Insert the data
					insertItem(vebCmp, vebCmp.getFileName(), image, ssTmp.folder);
					cifInserted = true;
				}

				// fillFile and fillINFAndFiles read the label and component from these fields, so
				// they must be set before those calls.
				this.ssLabel = ssLabel;
				selectedComp = vebCmp;
				//pos to insert the component name
				pos = tableItems.size();
				//Fill the source control difference for each files in the component.
				for(VeBFile vebFile : vebCmp.getFiles())
				{
					if(monitor.isCanceled())
					{
						stopProcess();
					}

					if(fillFile(vebFile))
					{
						itemInserted = true;
					}
				}

				//Fill the differences of files present as a part of the DC configuration
				for(DSCComponent dscComp : vebCmp.getDSCComponents())
				{
					if(fillINFAndFiles(dscComp, monitor))
					{
						itemInserted = true;
					}
					//Fill source control differences for the files that are part of the DC component
					for(DSCFile dscFile : (Vector<DSCFile>)dscComp.getSourceFiles().clone())
					{
						if(fillINFAndFiles(dscFile, monitor))
						{
							itemInserted = true;
						}
					}
					//Fill source control differences for the files that are part of the DC component
					for(DSCFile dscFile : (Vector<DSCFile>)dscComp.getBinaryFiles().clone())
					{
						if(fillINFAndFiles(dscFile, monitor))
						{
							itemInserted = true;
						}
					}
					
					//Fill the source control differences for the files that are part of the DC component.
					//Only file groups of type 4 and 3 are checked.
					for(FileGroup fileGroup : dscComp.getFileGroups())
					{
						if((fileGroup.getType() == 4) || (fileGroup.getType() == 3))
						{
							for(Object object : fileGroup.getObjects())
							{
								if(fillINFAndFiles(object, monitor))
								{
									itemInserted = true;
								}
							}
						}
					}
				}
				if((itemInserted) || (cifInserted))
				{
						final ReportData reportData = new ReportData(new String[]{compName}, "icons\\FileView\\folder.ico", vebCmp);
					// With a component file row present, the header goes at that row's index. E.g.
					// with 5 earlier rows, that row is at 5 and pos is 6. pos becomes 5, the
					// header goes to 5, and the component file row moves to 6.
					if(cifInserted)
						pos--;//decrease the position if cif is modified so that items are inserted under cif
						statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
						{
							public void run()
							{
								try
								{
									tableItems.add(pos, reportData);
									status = true;
								}
								catch(Exception e)
								{
									VeBLogger.getInstance().log("\nError : " + e.getMessage() + "\n");//$NON-NLS-1$ //$NON-NLS-2$
									status = false;
								}
							}
						});
					// A failed header insert on the display thread ends the whole report with a
					// plain Exception.
					if(!status)
					{
						throw new Exception();
					}
				}
				//If the recursive option is set then fill all sub component
				if(isRecursive)
				{
					// Sub-components add their rows after this component's rows. Their return
					// values are ignored.
					for(VeBComponent subCmp : vebCmp.getSubComponents())
					{
						fillComponent(subCmp, monitor);
					}
				}
			}
		}
		return itemInserted || cifInserted;
	}

	/** 
	 * Fill the source control differences for the file.
	 * @param 				vebFile
	 */
	public boolean fillFile(VeBFile vebFile)
	{
		String image;
		boolean status = false;
		//If source safe is not opened
		if(!ssGetObj.isOpened())
		{
			return status;
		}
		SSTempFile ssTmp = new SSTempFile();
		//Compare the files that are modified
		String tempPath = VeBComponent.getRelativePath(selectedComp.getDir(), vebFile.getFullPath());

		//check whether the file is different
		if(ssGetObj.getIsDifferent(tempPath, ssTmp, ssLabel))
		{
			//check whether the file is in private component, set the icon.
			//if vebproject null, just ignore.
			if((vebFile.getVebProject() != null) && (vebFile.getVebProject().isFileInPrivateComponent(vebFile)))
			{
				image = "icons\\ModuleView\\private_file.ico";
			}
			else
			{
				//check the number of owners, if more than one then have multiple owners icon.
				if(vebFile.getOwners().size() > 1)
				{
					image = "icons\\ModuleView\\file_mul_links.ico"; //$NON-NLS-1$
				}
				else
				{
					image = "icons\\ModuleView\\file.ico"; //$NON-NLS-1$
				}
			}

			insertItem(vebFile, vebFile.getFileName(), image, ssTmp.folder);
			status = true;
		}

		return status;
	}

	/** 
	 *  Fill the source control differences for the files that are part
	 * 				  of the DSC component
	 * @param 		   			DSC file or DSC component
	 * @param 		   			monitor
	 */
	public boolean fillINFAndFiles(Object object, IProgressMonitor monitor) throws InterruptedException
	{
		SSTempFile ssTmp = new SSTempFile();
		String tmp;
		String local = "";
		String image;
		String fileName = "";
		boolean isPrivate = false;
		boolean isMultiple = false;
		boolean status = false;
		//Stop if the operation is cancelled
		if(monitor.isCanceled())
		{
			stopProcess();
		}

		//If source safe is not opened
		if(!ssGetObj.isOpened())
		{
			return status;
		}
		// A file the .inf names through a macro ($(WORKSPACE)/...) is another component's: no row here.
		if((object instanceof DSCFile) && (((DSCFile)object).getMacroFilePath() != null))
		{
			return status;
		}
		// Objects of any other type leave the path and name empty.
		if(object instanceof DSCFile)
		{
			local = ((DSCFile)object).getFullPath();
			fileName = ((DSCFile)object).getFileName();
			isPrivate = selectedComp.getVebProject().checkFileInPrivate(local);
			isMultiple = ((DSCFile)object).getOwners().size() > 1;

		}
		else if(object instanceof DSCComponent)
		{
			local = ((DSCComponent)object).getFullPath();
			fileName = ((DSCComponent)object).getFileName();
			isPrivate = ((DSCComponent)object).getIsPrivate();
		}

		tmp = VeBComponent.getRelativePath(selectedComp.getDir(), local);

		//check whether the file is modified in source control.
		if(ssGetObj.getIsDifferent(tmp, ssTmp, ssLabel))
		{
			//set the private icon if the file in private component
			if(isPrivate)
			{
				image = "icons\\ModuleView\\private_file.ico";
			}
			else
			{
				if((object instanceof DSCFile) && (isMultiple))
				{
					image = "icons\\ModuleView\\file_mul_links.ico"; //$NON-NLS-1$
				}
				else
				{
					image = "icons\\ModuleView\\file.ico"; //$NON-NLS-1$
				}
			}
			insertItem(object, fileName, image, ssTmp.folder);
			status = true;
		}
		return status;
	}

	/**
	 * Rows are appended on the display thread. A null object adds no row.
	 */
	private void insertItem(final Object obj, final String name, final String image, final String folder)
	{
		//check obj is null or not. if obj is null, cannot add items in right pane. so, just ignore.
		if(obj != null)
		{
			final ReportData reportData = new ReportData(new String[]{name, folder}, image, obj);

			statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
			{
				public void run()
				{
					tableItems.add(reportData);
				}
			});
		}
	}
}
