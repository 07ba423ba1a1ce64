/*
 * Shows source-control report results in an Eclipse form editor, one SWT table page per report.
 * Callers first store the report parameters in static fields (setFileRepParams or
 * setCurrentFileRepParambyName, setWindow, setCmdTarget) and then call checkAndAddPage, which
 * either adds a page to an open window with the same title or opens a new editor. That editor's
 * addPages builds the page. createTable chooses columns from the report's type bits, then hands
 * the window to SSCmdTarget.startProcess on the display thread, and loadTableContents fills rows
 * while keeping folder rows linked to their children. Right-click actions build file record lists
 * from the selected row and, after a successful check in or undo check out, remove the handled
 * rows and any folder rows left empty. The isProcess flag marks the editor dirty, so closing it
 * asks before stopping the running process.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;
import com.fennolio.veb.srcsafe.ui.SSImageProvider;
import com.fennolio.veb.srcsafe.ui.ShowHistoryDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.VeBStorage;
import com.fennolio.veb.views.VeBStorageEditorInput;

import java.text.SimpleDateFormat;
import java.util.Date;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor window showing source safe status and difference reports.
 */
public class SsStatusChildWnd extends FormEditor implements
		ISaveablePart2 {
	/**
	 * Status
	 */
	public static int iSSStatus = 1;
	/**
	 * Difference
	 */
	public static int iSSDifferent = 2;
	/**
	 * Difference with label
	 */
	public static int iSSDifferentLbl = 4;
	/**
	 * Newest 
	 */
	public static int iSSNewestLbl = 8;
	/**
	 * Private
	 */
	public static int iSSPrivate = 256;
	/**
	 * True while a report process runs for this window; isDirty returns it, and that is what makes
	 * the workbench call promptToSaveOnClose.
	 */
	private boolean isProcess  = false;
	/**
	 * Shared by all windows: cleared by every createTable call and set again by addPages or
	 * checkAndAddPage when the newest table has rows.
	 */
	public static boolean different  = false;
	/**
	 * Replaced each time createTable runs, so getTable and getItemCount see only the newest page,
	 * not the earlier pages of the same editor.
	 */
	private Table table = null;
	/**
	 * Static, so every window resolves components and opens difference dialogs against whichever
	 * window was last passed to setWindow.
	 */
	private static IWorkbenchWindow window;

	/**
	 * Static current report; createTable, showContextMenu and onLocateSelected read whatever it
	 * holds when they run, not the value in effect when a table was built.
	 */
	private static FileReportParams fileRepParams;
	/**
	 * Registered reports. addFileRepList keeps it free of equal entries, and lookups match window
	 * names ignoring case.
	 */
	private static Vector<FileReportParams> fileRepParamsList = new Vector<FileReportParams>();
	/**
	 * Passed by addPages to the static createTable, which also serves checkAndAddPage for reused
	 * windows.
	 */
	private SsStatusChildWnd instance = this;
	/**
	 * Set through setCmdTarget. Used by Update All and by the node-type lookup in
	 * onShowDifferenceSelected; other actions use SSCmdTarget.getInstance instead.
	 */
	private static SSCmdTarget ssCmdtarget;

	/**
	 * FormEditor calls this while the editor's pages are created, so fileRepParams must already
	 * hold the report being opened.
	 */
	protected void addPages() {
		createTable(instance);
		int index = addPage(table);
		setPageText(index, getTitleName());
		if (table.getItemCount() > 0) {
			different = true;
		}
	}
	/**
	 * Static so that checkAndAddPage can add another page to an editor that is already open. The
	 * SWT table is created on the editor's page container.
	 */
	private static void createTable(final SsStatusChildWnd ssWnd) {

		// The flag is cleared for each new table. addPages and checkAndAddPage set it again only if
		// rows were loaded.
		different = false;
		ssWnd.table = new Table(ssWnd.getContainer(),SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		ssWnd.table.setHeaderVisible(true);
		// Without report parameters the table gets no columns and no data, only the listeners
		// below.
		if (fileRepParams != null) {
			ssWnd.setPartName(fileRepParams.getWindowName());
			// The type is a bit set, and the checks run in this order, so the first matching
			// branch wins. Example: type 3 (1|2) gives 3&2 == 2, so Name/Folder columns. Type 9
			// (1|8) fails the 2 and 4 tests and passes 8 & 8 == 8, so it gets the check-box label
			// table.
			if (((fileRepParams.getType() & iSSDifferent) == iSSDifferent)
					|| ((fileRepParams.getType() &iSSDifferentLbl) == iSSDifferentLbl))
			{
				TableColumn column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);
				column.setText("Name");
				// Widths are given in characters and converted to pixels for the table's font.
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 40));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);				
				column.setText("Folder");	
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 119));
			} else if ((fileRepParams.getType()& iSSNewestLbl) ==iSSNewestLbl)
			{	
				// SWT styles are fixed at construction, so adding SWT.CHECK needs a new table; the
				// first one is disposed so it does not stay in the container.
				ssWnd.table.dispose();
				ssWnd.table = new Table(ssWnd.getContainer(),SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.CHECK);
				ssWnd.table.setHeaderVisible(true);
				TableColumn column = new TableColumn(ssWnd.table , SWT.LEFT | SWT.FLAT);
				column.setText("Name");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 40));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);
				column.setText("Current Label");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 60));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);				
				column.setText("Latest Label");	
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 60));
			} else if ((fileRepParams.getType() & iSSStatus) == iSSStatus)
			{	
				TableColumn column = new TableColumn(ssWnd.table ,SWT.LEFT | SWT.FLAT);
				column.setText("Name");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 40));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);
				column.setText("User");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 20));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);
				column.setText("Date-Time");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 30));
				column = new TableColumn(ssWnd.table, SWT.LEFT | SWT.FLAT);
				column.setText("Folder");
				column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(ssWnd.table, 119));				
			}		
			
			// syncExec blocks until startProcess returns, so addPages and checkAndAddPage read the
			// item count only after this call has finished.
			fileRepParams.getWindow().getShell().getDisplay().syncExec(
			new Runnable() 
			{
				public void run() {
							// Bundles this window with the report's history options, type bits and
							// component for the process.
							SSThreadData threadData = new SSThreadData(ssWnd,fileRepParams.getSsHistoryOptions(),
									fileRepParams.getType(),fileRepParams.getVeBComponent());

							// The static notAsynchronous flag is passed as it stands, so callers
							// must set it before the window is built.
							SSCmdTarget.startProcess(threadData,notAsynchronous,null, null);
				}
			});
		}		
		// Each selection refreshes which source-control and project menu actions are enabled for
		// the selected row.
		ssWnd.table.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				VeBSSActionManager.getDefault().checkAndEnableSSMenuActions(0,e.item);
				VeBSSActionManager.getDefault().checkAndEnableProjectMenuOptions(e.item);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		ssWnd.table.addMouseListener(new MouseAdapter() {

			public void mouseUp(MouseEvent e) {
				// SWT reports the right mouse button as 3; other buttons never open the menu.
				if (e.button != 3)
					return;
				showContextMenu(e);
			}
		});
	}
	/**
	 * @return the name of the window
	 */
	public static String getTitleName() {
		// Used as page text. A local report uses the project name; otherwise the selected
		// component, then the active project, then the current time is appended.
		String name = "";
		VeBComponent vebComponent = null;
		if (PatchReports.getIsReportLocal()) {

			// Local reports skip the selection lookup and always use the active project.
			return  CommonUtils.getActiveProject().getName() + " " + getCurrentTime();
		}
		// A component is taken directly; a file or DSC selection is mapped to its owning component
		// through the static window.
		Object selectedObj = CommonUtils.getSelectedObject(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		if (selectedObj != null) {
			if (selectedObj instanceof VeBComponent) {
				vebComponent = (VeBComponent) selectedObj;
			} else if (selectedObj instanceof VeBFile  || selectedObj instanceof DSCFile || selectedObj instanceof DSCComponent) {
				vebComponent = CommonUtils.getSelectedFileComponent(selectedObj,window);
			}
		} 
		if (vebComponent !=null) {
			name = vebComponent.getName();
		} else {
			// Fallback when nothing, or an unsupported object, is selected.
			name = CommonUtils.getActiveProject().getName();
		}
		// if more reports for same comp then once more window will open
		return name + " "+ getCurrentTime();
	}
	/**
	 * this function is for getting the current time
	 * @return the time
	 */
	public static String getCurrentTime() {
		// Local time at second precision, e.g. the pattern yields "yyyy-MM-dd HH:mm:ss" shaped
		// text with a space between date and time.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}
	/**
	 * if the window is already opened, then existing window will be reused
	 */
	public static boolean checkAndAddPage() {
		// Needs fileRepParams set and an active page. Returns whether the new page has rows, and
		// false when opening fails.
		boolean result=false;
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Open editors are matched by title, which createTable sets to the report's window name
		// through setPartName.
		IEditorReference[] editors = workbenchWindow.getActivePage().getEditorReferences();
		for (IEditorReference editor:editors) {
			if (editor.getTitle().equalsIgnoreCase(fileRepParams.getWindowName())) {
				// getEditor(true) restores the editor if needed; the cast assumes any editor with
				// that title is one of these windows.
				SsStatusChildWnd ssStatusWnd = (SsStatusChildWnd)editor.getEditor(true);
				createTable(ssStatusWnd);
				int index = ssStatusWnd.addPage(ssStatusWnd.table);
				ssStatusWnd.setPageText(index, getTitleName());
				// The new page is selected and the editor brought to front so the fresh report is
				// visible.
				ssStatusWnd.setActivePage(index);
				editor.getPage().activate(editor.getPart(true));
				// createTable has just cleared the flag, so it is set again only when this new
				// page has rows.
				if (ssStatusWnd.getItemCount() > 0) {
					different = true;
				}
				return ssStatusWnd.getItemCount()>0;
			}
		}
		// The storage holds no text; it only carries the window name into the editor input.
		VeBStorage vebStorage = new VeBStorage("", null,  fileRepParams.getWindowName());			

		VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
		try {
			// Opening the editor runs addPages, which builds the first table from the current
			// fileRepParams.
			IEditorPart editorPart = workbenchWindow.getActivePage().openEditor(
					vebStorageEditorInput,  "com.fennolio.veb.srcsafe.core.SsStatusChildWnd");
			if (editorPart instanceof SsStatusChildWnd) {
				// The editor now exists with its first page, so its item count reflects the loaded
				// report.
				result = ((SsStatusChildWnd)editorPart).getItemCount()>0;
			}
		} catch (PartInitException e) {			
			// On failure the message is logged and false is returned.
			VeBLogger.getInstance().log(e.getMessage());
		}
		return result;
	}
	/**
	 * For adding a new file report
	 * @param fileReportParams parameters of file report
	 */
	public static void addFileRepList(FileReportParams fileReportParams) {
		// contains uses equals, so registering the same report twice keeps one entry.
		if (fileRepParamsList!=null && !fileRepParamsList.contains(fileReportParams)) {
			fileRepParamsList.add(fileReportParams);
		}
	}
	/**
	 * for getting the details of current file report based on name 
	 * @param title name of the report
	 */
	public static void setCurrentFileRepParambyName(String title) {
		// First case-insensitive match wins; with no match the current report stays unchanged.
		for (FileReportParams param:fileRepParamsList) {
			if (param.getWindowName().equalsIgnoreCase(title)) {
				setFileRepParams(param);
				break;
			}
		}
	}
	/**
	 * for removing the file report based on the name
	 * @param title name of the report
	 */
	public static void removeFileRepParambyName(String title) {
		if (fileRepParamsList !=null) {
			// Removes only the first case-insensitive match.
			for (FileReportParams param:fileRepParamsList) {
				if (param.getWindowName().equalsIgnoreCase(title)) {
					// The break right after removal is required: continuing the for-each over the
					// Vector after changing it would throw ConcurrentModificationException.
					fileRepParamsList.remove(param);				
					break;
				}
			}
		}
	}
	/**
	 * To show the context menu in the file report window
	 * @param e
	 */
	public static void showContextMenu(MouseEvent e) { 
		// A new menu is built on every right click, and only when the table has rows.
		final Table table = (Table) e.getSource();
		if (table.getItemCount() > 0) {
			final Menu contextMenu = new Menu((table).getShell(), SWT.POP_UP);
			// Disposal is deferred with asyncExec so a chosen item's selection listener can still
			// run before the menu is gone.
			contextMenu.addMenuListener(new MenuAdapter() {
				public void menuHidden(MenuEvent me) {
					table.getDisplay().asyncExec(new Runnable() {
						public void run() {
							if (!contextMenu.isDisposed()) {
								contextMenu.dispose();
							}
						}
					});
				}
			});
			MenuItem item = new MenuItem(contextMenu, SWT.POP_UP);
			item.setText("Locate");
			item.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					onLocateSelected(table);
				}
			});
			// Check In and Undo Check Out are offered only for reports with the status bit.
			if ((fileRepParams.getType() & iSSStatus) == iSSStatus) {
				item = new MenuItem(contextMenu, SWT.POP_UP);
				item.setText("Check In");
				item.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
					}

					public void widgetSelected(SelectionEvent e) {
						onCheckInSelected(table);
					}
				});
				item = new MenuItem(contextMenu, SWT.POP_UP);
				item.setText("Undo Check Out");
				item.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
					}

					public void widgetSelected(SelectionEvent e) {
						onUndoCheckOutSelected(table);
					}
				});
			}
			item = new MenuItem(contextMenu, SWT.SEPARATOR);
			item = new MenuItem(contextMenu, SWT.POP_UP);
			item.setText("Copy To Editor");
			item.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					onCopyToEditorSelected(table);
				}
			});
			item = new MenuItem(contextMenu, SWT.SEPARATOR);
			item = new MenuItem(contextMenu, SWT.POP_UP);
			item.setText("Update All");
			// Update All always appears but is enabled only for newest-label reports.
			if ((fileRepParams.getType() & iSSNewestLbl) != iSSNewestLbl) {
				item.setEnabled(false);
			}
			item.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
					try
					{
						// Any exception is printed and shown in an error dialog instead of leaving
						// the menu handler.
						ssCmdtarget.updateAllComponents(table);
					}
					catch (Exception e1) {
						e1.printStackTrace();
						MessageDialog.openError(table.getShell(), "Visual eBIOS", "Update All failed: " + e1);
					}
				}
			});

			// Show Difference is offered for both plain and label difference reports and receives
			// the current type bits.
			if (((fileRepParams.getType() & iSSDifferent) == iSSDifferent)
					|| ((fileRepParams.getType() &iSSDifferentLbl) == iSSDifferentLbl)) {
				item = new MenuItem(contextMenu, SWT.POP_UP);
				item.setText("Show Difference");
				item.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
					}

					public void widgetSelected(SelectionEvent e) {
						onShowDifferenceSelected(table, fileRepParams.getType());
					}
				});
			}
			// Mouse coordinates are relative to the table, so they are converted to display
			// coordinates for the menu.
			contextMenu.setLocation(table.toDisplay(e.x, e.y));
			contextMenu.setVisible(true);
		}
	}
	/**
	 * 
	 * @param cmdTarget SSCmdTarget variable to set the commands
	 */
	public static void setCmdTarget(SSCmdTarget cmdTarget) {
		ssCmdtarget = cmdTarget;
	}
	/**
	 * copy the contents of table to a editor
	 * @param table
	 */
	public static void onCopyToEditorSelected(Table table) {
		// Writes the first four column texts of every row, separated by two tabs, one line per
		// row, into a new editor.
		TableItem[] tableItem = table.getItems();
		StringBuffer table2Text = new StringBuffer();
		for (int i = 0; i < tableItem.length; i++) {
			// Rows whose data is not a component get an extra two-tab indent, so file rows sit
			// under their component rows.
			if (!(tableItem[i].getData() instanceof VeBComponent))
				table2Text.append("\t\t");
			table2Text.append(tableItem[i].getText(0) + "\t\t" + 
					tableItem[i].getText(1) + "\t\t"+ tableItem[i].getText(2)+ 
					"\t\t" + tableItem[i].getText(3));			
			table2Text.append('\n');
		}
		VeBStorage vebStorage = new VeBStorage(table2Text.toString(), null, "out.txt");

		VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
		// The editor is picked from the registry's default for the name "out.txt", that is, by its
		// extension.
		String editorId= PlatformUI.getWorkbench().getEditorRegistry()
		.getDefaultEditor("out.txt").getId();			
		try {			
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getActivePage().openEditor(vebStorageEditorInput, editorId);
		} catch (PartInitException e1) {			
			// A failure to open is logged to the plugin log; no dialog is shown.
			VeBCorePluginActivator.getDefault().logPluginError(e1);
		}

	}
	/**
	 * UnDo  CheckOut for most of the Files  & Corm.
	 */
	public static void onUndoCheckOutSelected(Table table) {
		// Undoes check out for the selected row: a folder row covers the files listed under it;
		// any other row covers its own object.
		Object selObject ="";
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		SSCmdTarget ssCmdTgt = SSCmdTarget.getInstance();
		SrcSafeObject srcSafeObject = SrcSafeObject.getInstance();
		// A copy of the singleton's paths, so changeSSParameters can retarget it for the selected
		// row without changing the shared object.
		SrcSafeObject ssObj =  new SrcSafeObject();
		ssObj.setSSWrkDir(srcSafeObject.getSSWrkDir());
		ssObj.setSSDbPath(srcSafeObject.getSSDbPath());
		ssObj.setSSProjPath(srcSafeObject.getSSProjPath());
		
		if (table.getSelectionIndex() != -1) {
			// The table is created with SWT.SINGLE, so this loop sees at most one index.
			for (int index : table.getSelectionIndices()) {	
				TableItem tableItem = table.getItem(index);
				selObject = tableItem.getData();
				changeSSParameters(selObject, ssObj);	
				if (tableItem != null) {
					if (SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage())) {
						// getFilesofNode replaces the list with the folder's files, matched
						// against what the component reports.
						filesList = getFilesofNode(table);
					} else {
						filesList = getSSFiles(selObject, filesList);
					}
				}
			}
			// Record paths are adjusted to the working folder chosen by changeSSParameters before
			// the operation runs.
			ssCmdTgt.changePath(filesList,ssObj.getSSWrkDir());		
			boolean bRes = ssObj.undoCheckOutUI(filesList);
			// Explorer tabs and views are refreshed whether or not the operation succeeded.
			ssCmdTgt.updateExplorerTabs(null);
			ssCmdTgt.refreshViews();
			if (bRes) {
				for (AddToSSRec addToSS : filesList) {
					// Records with status 4 or 8 keep their rows; for the others every row whose
					// data equals the record's object is removed.
					if (addToSS.getSSStatus() != 4 && addToSS.getSSStatus() != 8) {
						for (int index = 0;index < table.getItemCount();index++) {
							TableItem tableItem = table.getItem(index);
							if (tableItem !=null && !SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage())) {
								if (tableItem.getData().equals(addToSS.getObject())) {
									// The parent link and count come from loadTableContents;
									// decrementing keeps the folder's count in step so
									// removeFolderItem can spot empty folders.
									TableItem parent = (TableItem)tableItem.getData("parent");
									if (parent !=null) {
										Integer x = (Integer)parent.getData("childCount");
										parent.setData("childCount",--x);
									}
									table.remove(index);
								}
							}
						}
					}
				}
				// Runs after the child rows are gone, so only folders whose count reached zero are
				// removed.
				removeFolderItem(table);				
				table.setRedraw(true);
				table.redraw();
				table.update();		
			}
		}
	}
    /**
     * remove the folder items which have no child items left
     * @param table
     */
	private static void removeFolderItem(Table table) {
		// Only folder rows loaded by loadTableContents carry childCount; other folder-image rows
		// are left alone. Example: rows [F1(0), F2(2), a, b] remove F1 at index 0, the step back
		// makes index 0 again, and F2 is then checked.
		for (int index = 0;index < table.getItemCount();index++) {
			TableItem tableItem = table.getItem(index);
			if (tableItem !=null && 
					SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage()) 
					&& tableItem.getData("childCount")!=null) {
				Integer count = (Integer)tableItem.getData("childCount");
				if (count ==0) {
					table.remove(index);
					// the next item moved into this index
					index--;
				}
			}
		}
	}
	/**
	 * Check in for most of the Files & Comp.
	 */
	public static void onCheckInSelected(Table table) {
		// Same flow as onUndoCheckOutSelected, but it runs a check in and passes the owning
		// component's reference name.
		Object selObject ="";
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		SSCmdTarget ssCmdTgt = SSCmdTarget.getInstance();
		SrcSafeObject srcSafeObject = SrcSafeObject.getInstance();
		SrcSafeObject ssObj =  new SrcSafeObject();
		ssObj.setSSWrkDir(srcSafeObject.getSSWrkDir());
		ssObj.setSSDbPath(srcSafeObject.getSSDbPath());
		ssObj.setSSProjPath(srcSafeObject.getSSProjPath());
		if (table.getSelectionIndex() != -1) {
			for (int index : table.getSelectionIndices()) {	
				TableItem tableItem = table.getItem(index);
				selObject = tableItem.getData();
				changeSSParameters(selObject, ssObj);
				if (tableItem != null) {
					if (SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage())) {
						filesList = getFilesofNode(table);
					} else {
						filesList = getSSFiles(selObject, filesList);
					}
				}
			}
			ssCmdTgt.changePath(filesList,ssObj.getSSWrkDir());
			// Uses the last selected object; an empty reference name is passed when no component
			// is found.
			VeBComponent vebComponent = getParentComponent(ssObj, selObject);			
			boolean bRes = ssObj.checkInUI(filesList, false, "", vebComponent != null ? vebComponent.getRefName() : "");
			ssCmdTgt.updateExplorerTabs(null);
			ssCmdTgt.refreshViews();
			if (bRes) {
				for (AddToSSRec addToSS : filesList) {
					if (addToSS.getSSStatus() != 4 && addToSS.getSSStatus() != 8) {
						for (int index = 0;index < table.getItemCount();index++) {
							TableItem tableItem = table.getItem(index);
							if (tableItem !=null && !SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage())) {
								if (tableItem.getData().equals(addToSS.getObject())) {
									TableItem parent = (TableItem)tableItem.getData("parent");
									if (parent !=null) {
										Integer x = (Integer)parent.getData("childCount");
										parent.setData("childCount",--x);
									}
									table.remove(index);
								}
							}
						}
					}
				}
				removeFolderItem(table);				
				table.setRedraw(true);
				table.redraw();
				table.update();		
			}
		}
	}
	/**
	 * Function to get the parent component node
	 * @param ssObj 
	 * @param selObject object of the component
	 * @return VeBComponent veb component
	 */
	public static VeBComponent getParentComponent(SrcSafeObject ssObj, Object selObject) {
		// Components map to themselves, DSC components to their component, and files to their
		// first owner. Other types, or files without owners, give null.
		VeBComponent veBComponent = null;		
		if (selObject instanceof VeBComponent) {
			veBComponent = (VeBComponent) selObject;				
		} else if (selObject instanceof VeBFile) {
			VeBFile vebFile = (VeBFile) selObject;
			// Cloning gives a shallow copy of the owners vector, so reading it does not touch the
			// file's own list.
			Vector<VeBComponent> compList = (Vector<VeBComponent>)vebFile.getOwners().clone();
			if (compList != null && !compList.isEmpty()) {
				VeBComponent owner = compList.firstElement();
				veBComponent = owner;
			}
		} else if (selObject instanceof DSCFile) {
			DSCFile dscFile = (DSCFile) selObject;						
			Vector<DSCComponent> compList = (Vector<DSCComponent>)dscFile.getOwners().clone();
			if (compList != null && !compList.isEmpty()) {
				VeBComponent owner = compList.firstElement().getVeBComponent();
				veBComponent = owner;
			}
		} else if (selObject instanceof DSCComponent) {
			VeBComponent owner = ((DSCComponent)selObject).getVeBComponent();
			veBComponent = owner;
		}
		return veBComponent;
	}
	/**
	 * Function to get the whole Folder items Details
	 * @param table SWT table object
	 * @return Vector of AddToSSRec 
	 */
	public static Vector<AddToSSRec> getFilesofNode(Table table) {
		SSCmdTarget ssCmdTgt = SSCmdTarget.getInstance();
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		// Starts at the row after the selected folder and collects rows until the next folder row
		// or the table's end. Example: folder at 2, files at 3 and 4, folder at 5 collects rows 3
		// and 4. A selection must exist.
		int index = table.getSelectionIndex() + 1;
		if (index < table.getItemCount()) {
			TableItem tableItem = table.getItem(index);
			while (!SSImageProvider.getImage("icons\\FileView\\folder.ico").equals(tableItem.getImage())) {
				filesList = getSSFiles(tableItem.getData(), filesList);
				index++;
				if (index >= table.getItemCount())
					break;
				tableItem = table.getItem(index);
			}
		}
		TableItem tableItem = table.getItem(table.getSelectionIndex());
		// Asks the command target for the folder object's own file list and keeps only rows that
		// appear in both.
		Vector<AddToSSRec> compChildList = ssCmdTgt.getSSFiles(ssCmdTgt.getNodeType(tableItem.getData()), tableItem.getData(),false,true);
		filesList = getCheckedoutFiles(filesList,compChildList);
		return filesList;
	}
	/**
	 * Function to get the CheckedOut component Files
	 * @param statusWindowlist files which are there in status dialog
	 * @param compChildList files which have to perform the check-in
	 * @return return vector of checkedOut files.
	 */
	public static Vector<AddToSSRec> getCheckedoutFiles(Vector<AddToSSRec> statusWindowlist,Vector<AddToSSRec> compChildList) {
		// Keeps entries of the first list that equal an entry of the second, in the first list's
		// order; duplicates in the first list are kept.
		Vector<AddToSSRec> fileList = new Vector<AddToSSRec>();
		for (AddToSSRec t: statusWindowlist) {
			if (compChildList .contains(t)) {
				fileList.add(t);
			}
		}
		return fileList;
	}
	/**
	 * Function to get the Files from the selected itemObject
	 * @param selObject object of the item
	 * @param filesList Vector to add the file details
	 * @return Vector of AddToSSRec 
	 */
	public static Vector<AddToSSRec> getSSFiles(Object selObject, Vector<AddToSSRec> filesList) {	  
		// Adds at most one record for the object and skips it when an equal record is already
		// present. Unsupported types leave the list unchanged. The same vector is returned.
		AddToSSRec newFileRec = null;
		if (selObject instanceof VeBComponent) {
			newFileRec = new AddToSSRec(((VeBComponent) selObject).getFileName(), true,selObject,8);
			if (!filesList.contains(newFileRec)) 
				filesList.add(newFileRec);
		} else if (selObject instanceof DSCComponent) {
			newFileRec = new AddToSSRec(((DSCComponent) selObject).getFileName(), true,selObject,8);
			if (!filesList.contains(newFileRec)) 
				filesList.add(newFileRec);
		} else if (selObject instanceof VeBFile) {
			VeBFile vebFile = (VeBFile) selObject;	
			VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(vebFile,null);
			// A file's name is stored relative to its owning component's folder.
			newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComponent.getDir(), vebFile.getFullPath()), true,selObject,8);
			if (!filesList.contains(newFileRec)) 
				filesList.add(newFileRec);
		} else if (selObject instanceof DSCFile) {
			DSCFile dscFile = (DSCFile) selObject;
			VeBComponent vebComp =CommonUtils.getSelectedFileComponent(dscFile,null);
			newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComp.getDir(),dscFile.getFullPath()),
					true,dscFile,8);
			if (!filesList.contains(newFileRec)) 
				filesList.add(newFileRec);
		}
		else if (selObject instanceof VeBProject) {
			VeBProject vebProject = (VeBProject) selObject;
			newFileRec = new AddToSSRec(((VeBProject) selObject).getFileName(), true,vebProject,8);
			if (!filesList.contains(newFileRec)) 
				filesList.add(newFileRec);
		}
		return filesList;
	}
	/**
	 * Function to change the parameter check iswrkDir,DBPath and ProjPath.
	 * @param newRec change by this parameter
	 * @param ssObj SourceSafeObject item
	 */
	static void changeSSParameters(Object newRec, SrcSafeObject ssObj) {
		// Retargets ssObj to the object's database, project path and working folder. Files use
		// their first owner, so they must have at least one.
		VeBComponent vebComp = null;
		VeBProject vebProject = CommonUtils.getActiveProject();
		boolean isVeB = false;
		if (newRec instanceof VeBFile ) {
			VeBFile vebFile = (VeBFile)newRec;			
			vebComp = (VeBComponent) vebFile.getOwners().get(0);			
		} else if (newRec instanceof DSCFile ) {
			
			DSCFile dscFile = (DSCFile)newRec;	
			vebComp = dscFile.getOwners().get(0).getVeBComponent();			
		} else if( newRec instanceof VeBComponent) {
			vebComp = (VeBComponent) newRec;
		} else if(newRec instanceof DSCComponent) {
			DSCComponent dscComp =(DSCComponent) newRec;
			vebComp = dscComp.getVeBComponent();			
		} else if(newRec instanceof VeBProject) {
			isVeB = true;
		}
		// A non-private component without a file prototype uses its own source-control base, path
		// and folder.
		if (vebComp != null	&& !vebComp.getIsPrivate() && !CommonUtils.hasFileProtoType(newRec)) {			
			ssObj.changeSSParam(vebComp.getSSBase(),vebComp.getSSPath(), vebComp.getDir());
		} else if (vebComp != null	&& vebComp.getIsPrivate() || isVeB ) {
			ssObj.changeSSParam(vebProject.getSsDBPath(),vebProject.getSsProjPath(),vebProject.getPath());
		}
	}
	/**
	 * Set the ssObj parameter class
	 */
	private static void setSSParams() {
		// Points the shared object at the project's working component when there is one, otherwise
		// at the project itself.
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent workComp = vebProject.getWorkingComponent();			
		if (workComp != null) {				
			ssObj.setSSWrkDir(workComp.getDir());
			ssObj.setSSDbPath(workComp.getSSBase());
			ssObj.setSSProjPath(workComp.getSSPath());					
		} else {
			ssObj.setSSWrkDir(vebProject.getPath());
			ssObj.setSSDbPath(vebProject.getSsDBPath());
			ssObj.setSSProjPath(vebProject.getSsProjPath());				
		}			
	}
	/**
	 * Locate - Shows the current node to user
	 * @param tableControl item selected item
	 */
	public static void onLocateSelected(Table tableControl) {		
		// Locates the selected row's object in the report's own window; nothing happens without a
		// selection.
		if (tableControl.getSelectionIndex() != -1) {	
			if (tableControl.getItem(tableControl.getSelectionIndex())!=null) {
				Object obj = tableControl.getItem(tableControl.getSelectionIndex()).getData();
				CommonUtils.locateFile(obj, fileRepParams.getWindow());
			}
		}
	}
	/**
	 * Show difference - Calls the source safe functionality
	 * @param tableControl selected item
	 * @param type 8 ->newer than working folder
	 * 				4 ->different(label) with currentlabel
	 * 				2 -> different with current
	 */
	public static void onShowDifferenceSelected(Table tableControl, int type) {
		if (tableControl.getSelectionIndex() != -1) {	
			if (tableControl.getItem(tableControl.getSelectionIndex())!=null) {
				VeBComponent vebComponent = null;

				StringBuffer fullPath = new StringBuffer();
				StringBuffer relativePath = new StringBuffer();

				Object obj = tableControl.getItem(tableControl.getSelectionIndex()).getData();
				SrcSafeObject ssObj = new SrcSafeObject();

				// Node type 1 is cast to VeBFile, 4 to VeBComponent, 64 to DSCFile and 128 to
				// DSCComponent.
				int nodeType = ssCmdtarget.getNodeType(obj);
				if (nodeType == 1) {
					VeBFile selectedFile = (VeBFile)obj;
					vebComponent = CommonUtils.getSelectedFileComponent(selectedFile,window);
					fullPath.append(selectedFile.getFullPath());
					// The component folder prefix is cut by length, keeping the leading separator.
					// Example: folder "/p/comp" (7 characters) and "/p/comp/src/a.c" give
					// "/src/a.c".
					relativePath.append(fullPath.substring(vebComponent.getDir().length()));
				}
				else if (nodeType == 4) {
					vebComponent = (VeBComponent)obj;
					relativePath.append(vebComponent.getFileName());
				}
				else if (nodeType == 64) {
					DSCFile selectedFile = (DSCFile)obj;
					vebComponent = CommonUtils.getSelectedFileComponent(selectedFile,window);
					fullPath.append(selectedFile.getFullPath());
					relativePath.append(fullPath.substring(vebComponent.getDir().length()));
				}
				else if (nodeType == 128) {
					DSCComponent selectedComp = (DSCComponent)obj;
					vebComponent =  CommonUtils.getSelectedFileComponent(selectedComp,window);
					fullPath.append(selectedComp.getFullPath());
					relativePath.append(fullPath.substring(vebComponent.getDir().length()));
				}
				String label =vebComponent.getSSLabel();
				// A plain difference (bit 2 without bit 4) compares against the current version,
				// so no label is sent. Example: type 2 gives null, while type 6 or 8 keeps the
				// component's label.
				if ((type & iSSDifferent) == iSSDifferent && (type&iSSDifferentLbl) != iSSDifferentLbl) {
					label = null;
				}			
				// The history entry and a fresh source-control object carry the item, label and
				// component paths into the version-difference dialog.
				SSHistory selectedSSHistory = new SSHistory();
				selectedSSHistory.setLabel(label);
				selectedSSHistory.setItemName(relativePath.toString());
				ssObj.setSSDbPath(vebComponent.getSSBase());
				ssObj.setSSProjPath(vebComponent.getSSPath());
				ssObj.setSSLabel(label);
				ssObj.setSSWrkDir(vebComponent.getDir());
				selectedSSHistory.setSrcSafeObject(ssObj);
				ShowHistoryDialog.handleVersionDiff(selectedSSHistory,null,window);
			}
		}
	}
	/**
	 * Loads the table with data
	 * @param tableItems data to be added to table items
	 */
	public void loadTableContents(Vector<ReportData> tableItems) {
		// Rows are appended in order. A folder row starts a group with count 0, and each later
		// non-folder row links to it and raises its count. Example: [F, a, b, G, c] gives F 2 and
		// G 1; rows before any folder get no parent.
		TableItem parentitem = null;
		for (ReportData reportData:tableItems) {
			TableItem item=null;item = new TableItem(table, SWT.NONE);
			item.setText(reportData.getItemInfo());
			item.setImage(SSImageProvider.getImage(reportData.getImage()));
			item.setData(reportData.getObject());
			if (reportData.getImage().equalsIgnoreCase("icons\\FileView\\folder.ico")) {
				parentitem = item;
				parentitem.setData("childCount", 0);
			} else if (parentitem!=null) {
				item.setData("parent",parentitem);	
				Integer x = (Integer)parentitem.getData("childCount");
				parentitem.setData("childCount", ++x);
			}
		}
	}

	/**
	 * The getItemCount() method returns the number of items contained in the receiver's list.
	 * @return item count
	 */
	public int getItemCount() {
		// Counts only the newest page's table.
		return table.getItemCount();		
	}

	/**
	 * Nothing to save; promptToSaveOnClose answers YES to close, and the workbench then calls this
	 * empty method.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Report windows cannot be saved under another name.
		return false;
	}
	public Table getTable() {
		return table;
	}
	public FileReportParams getFileRepParams() {
		return fileRepParams;
	}

	/**
	 * Sets the parameters of the current report
	 * @param fileRepParams parameters to initiate the SS functionality
	 */
	public static void setFileRepParams(FileReportParams fileRepParams) {
		SsStatusChildWnd.fileRepParams = fileRepParams;
	}
	public IWorkbenchWindow getWindow() {
		return window;
	}
	public static void setWindow(IWorkbenchWindow window) {
		SsStatusChildWnd.window = window;
	}
	
	// while a process is running, asks before closing and stops the process
	@Override
	public int promptToSaveOnClose() {
		// Returning CANCEL keeps the editor open and the process running; confirming stops the
		// process before the window closes.
		if(isProcess==true)
		{
			if (!MessageDialog.openQuestion(table.getShell(), "Visual eBIOS", "Project Management Option is in Progress. By closing the window will stop the process. Do you want to close?"))
			{
				return ISaveablePart2.CANCEL;
			}
			SSCmdTarget.stopProjectMgmtOptionsProcess();
		}
		return ISaveablePart2.YES;
	}

	@Override
	public boolean isDirty() {
		// Dirty only while a process runs, so only then does closing the window prompt.
		return isProcess;
	}

	public void setIsProcess(boolean isProcess)
	{
		// Set by the code that starts and ends the report process to switch the close prompt on
		// and off.
		this.isProcess = isProcess;
	}
	/**
	 * Static and shared by all windows; createTable passes it unchanged to startProcess.
	 */
	public static boolean notAsynchronous  = false;
	public static boolean isProjectLabel  = false;
}
