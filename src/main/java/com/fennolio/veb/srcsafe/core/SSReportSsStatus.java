/*
 * Collects Source Safe check-out rows for project components and their files into a shared list,
 * then gives that list to the status window table. getStatusOfComponent walks either the active
 * project's components or one given component through fillComponent. fillComponent opens the
 * matching database on the UI thread and sets the project path, label and working directory on the
 * shared Source Safe object. It then has fillFile and fillINFAndFiles add one row per qualifying
 * checked-out item through insertItem. Once any of a component's items produces a row, a header
 * row for the component is inserted where its rows begin. Work on tableItems and the window runs
 * through syncExec, so the worker thread waits while the UI thread changes the list.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchWindow;

/**	@class SSReportSsStatus
 	@brief This class deals with the filling the status window in SS mode
 */
public class SSReportSsStatus extends SSReportBase {

	Table statusWndTable;
	SSHistoryOptions ssHistOpt = null;
	/**
	 * Rows built during one walk. They are added on the UI thread and cleared after each load into
	 * the window, so the list starts empty for the next getStatusOfComponent call.
	 */
	Vector<ReportData> tableItems;
	/**
	 * Written by the runnable in fillComponent and read right after syncExec returns, which
	 * happens only once the runnable has finished.
	 */
	protected boolean isOpened=false;
	SsStatusChildWnd statusWnd = null;
	/**
	 * Set by the header-row runnable in fillComponent; a false value there makes fillComponent
	 * throw. It is separate from the local status in getStatusOfComponent.
	 */
	protected boolean status = false;
	/**
	 * Static, so each new instance replaces the window that every instance uses for its syncExec
	 * calls.
	 */
	private static IWorkbenchWindow window;
	
	/**
	 * This is the constructor for SSReportSsStatus clas
	 * @param statusWnd
	 *            The status window instance
	 * @param ssGetObj
	 *            The SrcSafeObject instance
	 */
	public SSReportSsStatus(SsStatusChildWnd statusWnd,SrcSafeObject ssGetObj,int reportType,boolean isRecursive) {

		super(statusWnd,ssGetObj,reportType,isRecursive);		
		this.statusWndTable = statusWnd.getTable();
		this.statusWnd = statusWnd;
		tableItems=new Vector<ReportData>();
		window = statusWnd.getWindow();
		
		
		
	}

	/**
	 *  This function will recurse the projects and print the information
	 * @param vebCmp
	 * The component from where recursing started
	 * @return If the process was stopped this function will return false
	 */
	
