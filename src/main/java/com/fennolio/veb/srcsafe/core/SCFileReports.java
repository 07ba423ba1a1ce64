/*
 * Shows source-control history reports inside a form editor, in one of two modes picked by the
 * static selectedComp. When it is set, a four-column table lists history for that one component.
 * When it is null, a tree lists the project's added, removed and updated components, and
 * double-clicking one loads its history on demand. Many fields are static, so setCmdTarget and
 * setSelectedComp must be called before a page is built, and every open instance shares them. A
 * right-click stores the chosen history in static fields that the menu actions read, and Create
 * Report writes the visible rows out as tab-indented text.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.ui.HistoryDetailsDialog;
import com.fennolio.veb.srcsafe.ui.SSImageProvider;
import com.fennolio.veb.srcsafe.ui.ShowHistoryDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.VeBStorage;
import com.fennolio.veb.views.VeBStorageEditorInput;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Because isDirty follows the isProcess flag, the workbench treats a running report as unsaved and
 * calls promptToSaveOnClose before it closes the editor.
 */
public class SCFileReports extends FormEditor implements ISaveablePart2 {
	/**
	 * Null selects project-tree mode and non-null selects single-component table mode; it is read
	 * when each page is built.
	 */
	private static VeBComponent selectedComp;
	private Table table;
	private static SSCmdTarget ssCmdtarget;
	/**
	 * Always refers to this object; addPages passes it to createTable as the editor to fill.
	 */
	private SCFileReports instance = this;
	private static  IWorkbenchWindow window;
	/**
	 * Stored as data on the matching context menu items.
	 */
	private static int ID_VIEW_FILE_MENU = 10;
	private static int ID_SHOW_DIFF_MENU = 20;
	private static int ID_GET_FILE_MENU = 30;
	private static int ID_DETAILS_MENU = 40;
	private static int ID_CREATE_REPORT_MENU = 50;
	/**
	 * Set by showContextMenu and read by the menu actions, including the static onGetFileSelected,
	 * so they act on the row last right-clicked.
	 */
	private static SSHistory selectedSSHistory;
	/**
	 * Built from the selected history's component in showContextMenu; onGetFileSelected takes the
	 * working directory and the file fetch from it.
	 */
	private static SrcSafeObject ssObj;
	/**
	 * Set through setIsProcess while a report runs; isDirty and promptToSaveOnClose use it to
	 * guard closing.
	 */
	private boolean isProcess=false;
	
	public  Tree tree;
	/**
	 * Project report data, with its added, removed and updated component lists, as returned by the
	 * command target; showTree reads it.
	 */
	private static  VeBProject project = null;
	/**
	 * Comma-split file masks and the component root directory that getReportForFile uses to filter
	 * and shorten file paths during a double-click load.
	 */
	private static String[] mask = null;
	private static String rootDir = null;
	
	/**
	 * Builds the control for the current mode, then adds it as the first page, titled from
	 * SsStatusChildWnd.
	 */
	protected void addPages() {
		createTable(instance);
		int index = addPage(getControl());
		setPageText(index, SsStatusChildWnd.getTitleName());
	}

