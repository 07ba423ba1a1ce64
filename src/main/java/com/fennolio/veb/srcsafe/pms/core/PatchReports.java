package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SsStatusChildWnd;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.ui.SSImageProvider;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.VeBStorage;
import com.fennolio.veb.views.VeBStorageEditorInput;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor which shows patch reports.
 * A report shows either the local patches or the patches of the selected component.
 * Each report is added to the editor as a page containing one table.
 * From the table's context menu the report can be opened as text.
 */
public class PatchReports extends  FormEditor implements ISaveablePart2{

	private Table table;
	private static SSCmdTarget ssCmdtarget;
	/**
	 * Holds this editor so it can be passed to the static createTable, which fills the fields of a
	 * given instance.
	 */
	private PatchReports instance = this;
	private static IWorkbenchWindow window;
	private static VeBComponent selectedComp;
	private boolean isProcess = false;
	private static boolean isReportLocal = false;
	private static int ID_CREATE_REPORT_MENU = 10;
	
	
	/**
	 * Create the report table and add it as a page of the Form.
	 */
	@Override
	protected void addPages() {
		createTable(instance);
		int index = addPage(table);
		setPageText(index, SsStatusChildWnd.getTitleName());
	}
	
	
	/**
	 * Create the report table with its columns and start filling it.
	 * @param patchReports
	 */
	private static void createTable(final PatchReports patchReports){
		patchReports.table = new Table(patchReports.getContainer(), SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		patchReports.table.setHeaderVisible(true);
		
		// ssCmdtarget is static and must be set through setCmdTarget before the editor opens or a
		// page is added. Otherwise this line throws NullPointerException.
		window = ssCmdtarget.getWindow();
		
		// isReportLocal and selectedComp are static and are read at the moment each table is
		// built. Their values at that point decide the columns and the data source for the new
		// page.
		if(PatchReports.isReportLocal){
			TableColumn column = new TableColumn(patchReports.table, 8404992);
			column.setText("Patch ID");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 25));
			
			column = new TableColumn(patchReports.table, 8404992);
			column.setText("Files");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 40));
			
			column = new TableColumn(patchReports.table, 8404992);
			column.setText("Component");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 30));
			
			// The table is filled later on the display thread, so createTable returns first and
			// the caller can add the empty table as a page before rows arrive.
			window.getShell().getDisplay().asyncExec(new Runnable(){
				@Override
				public void run() {
					ssCmdtarget.getLocalPatchReport(patchReports);
				}
			});	
		}else{
			TableColumn column = new TableColumn(patchReports.table, 8404992);
			column.setText("Patch Number");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 50));
			
			column = new TableColumn(patchReports.table, 8404992);
			column.setText("Iteration");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 15));
			
			// The Date Created column exists only for a selected component. This gives the four
			// columns that appendPatchList fills: number, iteration, date and comment.
			if(PatchReports.selectedComp != null){
				column = new TableColumn(patchReports.table, 8404992);
				column.setText("Date Created");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 50));
			}
			
			column = new TableColumn(patchReports.table, 8404992);
			column.setText("Comments");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(patchReports.table, 140));
	
			
			window.getShell().getDisplay().asyncExec(new Runnable(){
				@Override
				public void run() {
					ssCmdtarget.getPatchReport(patchReports, PatchReports.selectedComp);
				}
			});	
		}
		
		patchReports.table.addSelectionListener(new SelectionListener(){
			
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				VeBSSActionManager.getDefault().checkAndEnableSSMenuActions(0, e.item);
				VeBSSActionManager.getDefault().checkAndEnableProjectMenuOptions(e.item);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
		});
		
		/*mouse click event for context menu*/
		patchReports.table.addMouseListener(new MouseAdapter(){
			// SWT reports the right mouse button as button 3.
			public void mouseUp(MouseEvent e){
				// Handle Right Click only
				if(e.button != 3)
					return;		
				showContextMenu(e);
			}
		});		
	}

	/**
	 * Collect the modified files of the applied patches from the master files and fill the table with them.
	 * @param appliedPatchList to retrieve patch report
	 * @param monitor to monitor process
	 */
	public void getDataForReport(HashMap<PatchIterator, List<String>> appliedPatchList, IProgressMonitor monitor){
		HashMap<String, List<FileModificationInfo>> repData = new HashMap<String, List<FileModificationInfo>>();
		for (Map.Entry<PatchIterator, List<String>> entry : appliedPatchList.entrySet()) {
			PatchIterator patchIterator = entry.getKey();
			String patchId = patchIterator.getPatchID();
			String patchIteration = patchIterator.getSequenceNumber();
			
			PatchManager patchManager = new PatchManager();
			PatchInfo patchInfo = new PatchInfo();
			boolean flag;
			// Master files are numbered from 1 and read in turn until loadAndParseMasterFile
			// returns false. Every master file is searched for each applied patch.
			int projectFileIndex = 1;

			flag = patchManager.loadAndParseMasterFile(projectFileIndex, patchInfo);	//Parse the Master File
			do{
				if(flag){
					patchIterator = null;
					HashMap<String, PatchIterator> patchItrList = patchInfo.getPatchIteratorList();
					// Entries are keyed as "<patchId>.<iteration>", e.g. "P100.2". If a later
					// master file holds the same key, its file list replaces the earlier one.
					if(patchItrList.containsKey(patchId+"."+patchIteration)){
						patchIterator = patchItrList.get(patchId+"."+patchIteration);

						// Component patches are left out of the report.
						if(!patchIterator.getIsComponentPatch())	//Don't consider the patches of component
							repData.put(patchId+"."+patchIteration, patchIterator.getFileModInfo());
					}
					projectFileIndex++;
				}
				
				flag = patchManager.loadAndParseMasterFile(projectFileIndex, patchInfo);		//Parse the Master File			
			}while(flag);
			// One unit of work is reported per applied patch, so the monitor total should equal
			// the size of appliedPatchList.
			monitor.worked(1);
		}

		populateTable(repData);
	}

	/**
	 * Add a row for each patch id, followed by rows with the names of its modified files and their components.
	 * @param repData modified files for each patch id
	 */
	public void populateTable(final HashMap<String, List<FileModificationInfo>> repData) {
		// Table items must be created on the display thread. asyncExec lets this method be called
		// from a worker thread.
		window.getShell().getDisplay().asyncExec(new Runnable(){
			@Override
			public void run() {
				String patchId, compRefName, fileName;
				TableItem itemFileName;
				for (String key : repData.keySet()) {
					patchId = key;
					final TableItem item = new TableItem(table, SWT.NONE);
					item.setText(patchId);
					item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));					
					for (FileModificationInfo fileModInfo : repData.get(key)) {
						compRefName = fileModInfo.getCompRefName();
						fileName = fileModInfo.getFilePath();
						// Only the part after the last '/' is kept, e.g. "src/a/b.c" gives "b.c".
						// A path without '/' is kept whole, because lastIndexOf returns -1.
						fileName = fileName.substring((fileName.lastIndexOf("/") + 1));
						itemFileName = new TableItem(table, SWT.NONE);
						// The first column is left empty so that the file rows appear under their
						// patch row.
						itemFileName.setText(new String[] { "", fileName, compRefName
						});
						itemFileName.setImage(1,SSImageProvider.getImage("icons\\ModuleView\\file.ico"));
					}
				}
			}
		});			
		// This runs before the queued rows are added. It resets the static flag so that the next
		// table is a component report unless the flag is set again.
		setReportLocal(false);
	}

	/**
	 * Show context menu for Patch reports table.
	 * User should able to view options such as Create Report of Patch report table items.
	 * @param e MouseEvent for context menu 
	 */
	public static void showContextMenu(MouseEvent e) {
		final Table table = (Table) e.getSource();
		// No menu is shown for an empty table.
		if (table.getItemCount() == 0)
			return;

		Menu contextMenu = new Menu(table.getShell(), SWT.POP_UP);

		MenuItem item = new MenuItem(contextMenu, SWT.PUSH);
		item.setText("Create Report");
		item.setData(ID_CREATE_REPORT_MENU); //set id to be used
		item.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0)
			{
			}	
			@Override
			public void widgetSelected(SelectionEvent arg0) {			
				// The table is checked again when the menu item is chosen.
				if(table.getItemCount() > 0){
					onCreateReportSelected(table);
				}
			}			
		});
		contextMenu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuHidden(MenuEvent me) {
				final Menu menu = (Menu) me.widget;
				menu.getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (!menu.isDisposed())
							menu.dispose();
					}
				});
			}
		});
		contextMenu.setLocation(table.toDisplay(e.x, e.y));
		contextMenu.setVisible(true);
	}

	/**
	 * Create Report of Patch report table items.
	 * Opens the records of the table as text in the default editor for .txt files.
	 * @param table contains table record 
	 */
	public static void onCreateReportSelected(Table table) {
		TableItem[] tableItem = table.getItems();
		StringBuffer table2Text = new StringBuffer();
		for (int i = 0; i < tableItem.length; i++){
			// Rows whose data is not a VeBComponent get two extra tabs as an indent in the text.
			if(!(tableItem[i].getData() instanceof VeBComponent))
				table2Text.append("\t\t");
			table2Text.append(tableItem[i].getText(0) + "\t\t" + tableItem[i].getText(1) 
					          + "\t\t" + tableItem[i].getText(2) + "\t\t" + tableItem[i].getText(3));
			table2Text.append('\n');
		}
		
		VeBStorage vebStorage = new VeBStorage(table2Text.toString(), null, "out.txt");
		VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
		// The name "out.txt" picks the workbench's default editor for .txt files.
		String editorId = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor("out.txt").getId();
		try 
		{
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(vebStorageEditorInput, editorId);
		}
		catch (PartInitException e1) 
		{
			VeBCorePluginActivator.getDefault().logPluginError(e1);			
		}
	}	
	/**
	 * Set Selected Comp to be made
	 * @param selectedComp to retrieve data of selected component
	 */	
	public static void setSelectedComp(VeBComponent selectedComp){
		PatchReports.selectedComp = selectedComp;
	}
	
	/**
	 * Set SSCmdTarget to be made
	 * @param ssCmdtarget contains Source Control data
	 */	
	public static void setCmdTarget(SSCmdTarget ssCmdtarget){
		PatchReports.ssCmdtarget =	ssCmdtarget;	
	}

	/**
	 * Api to return IWorkbenchWindow that current window
	 * @return IWorkbenchWindow contain IWorkbenchWindow data
	 */
	public IWorkbenchWindow getWindow() {
		return window;
	}

	/**
	 * Set IWorkbenchWindow window that current window
	 * @param window contains IWorkbenchWindow data
	 */
	public  void setWindow(IWorkbenchWindow window) {
		PatchReports.window = window;
	}
	
	/**
	 * Add the component, its file names and their history details to the table.
	 * @param component contains data of component
	 * @param names contains name
	 * @param historyList contains list of history details
	 */
	 public void appendPatchList(VeBComponent component, Vector<String> names,
	            Vector<SSHistory> historyList)
	    {
	    	String path = component.getName();
			// A non-blank label is shown in brackets after the name, e.g. "Comp [L1]".
			if(component.getSSLabel() != null && component.getSSLabel().trim().length() > 0)
					path += " ["+ component.getSSLabel() +"]";
			
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { path });
			item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
	        
	        
	    	for(String fileName : names) {    		
	    		TableItem item1 = new TableItem(table, SWT.NONE);
				item1.setText(new String[] { fileName});
				item1.setImage(SSImageProvider.getImage("icons\\ModuleView\\file.ico"));	    		
				
				for(SSHistory histItem : historyList)
				{
					// File names match history items ignoring case. One file can get several
					// history rows.
					if(fileName.compareToIgnoreCase(histItem.getItemName()) == 0)
					{		
				        Date date = histItem.getDate();
				        TableItem item2 = new TableItem(table, SWT.NONE);
						item2.setText(new String[] {
								histItem.getPatchNumber(),histItem.getIterationNumber(),
								(date != null)?date.toString():"",
								(histItem.getComment() != null && histItem.getComment().trim().length() > 0)?histItem.getComment():((histItem.getLabelComment() != null) ? histItem.getLabelComment() : "") 
								});	 
						// The history item is kept on the row, and the item is linked back to its
						// component.
						item2.setData(histItem);
						histItem.setVeBComponent(component);
					}
				}  	    		
	    	}  	
	    }

	/**
	 * Get Patch report based on push file.
	 * The push file of the active project lists the patches applied on the project.
	 */
	public void getPatchReportBasedOnPushFile(){
		boolean status = false;
		String pushFileName = "";
		VeBProject vebProject = CommonUtils.getActiveProject();
		// The push file is the lower-case project name plus ".patch", e.g. project "Board" gives
		// "board.patch". No separator is inserted between the project path and this name.
		pushFileName = vebProject.getName().toLowerCase() + ".patch";
		if(pushFileName != null && !pushFileName.trim().isEmpty()) {
			String pushFilePath = vebProject.getPath() + pushFileName;
			File file = new File(pushFilePath);
			if(file.exists()) {
				try {
					status = false;
					PushInfo pushInfo = new PushInfo();
					pushInfo.load(pushFilePath);
					TableItem item = null;
					
					// Unloaded pulled patches are merged into the applied map of this PushInfo, so
					// they are listed as well.
					pushInfo.getAppliedPullPatchesMap().putAll(pushInfo.getUnloadedPullPatchesMap());
					if(!pushInfo.getAppliedPullPatchesMap().isEmpty()) {
						// The "Applied" row heads the patch rows that follow it.
						status = true; item = new TableItem(table, SWT.NONE); //Create the Parent Node					
						item.setText(new String[] {"Applied"});
						item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
						showPatchReport(pushInfo.getAppliedPullPatchesMap());
					}		
					
					if(!status){
						VeBLogger.getInstance().log("\nThere are no patches applied on this project.");
					}
				}catch(Exception e) {					
					VeBLogger.getInstance().log(e.getMessage());
				}
			}else{
				VeBLogger.getInstance().log("\nThere are no patches applied on this project.");
			}
		}
	}	

	@Override
	public void doSave(IProgressMonitor arg0) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Nothing is saved from this editor.
		return false;
	}

	/**
	 * Show patch details on table.Details contains patchId,iteration & Comments
	 * @param patchList
	 */
	private void showPatchReport(Object patchList){
		// Accepts either a map keyed by PatchIterator or a List of PatchIterator. Anything else is
		// cast to List.
		if(patchList instanceof HashMap){
			HashMap<PatchIterator, List<String>> appliedPatchList = (HashMap<PatchIterator, List<String>>)patchList;
			for(Map.Entry<PatchIterator, List<String>> entry : appliedPatchList.entrySet()) {
				PatchIterator patchIterator = entry.getKey();
				addTableItem(patchIterator);
			}
		}else{
			List<PatchIterator> patchIterList = (List<PatchIterator>) patchList;
			for(PatchIterator patchIterator : patchIterList) {
				addTableItem(patchIterator);
			}	
		}
	}
	/**
	 * Add PatchIterator details on table item.
	 * Details contains PatchID, Patch Sequence & patchComment.
	 * @param patchIterator details
	 */
	private void addTableItem(PatchIterator patchIterator){
		TableItem item;
		item = new TableItem(table, SWT.NONE);
		item.setText(new String[] {patchIterator.getPatchID(),
				patchIterator.getSequenceNumber(), patchIterator.getPatchComment()});
	}
	/**
	 *  If the patch report editor is already open, add a new table page to it and activate it.
	 *  Otherwise open the patch report editor.
	 */
	public static void checkAndAddPage(){
		final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IEditorReference[] editors = workbenchWindow.getActivePage().getEditorReferences();
		for (IEditorReference editor : editors)
		{
			// An open report editor is found by its title, ignoring case. Each new report becomes
			// another page of that editor instead of a new editor.
			if(editor.getTitle().equalsIgnoreCase("Source Control: Patch Report"))
			{
				// getEditor(true) restores the editor if it has not been created yet.
				PatchReports patchReports = (PatchReports)editor.getEditor(true);
				createTable(patchReports);
				int index = patchReports.addPage(patchReports.table);
				patchReports.setPageText(index, SsStatusChildWnd.getTitleName());
				patchReports.setActivePage(index);
				editor.getPage().activate(editor.getPart(true));
				return;
			}
		}
		
		// The input is empty. The content comes from addPages, which builds the first table.
		VeBStorage vebStorage = new VeBStorage("", null, "out.txt");
		VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
		try 
		{
			// The editor id is the qualified name of this class.
			workbenchWindow.getActivePage().openEditor(vebStorageEditorInput, "com.fennolio.veb.srcsafe.pms.core.PatchReports");
		}
		catch (PartInitException e) 
		{
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	/**
	 * Check and set isProcess 
	 * @param isProcess boolean value which true for process is running and false not in running
	 */
	public void setIsProcess(boolean isProcess) {
		this.isProcess = isProcess;
	}

	
	/**
	 * Set isReportLocal 
	 * @param isReportLocal boolean value which true for get local data and false not get local data
	 */
	public static void setReportLocal(boolean isReportLocal) {
		PatchReports.isReportLocal= isReportLocal;
	}
	
	/**
	 * Check and return isReportLocal 
	 * @return isReportLocal
	 */
	public static boolean getIsReportLocal(){	
		return isReportLocal;
	}
	
	/**
	 * Prompt the user if there is any unsaved changes.
	 * A running patch report process is treated as unsaved, so the user is asked whether to stop it and close.
	 * Else close process normally.
	 * @return int value indicates to close or not.
	 */		
	@Override
	public int promptToSaveOnClose() {
		// isDirty returns isProcess, so the workbench asks here only while a report is running.
		if(isProcess) {
			if(!MessageDialog.openQuestion(table.getShell(), "Visual eBIOS",
			"Patch Report is in Progress. By closing the window will stop the process. Do you want to close?"))
			{
			    // Keeps the editor open and the process running.
			    return ISaveablePart2.CANCEL;
			}
			// The process is stopped before the editor closes.
			SSCmdTarget.stopProjectMgmtOptionsProcess();
		}
		return ISaveablePart2.YES;
	}

	@Override
	public	boolean	isDirty(){
		// A running report counts as unsaved so that closing goes through promptToSaveOnClose.
		return		isProcess;
	} 
}