	public boolean getStatusOfComponent(VeBComponent vebCmp,final IProgressMonitor monitor ){
			// Holds the value of the last fillComponent call, so when no component is given, each
			// component's result replaces the one before it.
			boolean status = true;
			try{
				if (vebCmp == null) {
					for (VeBComponent comp : CommonUtils.getActiveProject().getComponents()) {
						// When the project label flag is set, only private components are walked.
						if (SsStatusChildWnd.isProjectLabel && !comp.getIsPrivate()) {
							continue;
						}
						status = fillComponent(comp,monitor);
					}
					// Passes isVEB as true, which puts the project row at index 0, ahead of every
					// component row.
					insertItem(CommonUtils.getActiveProject(),CommonUtils.getActiveProject().getFileName(),CommonUtils.getActiveProject().getFileName(),CommonUtils.getActiveProject().getPath(),true);
					
				} else {
						status = fillComponent(vebCmp,monitor);
				}
				// Hands the collected rows to the window on the UI thread, then clears the list so
				// the next run starts empty.
				window.getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						statusWnd.loadTableContents(tableItems);
						tableItems.removeAllElements();
					}});
			}catch(Exception e){
				e.printStackTrace();
				status = false;
				// The error path still loads whatever rows were collected before the failure.
				window.getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
						statusWnd.loadTableContents(tableItems);
						tableItems.removeAllElements();
					}});
			}
			return status;
	}
	
	public boolean fillComponent(VeBComponent vebCmp,final IProgressMonitor monitor) throws Exception{
		
		boolean itemInserted = false;
		// A bitwise test against the private flag. When it yields 1, nothing is reported and no
		// sub components are walked.
		if((reportType & SsStatusChildWnd.iSSPrivate)  == 1){
			return false;
		}
		
			//	Connect to DB
		if (vebCmp != null
				&& vebCmp.isValid()
				&& vebCmp.getSSBase() != null
				&& vebCmp.getSSPath() != null){
			
			statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable() {
				public void run() {
					isOpened = ssGetObj.isOpened();
					if (!ssGetObj.isOpened()
							|| vebCmp.getSSBase().compareToIgnoreCase(ssGetObj.getSSDbPath()) != 0) {
						// A blank database path keeps the current path, but openUI is still
						// called.
						if(vebCmp.getSSBase() != null && vebCmp.getSSBase().trim().length() > 0){
							ssGetObj.setSSDbPath(vebCmp.getSSBase());
						}
						isOpened=ssGetObj.openUI(false);
					}
					monitor.worked(1);
					monitor.subTask("Component : " + vebCmp.getName());
				}});
				// isOpened is written inside the runnable, which syncExec finishes before
				// returning. When no reopen was needed, it reflects the current open state.
				if (!isOpened) {
					return false;
				}
			
			//  Set the CoProject and CoLabel
						
				if (!SrcSafeObject.checkandSetCommanderState(true,ssGetObj.getCommander(),
							ssGetObj.getSSDbPath())) {
						return false;
				}
				// These three settings make the later check-out queries resolve against this
				// component's project, label and working directory.
				ssGetObj.setSSProjPath(vebCmp.getSSPath());
				ssGetObj.setSSLabel(vebCmp.getSSLabel());
				ssGetObj.setSSWrkDir(vebCmp.getDir());
											
				// fillFile and fillINFAndFiles build relative paths from selectedComp, so it must
				// be set before they run.
				selectedComp = vebCmp;

				// Remembers where this component's rows start, so its header row can go above
				// them. Example: with 5 rows already collected, pos is 5. If files then add rows 5
				// to 7, the header goes to index 5 and those rows move to 6 to 8.
				final int pos = tableItems.size();
				// Add the Component item
				if (insertItem(vebCmp,vebCmp.getFileName(), vebCmp.getFileName(), vebCmp.getDir(),false)) {
					itemInserted = true;
				}

				for (VeBFile vebFile : vebCmp.getFiles()) {
					if (monitor.isCanceled()){
						stopProcess();
					}
					if(fillFile(vebFile)){
						itemInserted = true;
					}
				}
				for (DSCComponent dscComp : vebCmp.getDSCComponents()) {
					if(fillINFAndFiles(dscComp,monitor)){
						itemInserted = true;
					}
					// Iterates a clone of the vector, so changes to the component's source list do
					// not disturb the loop.
					for (DSCFile dscFile : (Vector<DSCFile>) dscComp.getSourceFiles().clone()) {
						if(fillINFAndFiles(dscFile,monitor)){
							itemInserted = true;
						}
					}
					for (DSCFile dscFile : (Vector<DSCFile>) dscComp.getBinaryFiles().clone()) {
						if(fillINFAndFiles(dscFile,monitor)){
							itemInserted = true;
						}
					}


					// only file groups of type 4 and 3 are reported
					for (final FileGroup fileGroup : dscComp.getFileGroups()) {
						if (fileGroup
								.getType() == 4
								|| fileGroup
											.getType() == 3) {

							for (Object object : fileGroup
									.getObjects()) {
								// Objects that are neither a DSCFile nor a DSCComponent reach
								// insertItem with empty paths.
								if(fillINFAndFiles(object,monitor)){
									itemInserted = true;
								}
								}
							}
						}
					}
		
			if (monitor.isCanceled()){
				stopProcess();
			}
			
			// The header row is added only when at least one row came from the component, its
			// files or its DSC items.
			if(itemInserted){
				statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable() {
					public void run() {
					try{
						tableItems.add(pos,insertItem(vebCmp));
						status=true;
					}
					catch(Exception e){
						status=false;
						VeBLogger.getInstance().log("\nError : "+e.getMessage()+"\n");
					}
					}});
				if (!status) {
					throw new Exception();
				}
			}
			
		}
		if (isRecursive) {
			for (VeBComponent subCmp : vebCmp.getSubComponents()) {
				fillComponent(subCmp,monitor);
			}
			return true;
		}
		return true;
	}
	
	private boolean fillINFAndFiles(Object object,IProgressMonitor monitor) throws Exception {

		if (monitor.isCanceled()){
			stopProcess();
		}
		// These stay empty for object types other than DSCFile and DSCComponent.
		String folder = "";
		String local = "";
		String fileName = "";
		
		if (object instanceof DSCFile) {
			local = ((DSCFile) object).getFullPath();
			fileName = ((DSCFile) object).getFileName();
		} else if (object instanceof DSCComponent) {
			local = ((DSCComponent) object).getFullPath();
			fileName = ((DSCComponent) object).getFileName();
		} 
		
		// Without an open database, no row is added.
		if(! ssGetObj.isOpened()){
			return false;
		}
		
		int index = -1;

		// Takes everything before the last separator. For example, C:\src\a.c gives C:\src; a path
		// with no separator leaves folder empty.
		if ((index = local.lastIndexOf(File.separator)) != -1) {
			folder = local.substring(0, index);
		}

		// This path, relative to the selected component's directory, is the name passed to the
		// check-out query.
		String tmp = VeBComponent.getRelativePath(selectedComp
				.getDir(), local);
		
		return insertItem(object,tmp, fileName, folder,false);

	}
	
	
	public ReportData insertItem(VeBComponent vebCmp) {

		// Header text is the quoted component name, then the database path and the project path,
		// each followed by a semicolon.
		String[]CmpInfo= {"\""+vebCmp.getName() + "\" - " +
											vebCmp.getSSBase() + ";" +
											vebCmp.getSSPath()+";"};
		ReportData reportData = new ReportData(CmpInfo, "icons\\FileView\\folder.ico",vebCmp);
		return reportData;
	}



	public boolean insertItem(Object object,String coFileName, String fileName, String dir,boolean isVEB) throws Exception {

		// Starts as the current time. A successful parse replaces it with the check-out time; if
		// parsing fails, the current time is kept and isTimeAvail still becomes true.
		Date chkOutDate = new Date();
		boolean bInserted = false;
		// Reads the text form that Date.toString produces, in English. The output format keeps
		// only the day.
		DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy",Locale.ENGLISH);
		SimpleDateFormat outputDateFormat = new SimpleDateFormat("MM/dd/yyyy");
		
		try {
			SSCheckOutInformation ssChkOutInfo = ssGetObj.getCheckOutInformation(coFileName);

			if (ssChkOutInfo != null) {
				boolean isTimeAvail = false;
				if (ssChkOutInfo.getCheckedOutTime() != null
						&& ssChkOutInfo.getCheckedOutTime().trim().length()>0
						&& chkOutDate != null) {
						try {
							chkOutDate = dateFormat.parse(ssChkOutInfo.getCheckedOutTime());
						} catch (ParseException ex) {
							VeBCommonPluginActivator.getDefault().logPluginError(ex);
						}
						// Formatting and then reparsing drops the time of day, so a check-out at
						// 14:30 is compared as midnight of that day.
						String chkOut=outputDateFormat.format(chkOutDate);
						chkOutDate=outputDateFormat.parse(chkOut);
						isTimeAvail = true;
				}

				// A row qualifies only when all of these hold: the item is checked out; the user
				// filter is blank or matches without regard to case; a time was found; and the day
				// falls within the From and To dates inclusive. A null date bound leaves that side
				// open.
				if (ssChkOutInfo.getFileCheckOutStatus() != 0
						&& (ssHistOpt.getUserName() != null && ssHistOpt.getUserName().trim().length() == 0 || ssChkOutInfo.
								getCheckedOutUser().compareToIgnoreCase(
										ssHistOpt.getUserName()) == 0)
						&& isTimeAvail
						&& (ssHistOpt.getFromDate() == null
								|| chkOutDate.after(ssHistOpt.getFromDate()) || chkOutDate.equals(ssHistOpt.getFromDate()))
						&& (ssHistOpt.getToDate() == null
								|| chkOutDate.before(ssHistOpt.getToDate()) || chkOutDate.equals(ssHistOpt.getToDate()))) {
					final String[] fileInfo = {fileName, ssChkOutInfo
							.getCheckedOutUser(), ssChkOutInfo
							.getCheckedOutTime(), ssChkOutInfo
							.getCheckedOutPath() != null ? ssChkOutInfo
							.getCheckedOutPath() : ""};
					final ReportData reportData = new ReportData(fileInfo,
							"icons\\ModuleView\\file.ico",object);
					statusWnd.getWindow().getShell().getDisplay().syncExec(new Runnable() {
						public void run() {
						// The project row goes to the front; every other row is appended.
						if(isVEB){
							tableItems.add(0,reportData);
						}
						else{
							tableItems.add(reportData);
						}
						}});
					bInserted = true;
				}
			}
		}catch (Exception e) {
			// Failures are printed and the item counts as not inserted, so one bad file does not
			// stop the walk.
			e.printStackTrace();
		}
		
		return bInserted;
	}
	
	/**This function will print a file information from the projects node
	 * @param vebFile
	 *            The file from which information will be printed 
	 * @return true if an item for the file was inserted
	 * @throws Exception
	 */
	@Override
	public boolean fillFile(VeBFile vebFile) throws Exception{

		String folder = "";
		String local = vebFile.getFullPath();
		
		// Without an open database, the file is skipped and reported as not inserted.
		if(! ssGetObj.isOpened()){
			return false;
		}
		
		int index = -1;

		if ((index = local.lastIndexOf(File.separator)) != -1) {
			folder = local.substring(0, index);
		}

		// The relative path computed from selectedComp is the name used to query this file's
		// check-out state.
		String tmp = VeBComponent.getRelativePath(selectedComp
				.getDir(), local);
		
		return insertItem(vebFile,tmp, vebFile.getFileName(), folder,false);
		
	}
	
	
	
	}