	/**
	 * The widget is created here, but the data is loaded through asyncExec, so it runs after the
	 * page is added and the UI event in progress has finished. In table mode the command target is
	 * handed the editor so that appendList can fill its table.
	 */
	private void createTable(final SCFileReports scFileReport) {
		TableColumn column;
		if(selectedComp==null){
			window = ssCmdtarget.getWindow();
			tree = new Tree(scFileReport.getContainer(), SWT.BORDER);

			window.getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					project = ssCmdtarget.getProjectReport(scFileReport,CommonUtils.getActiveProject());
					showTree();
				}

			});
		}else {
			scFileReport.table = new Table(scFileReport.getContainer(), SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
			table = scFileReport.table;
			scFileReport.table.setHeaderVisible(true);
			column = new TableColumn(scFileReport.table, 8404992);
			column.setText("Date");
			// Widths are given in characters and turned into pixels for the table's font, for
			// example 50 characters for the date column.
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(scFileReport.table, 50));
			column = new TableColumn(scFileReport.table, 8404992);
			column.setText("Action");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(scFileReport.table, 60));
			column = new TableColumn(scFileReport.table, 8404992);
			column.setText("User");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(scFileReport.table, 35));
			column = new TableColumn(scFileReport.table, 8404992);
			column.setText("Comments");
			column.setWidth(VeBUIUtils.convertWidthInCharsToPixels(scFileReport.table, 140));			

			window = ssCmdtarget.getWindow();
			window.getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {					
					ssCmdtarget.getFileReport(scFileReport,selectedComp);			
				}

			});
			// Only the right button (button 3) opens the context menu; other buttons are ignored.
			scFileReport.table.addMouseListener(new MouseAdapter() {
				public void mouseUp(MouseEvent e) {
					if (e.button != 3)
						return;
					showContextMenu(e);
				}				
			});
			// Each selection updates the enabled state of the source-control and project menu
			// actions for the chosen row.
			scFileReport.table.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			public void widgetSelected(SelectionEvent arg0) {
				VeBSSActionManager.getDefault().checkAndEnableSSMenuActions(0, arg0.item);
				VeBSSActionManager.getDefault().checkAndEnableProjectMenuOptions(arg0.item);
			}
		});
		}
	}
	
	/**
	 * Returns whichever widget createTable built for the current mode; addPages and
	 * checkAndAddPage add that widget as the page.
	 */
	private Control getControl() {
		if (selectedComp == null)
			return tree;
		else
			return table;
	}
	
	/**
	 * Builds three category nodes. Each category node holds the report options, which lets the
	 * double-click handler recognise the component nodes directly under them. The handler then
	 * adds the component's own history and its matching files as children, and each file gets its
	 * histories as grandchildren.
	 */
	public void showTree() {
		//Get project report data
	Vector<VeBComponent> addedFiles = project.lstAddFile;
    Vector<VeBComponent> removedFiles = project.lstRemoveFile;
	Vector<VeBComponent> updatedFiles = project.lstUpdateFile;
	
	SSFileReportOptions fileReportRec = ssCmdtarget.getFileRepOptsForReport();
	
	// Every category gets the same options object, and the double-click handler takes its history
	// options from it.
	TreeItem parent1 = new TreeItem(tree, -1);
	parent1.setText("New Components Added");
	parent1.setData(fileReportRec);
	TreeItem parent2 = new TreeItem(tree, -1);
	parent2.setText("Existing Components Removed");
	parent2.setData(fileReportRec);
	TreeItem parent3 = new TreeItem(tree, -1);
	parent3.setText("Existing Components Updated");
	parent3.setData(fileReportRec);
	
	createChildNodes(parent1,addedFiles);
	createChildNodes(parent2,removedFiles);
	createChildNodes(parent3,updatedFiles);
	    
		tree.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent arg0) {
				
			}

			@Override
			public void mouseDown(MouseEvent arg0) {
				
			}

			@Override
			public void mouseDoubleClick(MouseEvent arg0) {
				SSTempFile ssTmp = SSTempFile.getInstance();
				Vector<String> iNames=null;
				TreeItem[] items = tree.getSelection();
				TreeItem item = items[0];
				// Only component nodes whose parent is a category node are loaded; category, file
				// and history nodes fall through here.
				if(item.getParentItem()==null || !(item.getParentItem().getData() instanceof SSFileReportOptions))
					return;
				SSFileReportOptions fileReportRec = (SSFileReportOptions)item.getParentItem().getData();
				TreeItem subCompChild;
				TreeItem childOfSubComp;
				Vector<SSHistory> histList=null;
				boolean status= true;				
				// A node that already has children was loaded before, so a second double-click
				// adds no duplicate rows.
				if(item.getItemCount()>0)
				  return ;
				VeBComponent comp;
			
				comp=(VeBComponent)item.getData();			
				//create a source control object for the component's database
					
				SrcSafeObject srcObj = new SrcSafeObject();
				srcObj.setSSDbPath(comp.getSSBase());
				srcObj.setSSProjPath(comp.getSSPath());
				srcObj.setSSLabel(comp.getSSLabel());
				srcObj.setSSWrkDir(comp.getDir());
				srcObj.openDB(true,SrcSafeObject.getInstance().getSSUser());
				
				// A mask such as "*.c,*.h" becomes two entries; when the temp file holds no mask,
				// the earlier mask value, or null, stays in use.
				if(ssTmp.getFileMask()!=null && ssTmp.getFileMask().trim().length()>0) {
					mask = ssTmp.getFileMask().split(",");
				}
				
				String projRoot = CommonUtils.getActiveProject().getProjLocation();
				// Adds a trailing separator only when it is missing, so "proj" and "proj/" both
				// join "mod/a" as "proj/mod/a" (with "/" as the separator).
				projRoot = projRoot.endsWith(File.separator)? projRoot : projRoot + File.separator;
				String fullPath = projRoot + comp.getLocalPath();				
				
				//use the project's component whose full path matches the item's local path
				for (VeBComponent temp : CommonUtils.getActiveProject().getComponents()) {
					if (temp.getFullPath().equals(fullPath)){
						comp = temp;				
					}
				}
				
				// Must be set before the file loop, because getReportForFile makes each file path
				// relative to it.
				rootDir = comp.getDir();
				//collect the component's file names matching the file mask
				iNames = new Vector<String>();
				for (VeBFile vebFile : comp.getFiles()) {
					iNames = getReportForFile( vebFile, iNames);
				}
				// The component's own history entries come first, as direct children of the
				// double-clicked node, which is the current selection.
				histList = srcObj.getHistory(comp.getFileName(),fileReportRec.getHistoryOptionsRecord(),0); 
				for(SSHistory histItem:histList) {
						subCompChild = new TreeItem(item.getParent().getSelection()[0], -1);				
						String[] itemInfo = histInfo(histItem);
						subCompChild.setText(itemInfo[1] + " by " + itemInfo[2] + " on " + itemInfo[0]);
						histItem.setVeBComponent(comp);
						histItem.setItemName(comp.getFileName());
						subCompChild.setData(histItem);							
				}
				// Returns history for all collected file names at once; it is matched back to each
				// file below by item name.
				histList = srcObj.getFileReports(iNames,fileReportRec,0,comp.getName());
				for(String fileName:iNames) {
					subCompChild = new TreeItem(item.getParent().getSelection()[0], -1);				
					
					subCompChild.setText(fileName);
					subCompChild.setImage(SSImageProvider.getImage("icons\\ModuleView\\file.ico"));
					for(SSHistory histItem:histList) {
						// Names are compared without regard to case, so "Main.C" matches a history
						// item "main.c".
						if (fileName.compareToIgnoreCase(histItem.getItemName())==0) {
							// status is reset for each entry and cleared only when that entry's
							// version exceeds the to-label.
							status = true;
							if(fileReportRec.getHistoryOptionsRecord().isFilterByLabel()) {
								if(histItem.getVersion()> ssCmdtarget.getToLabel()) {
									status = false;
								}
							}
							if(status) {								
								// The file node takes the last history kept for it, so a
								// right-click on the file acts on that entry.
								subCompChild.setData(histItem);
								childOfSubComp = new TreeItem(subCompChild, -1);				
								String[] itemInfo = histInfo(histItem);
								childOfSubComp.setText(itemInfo[1] + " by " + itemInfo[2] + " on " + itemInfo[0]);	
								histItem.setVeBComponent(comp);
								childOfSubComp.setData(histItem);
							}

						}
					}
				}
				
				
			}
			
		});
		
		tree.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				if (e.button != 3)
					return;
				showContextMenu(e);
			}
				
		});

		}

	/**
	 * Each label uses the local root if it is non-empty, otherwise the local path, otherwise the
	 * file name; the component is kept as item data for the double-click load.
	 */
	private void createChildNodes(TreeItem parent,Vector<VeBComponent> files ) {
		
		for ( VeBComponent comp : files) {
				TreeItem child = new TreeItem(parent, -1);
				if(comp.getLocalRoot()!=null && comp.getLocalRoot().isEmpty()==false)
				  child.setText(comp.getLocalRoot());
				else if(comp.getLocalPath()!=null && comp.getLocalPath().isEmpty()==false)
					child.setText(comp.getLocalPath());
				else
					child.setText(comp.getFileName());
				child.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
				child.setData(comp);
			
		}
	}
	/**
	 * Returns date, action, user and comment in that order, with an empty date string when no date
	 * is known. The comment is the non-blank check-in comment, else the label comment, else null.
	 * The tree labels use only the first three.
	 */
	private String[] histInfo(SSHistory histItem) {
		Date date = histItem.getDate();
		String[] info = new String[4];
		info[0] = date != null ? date.toString() : "";
		info[1] = histItem.getAction();
		info[2] = histItem.getUserName();
		if (histItem.getComment() != null
				&& histItem.getComment().trim().length() > 0) {
			info[3] = histItem.getComment();
		} else if (histItem.getLabelComment() != null) {
			info[3] = histItem.getLabelComment();
		}
		return info;
	}


	
	
	public SCFileReports getInstance() {
		return instance;
	}
	/**
	 * Works out the file's extension and, when any mask matches it, adds the path relative to
	 * rootDir to names. For a DSCFile the extension follows the last dot of the full path, "x/b.c"
	 * giving "c", and a path with no dot gives "". A DSCComponent is always treated as "inf". When
	 * mask is null, names is returned unchanged.
	 */
	private  Vector<String> getReportForFile(Object fileObj, Vector<String> names){
		boolean match =false;
		String fileType = "";
		String fullPath = "";
		if (fileObj instanceof VeBFile) {
			fileType = ((VeBFile) fileObj).getFileType();
			fullPath = ((VeBFile) fileObj).getFullPath();

		}else if (fileObj instanceof DSCFile) {
			fullPath = ((DSCFile) fileObj).getFullPath();
			if (fullPath.lastIndexOf(".") == -1)
				fileType = "";
			else {
				fileType = fullPath.substring(
						fullPath.lastIndexOf(".") + 1,
						fullPath.length());
			}
		} else if (fileObj instanceof DSCComponent) {
			fileType = "inf";				
			fullPath = ((DSCComponent) fileObj).getFullPath();
		}
		if (mask != null ) {
			for (int i = 0; i < mask.length; i++) {
				if (wildMatch(mask[i], fileType, false)) {
					match = true;
					break;
				}
			}
			if (match) {
				// The relative path has its slashes normalised by CoreUtils and one trailing
				// separator removed before it is stored.
				String tmp = VeBComponent.getRelativePath(rootDir,
						fullPath);
				tmp = CoreUtils.formatSlashInPath(tmp);
				if (tmp.endsWith(File.separator))
					tmp = tmp.substring(0, tmp.length() - 1);
				names.add(tmp);
			}
			return names;		
		}
		return names ;		
	}
	/**
	 * A mask of "*.*" or any mask ending in "*" matches everything; otherwise the mask must equal
	 * the extension or end with a dot and the extension, case-insensitively, so "*.H" matches "h"
	 * but "*.inc" does not match "c", and an empty extension matches no such mask. doGetList has
	 * no effect.
	 */
	private static boolean wildMatch(String mask, String extn,
			boolean doGetList) {
		String tmp;
		boolean resultCode = false;

		if (mask.equals("*.*")) {
			resultCode = true;
		} else if (mask.endsWith("*")) {
			resultCode = true;
		} else {

			tmp = mask.toLowerCase();

			if (extn.length() > 0 && (tmp.equals(extn.toLowerCase())
					|| tmp.endsWith("." + extn.toLowerCase()))) {
				resultCode = true;
			} else {
				resultCode = false;
			}
		}
		return resultCode;
	}

	/**
	 * Works out the mode from the widget that raised the event and builds a new popup menu each
	 * time. View File, Show Difference, Get File and Details are disabled when the row has no
	 * history. Create Report is always enabled and exports the whole widget.
	 */
	public void showContextMenu(final MouseEvent e) {
		SSHistory ssHistory=null;
		boolean menuEnable=true;
		// Final so the Create Report listener can capture it.
		final boolean isProjectReport;
		if(e.getSource() instanceof Tree){
			isProjectReport = true;
			tree = (Tree) e.getSource();
			TreeItem[] items = tree.getSelection();
			if(items!=null && items.length>0){
				TreeItem item = items[0];
				if(item.getData() instanceof SSHistory){
					ssHistory =(SSHistory)item.getData();
				} else {
					ssHistory = null;
				}
			}
		} else {
			isProjectReport = false;
			table  = (Table)e.getSource();		
			TableItem[] items = table.getSelection();
			if(items!=null && items.length>0){
				TableItem itemTable = items[0];
				// Component and file rows added by appendList carry no data, so for them ssHistory
				// stays null and the history actions are disabled.
				ssHistory = (SSHistory)itemTable.getData();
			}
		}

		if(ssHistory==null){
			menuEnable=false;
		} else {
			selectedSSHistory = ssHistory;
			// A fresh source-control object is attached to the history and kept in ssObj, so the
			// viewer, diff and Get File actions use the database settings of the history's
			// component.
			ssObj = new SrcSafeObject();
			VeBComponent vebComp = selectedSSHistory.getVeBComponent();
			ssObj.setSSDbPath(vebComp.getSSBase());
			ssObj.setSSProjPath(vebComp.getSSPath());
			ssObj.setSSLabel(vebComp.getSSLabel());
			ssObj.setSSWrkDir(vebComp.getDir());
			selectedSSHistory.setSrcSafeObject(ssObj);
		}
		Menu contextMenu;
		if(isProjectReport){
			 contextMenu = new Menu(tree.getShell(), SWT.POP_UP);
		}else{
			contextMenu = new Menu(table.getShell(), SWT.POP_UP);
		}
		MenuItem item = new MenuItem(contextMenu, SWT.PUSH);		
		
		item.setText("View File");
		item.setData(ID_VIEW_FILE_MENU);
		item.setEnabled(menuEnable);
		item.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
			public void widgetSelected(SelectionEvent arg0) {
				if (selectedSSHistory != null){
					ShowHistoryDialog.handleVersionView(selectedSSHistory,null,window);
				}
			}
		});	
		
		item = new MenuItem(contextMenu, SWT.PUSH);		
		item.setText("Show Difference");
		item.setData(ID_SHOW_DIFF_MENU);
		item.setEnabled(menuEnable);
		item.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
			public void widgetSelected(SelectionEvent arg0) {
				if(selectedSSHistory != null){
					ShowHistoryDialog.handleVersionDiff(selectedSSHistory,null,window);				
				}
			}
		});
		
		
		item = new MenuItem(contextMenu, SWT.PUSH);		
		item.setText("Get File");
		item.setData(ID_GET_FILE_MENU);
		item.setEnabled(menuEnable);
		item.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			public void widgetSelected(SelectionEvent arg0) {
				SCFileReports.onGetFileSelected();
			}
		});
		
		item = new MenuItem(contextMenu, SWT.PUSH);		
		item.setText("Details");
		item.setData(ID_DETAILS_MENU);
		item.setEnabled(menuEnable);
		item.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
			public void widgetSelected(SelectionEvent arg0) {		
				if(selectedSSHistory != null){
					HistoryDetailsDialog dialog = new HistoryDetailsDialog(window.getShell(),window,selectedSSHistory);
					dialog.open();	
				}
			}
		});
		
		new MenuItem(contextMenu, SWT.SEPARATOR);
		item = new MenuItem(contextMenu, SWT.PUSH);		
		item.setText("Create Report");
		item.setData(ID_CREATE_REPORT_MENU);
		item.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
			public void widgetSelected(SelectionEvent arg0) {
				if(isProjectReport){
					onCreateReportSelected(tree);
				} else {
					onCreateReportSelected(table);
				}
				
			}
		});
		// Mouse coordinates are relative to the widget and must be converted to display
		// coordinates to place the popup.
		if(isProjectReport)
			contextMenu.setLocation(tree.toDisplay(e.x, e.y));
		else
			contextMenu.setLocation(table.toDisplay(e.x, e.y));
		contextMenu.setVisible(true);
		}

	/**
	 * Nothing is saved, and isSaveAsAllowed returns false, since the report is only a view.
	 */
	public void doSave(IProgressMonitor monitor) {
	}

	public void doSaveAs() {
		
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public static VeBComponent getSelectedComp() {
		return selectedComp;
	}

	/**
	 * Static, so it takes effect for the next page built by createTable in any instance.
	 */
	public static void setSelectedComp(VeBComponent selectedComp1) {
		selectedComp = selectedComp1;
	}


	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}


	/**
	 * Must be set before any page is created, because createTable and showTree call this target at
	 * once.
	 */
	public static void setCmdTarget(SSCmdTarget cmdTg) {
		ssCmdtarget = cmdTg;
	}

	/**
	 * Adds rows in call order. First comes a folder row with the component name and, if one is
	 * set, its label in brackets, for example "Core [R1]". Each file name follows, then one
	 * four-column row for every history whose item name matches the file without regard to case.
	 * Each history gets the component so that the context menu can open its database.
	 */
	public  void appendList(VeBComponent component, Vector<String> names,Vector<SSHistory> historyList) {
		TableItem item,item1,item2;
		String path = component.getName();
		if(component.getSSLabel()!=null && component.getSSLabel().trim().length()>0){
			path = path + " ["+component.getSSLabel()+"]";
		}
		item = new TableItem(table, SWT.NONE);		
		item.setText(path);
		item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
		for(String fileName:names) {
			item1 = new TableItem(table, SWT.NONE);		
			item1.setText(fileName);
			item1.setImage(SSImageProvider.getImage("icons\\ModuleView\\file.ico"));
			for(SSHistory histItem:historyList) {
				if (fileName.compareToIgnoreCase(histItem.getItemName())==0) {
					Date date = histItem.getDate();
					item2 = new TableItem(table, SWT.NONE);
					String[] itemInfo = new String[4];
					itemInfo[0] = date != null ? date.toString() : "";
					itemInfo[1] = histItem.getAction();
					itemInfo[2] = histItem.getUserName();
					if (histItem.getComment() != null
							&& histItem.getComment().trim().length() > 0) {
						itemInfo[3] = histItem.getComment();
					} else if (histItem.getLabelComment() != null) {
						itemInfo[3] = histItem.getLabelComment();
					}
					item2.setText(itemInfo);
					item2.setData(histItem);
					histItem.setVeBComponent(component);
				}
			}
		}
	}

	public IWorkbenchWindow getWindow() {
		return window;
	}

	public void setWindow(IWorkbenchWindow window) {
		SCFileReports.window = window;
	}

	
	/**
	 * Fetches the chosen version into the working directory under the item's name. A non-empty
	 * label is passed as the version with the flag true. Otherwise the numeric version is used
	 * with the flag false, so version 7 is sent as "7". The fetch runs only if openUI(false)
	 * succeeds.
	 */
	public static void onGetFileSelected() {
		boolean bRes = true;
		String version,vebFile;
		if(selectedSSHistory == null)
			return;

		vebFile = ssObj.getSSWrkDir() + selectedSSHistory.getItemName();
		version = selectedSSHistory.getLabel();
		if((version == null) || (version.isEmpty())){
			version = String.valueOf(selectedSSHistory.getVersion());
			bRes = false;
		}
		if(ssObj.openUI(false))
			ssObj.getFileByVersion(selectedSSHistory.getItemName(), version, vebFile, bRes);
	}
	/**
	 * Builds plain text from the widget and opens it in the default editor for "out.txt". Table
	 * rows are four tab-separated columns, and every row whose data is not a VeBComponent, rows
	 * without data included, starts with a double tab. Tree output goes four levels deep, adding
	 * one tab per level.
	 */
	public void onCreateReportSelected(Control control){	
			StringBuffer table2Text=new StringBuffer();
			if(control instanceof Table){				
				TableItem[] tableItem = table.getItems();
				for(int i=0;i<tableItem.length;i++) {
					if(!(tableItem[i].getData() instanceof VeBComponent 	)) table2Text.append("\t\t");
						table2Text.append(tableItem[i].getText(0)+"\t\t" +
					tableItem[i].getText(1)+"\t\t" +
					tableItem[i].getText(2)+"\t\t" +
					tableItem[i].getText(3));
						table2Text.append('\n');
				}
			}else if(control instanceof Tree){				
				TreeItem[] treeItem = tree.getItems();
				for(int i=0;i<treeItem.length;i++) {
					// Category nodes hold report options, not components, so their titles are
					// always written.
					if(!(treeItem[i].getData() instanceof VeBComponent)){
						table2Text.append(treeItem[i].getText());
					}
					table2Text.append('\n');						
					
					TreeItem[] subItem = treeItem[i].getItems();
					for (TreeItem item : subItem) {
						table2Text.append("\t"+item.getText());
						table2Text.append('\n');
						
						TreeItem[] childItems = item.getItems();
						for (TreeItem child : childItems) {
							table2Text.append("\t\t"+child.getText());
							table2Text.append('\n');
							
							TreeItem[] grandChildItems = child.getItems();
							for (TreeItem histChild : grandChildItems) {
								table2Text.append("\t\t\t"+histChild.getText());
								table2Text.append('\n');
							}
						}
					}					
				}
			}
			VeBStorage vebStorage = new VeBStorage(table2Text.toString(), null, "out.txt");
			VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
			// The editor is picked by the name "out.txt", so whatever editor the workbench
			// associates with .txt files shows the report.
			IEditorDescriptor desc = PlatformUI.getWorkbench().
																getEditorRegistry().getDefaultEditor("out.txt");
			String editorId = desc.getId();
			
			IWorkbenchPage page = PlatformUI.getWorkbench().
																getActiveWorkbenchWindow().getActivePage();
			try {
				page.openEditor(vebStorageEditorInput,editorId);
			} catch (PartInitException e1) {
				VeBCorePluginActivator.getDefault().logPluginError(e1);
			}
																
	}
	/**
	 * If an editor titled "Source Control: File Report" (any case) is open, a new report page is
	 * added to it and activated. Otherwise a new editor with this class's id is opened, and its
	 * addPages builds the first page.
	 */
	public void checkAndAddPage(){
		IEditorReference iEditorRef = null;
		IEditorReference[] iEditorReferences;
		IWorkbenchPage page ;
		String pageTitle = "Source Control: File Report";
		IWorkbenchWindow  window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		page = window.getActivePage();
      
		iEditorReferences = page.getEditorReferences();	
		for (IEditorReference iEditorRef1 : iEditorReferences) {
			iEditorRef = iEditorRef1;
			if (iEditorRef.getTitle().equalsIgnoreCase(pageTitle)) {
				SCFileReports scFileReport = (SCFileReports) iEditorRef.getEditor(true);				
				createTable(scFileReport);
				// createTable updated this object's table, or its tree in project mode, so
				// getControl returns the widget that was just built.
				int index = scFileReport.addPage(getControl());
				scFileReport.setPageText(index, SsStatusChildWnd.getTitleName());
				scFileReport.setActivePage(index);
				iEditorRef.getPage().activate(iEditorRef.getPart(true));
				return;
			} 
		}
		VeBStorage vebStorage = new VeBStorage("", null, pageTitle);
		VeBStorageEditorInput vebStorageEditorInput = new VeBStorageEditorInput(vebStorage);
		
		try {
			page.openEditor(vebStorageEditorInput, "com.fennolio.veb.srcsafe.core.SCFileReports");
		} catch (PartInitException e1) {
			VeBCorePluginActivator.getDefault().logPluginError(e1);
		}
		

	}

	/**
	 * When no report is running, closing goes ahead without a question. While one runs, confirming
	 * stops the project process and allows the close; declining returns CANCEL and keeps the
	 * editor open.
	 */
	public int promptToSaveOnClose() {
		if(isProcess){
			if(MessageDialog.openQuestion(table.getShell(),
					"Visual eBIOS",
					"Files Report is in Progress. By closing the window will stop the process. Do you want to close?")){
				SSCmdTarget.stopProjectMgmtOptionsProcess();
				return ISaveablePart2.YES;
			}
			return ISaveablePart2.CANCEL;
		}
		return ISaveablePart2.YES;
	}

	/**
	 * Returns the running-report flag, not the presence of unsaved changes.
	 */
	public boolean isDirty() {
		return isProcess;
	}

	
	public void setIsProcess(boolean isProcess) {
		this.isProcess = isProcess;
	}
}
