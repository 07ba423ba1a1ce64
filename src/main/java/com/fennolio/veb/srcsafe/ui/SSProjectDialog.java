/*
 * A JFace dialog that lets the user pick or create a project folder in a source-control database,
 * browsed through the static SrcSafeObject. The dialog type picks one of two layouts: choose mode
 * lists entries matching "*.veb" and enables OK only on an entry ending in ".veb", while add mode
 * lists "*.*" and adds a project-name field and a Create button. The tree fills lazily: the root
 * is listed when the dialog area is built, and each folder is listed again from the database every
 * time it expands. On OK the chosen path is left in projDir or handed to SSObj.setSSProjPath.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SSProjectDialog extends Dialog {	
	private Shell shell;
	private Label lblWrkFolder;
	private Label lblSsCtrl;
	private Label lblSsPath;
	private Label lblProject;
	private Text txtWrkFolder;
	private Text txtProject;
	private Tree treeSsPath;	
	private Button btnOk;
	private Button btnCancel;
	private Button btnHelp;
	private Button btnCreate;

	/**
	 * Static and shared by every instance and by the static tree helpers; each constructor call
	 * replaces it, so the helpers use whichever database the latest dialog was given.
	 */
	public static SrcSafeObject SSObj;
	public String wrkDir;
	public String projDir;
	/**
	 * Set by configureShell and passed to every listing call made for this dialog.
	 */
	public String filter;
	public String label;
	/**
	 * Read when the dialog area is built, to prefill the name field and to decide whether Create
	 * starts enabled, so a caller must set it before open(); onSsCreateButton and okPressed
	 * overwrite it from the field.
	 */
	public String projName;
	public int options;
	/**
	 * In choose mode, the descriptor of the last selected tree item.
	 */
	SSFileDescriptor fileDescp;
	private int dialogType;
	/**
	 * False in choose mode and true otherwise; forwarded to getSSItems on every listing.
	 */
	private boolean isWrite;

	public SSProjectDialog(Shell parentShell, int dialogType, SrcSafeObject obj) {
		super(parentShell);
		shell = parentShell;
		this.dialogType = dialogType;
		SSObj = obj;
	}

	/**
	 * JFace calls this while creating the shell, before createDialogArea, so filter is already set
	 * when the tree is first populated.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
			this.shell.setText("Choose Project from \"" + SSObj.getSSDbPath() + "\"");
			filter = "*.veb";
		} else {
			this.shell.setText("Add Project to \"" + SSObj.getSSDbPath() + "\"");
			filter = "*.*";
		}
	}

	/**
	 * Widgets are added in row order into a two-column grid, each 380-wide control paired with a
	 * 60-wide button. Choose mode gives [folder label, OK], [folder text, Cancel], [prompt
	 * spanning both], [tree, Help]; add mode gives [project label, OK], [name text, Create], [path
	 * label, Cancel], [tree, Help].
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));
		GridData gd_lblWrkFolder;
		GridData gd_WrkFolder;
		GridData gd_WrkProject;
		
		if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
			lblWrkFolder = new Label(composite, SWT.NONE);
			lblWrkFolder.setText("Working &Folder:");
			gd_lblWrkFolder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_lblWrkFolder.widthHint = 380;
			lblWrkFolder.setLayoutData(gd_lblWrkFolder);
		} 
		else {
			lblProject = new Label(composite, SWT.NONE);
			gd_WrkProject = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_WrkProject.widthHint = 380;
			lblProject.setLayoutData(gd_WrkProject);
			lblProject.setText("Project:");
		}

		btnOk = new Button(composite, SWT.NONE);
		gd_lblWrkFolder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblWrkFolder.widthHint = 60;
		btnOk.setLayoutData(gd_lblWrkFolder);
		btnOk.setText("OK");
		
		btnOk.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				okPressed();
			}
		});

		if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
			txtWrkFolder = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
			gd_WrkFolder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_WrkFolder.widthHint = 380;
			txtWrkFolder.setLayoutData(gd_WrkFolder);	
			if(SSObj.getSSWrkDir() != null) {
				txtWrkFolder.setText(SSObj.getSSWrkDir());
			}
		}
		else {
			txtProject = new Text(composite, SWT.BORDER);
			gd_WrkProject = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_WrkProject.widthHint = 380;
			txtProject.setLayoutData(gd_WrkProject);	
			txtProject.setText(projName != null ? projName : "");
			
			// Create is enabled only while the trimmed name is non-empty, so typing "  " disables
			// it; the listener is added after the prefill, so only later edits reach it.
			txtProject.addModifyListener(new ModifyListener() {

				@Override
				public void modifyText(ModifyEvent e) {
					
					if(txtProject.getText().trim().length() > 0){
						btnCreate.setEnabled(true);
					} else {
						btnCreate.setEnabled(false);
					}
				}				
				
			});
		}
		
		if(dialogType == SSConstants.ID_ADD_TO_SS) {
			btnCreate = new Button(composite, SWT.NONE);
			gd_lblWrkFolder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_lblWrkFolder.widthHint = 60;
			btnCreate.setLayoutData(gd_lblWrkFolder);
			btnCreate.setText("Create");
			if(projName == null || projName.isEmpty())
				btnCreate.setEnabled(false);
			btnCreate.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

				@Override
				public void widgetSelected(SelectionEvent e) {
					onSsCreateButton();
				}
			});

			lblSsPath = new Label(composite, SWT.NONE);
			GridData gd_lblSsPath = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			gd_lblSsPath.widthHint = 380;
			lblSsPath.setLayoutData(gd_lblSsPath);
			// In add mode the path label starts at the repository root and is updated by tree
			// selection and by a successful create.
			lblSsPath.setText(SSObj.getSCRoot());
		}
	
				
		btnCancel= new Button(composite, SWT.NONE);
		gd_lblWrkFolder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblWrkFolder.widthHint = 60;
		btnCancel.setLayoutData(gd_lblWrkFolder);
		btnCancel.setText("Cancel");
	
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
		});
		
		if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
			lblSsCtrl = new Label(composite, SWT.NONE);
			lblSsCtrl.setText("Source Control &Project to use:"); 
			GridData gridData = new GridData();
			gridData.widthHint = 180;
			gridData.horizontalSpan = 2;
			lblSsCtrl.setLayoutData(gridData);
			lblSsPath = new Label(composite, SWT.NONE);
			GridData gd_lblSsPath = new GridData();
			// The label still exists so the tree handlers can store a path in its text for
			// okPressed to read, while exclude keeps it from taking a grid cell.
			gd_lblSsPath.exclude = true;
			lblSsPath.setLayoutData(gd_lblSsPath);
			lblSsPath.setVisible(false);
		}
		
		treeSsPath = new Tree(composite, SWT.BORDER);
		GridData gd_treeSsPath = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Tree height is thirteen character rows in the dialog font.
		gd_treeSsPath.heightHint = convertHeightInCharsToPixels(13);
		gd_treeSsPath.widthHint = 380;
		treeSsPath.setLayoutData(gd_treeSsPath);	
		treeSsPath.setItemCount(0);
		isWrite = dialogType == SSConstants.ID_CHOOSE_PROJECT ? false : true;
		// Does nothing when SSObj is null or not open, leaving the tree empty.
		populateTree(treeSsPath, filter, isWrite);
		
		btnHelp = new Button(composite, SWT.NONE);
		gd_lblWrkFolder = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_lblWrkFolder.widthHint = 60;
		btnHelp.setLayoutData(gd_lblWrkFolder);
		btnHelp.setText("&Help");
		
		btnHelp.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				
			}
		});
		
		
		treeSsPath.addListener(SWT.Expand, new Listener() {
			
			public void handleEvent(Event event) {
				expandTreeItem((TreeItem)event.item);
			}
		});
		
		// On collapse the folder icon returns to closed; in choose mode the label also takes the
		// collapsed folder's path, so OK would return that folder.
		treeSsPath.addListener(SWT.Collapse, new Listener() {
			
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem)event.item;
				item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));

				if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
					SSFileDescriptor fileDescp = (SSFileDescriptor)item.getData();
					lblSsPath.setText(fileDescp.getFilePath());
				}
			}
		});
		
		// Every selection rewrites the path label, which okPressed reads in choose mode; OK is
		// enabled there only for a path ending in ".veb".
		treeSsPath.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				TreeItem selectedItem = (TreeItem) e.item;
				
				if(dialogType == SSConstants.ID_CHOOSE_PROJECT){				
					if(selectedItem != null) {
						fileDescp = (SSFileDescriptor)selectedItem.getData();
					
						if(fileDescp.getFilePath().endsWith(".veb")){
							btnOk.setEnabled(true);
						}else{
							btnOk.setEnabled(false);
						}
						lblSsPath.setText(fileDescp.getFilePath());
					}
				} else {
					lblSsPath.setText(((SSFileDescriptor)selectedItem.getData()).getFilePath());
				}	
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// Tab order follows the visible controls of each mode; the hidden path label is left out.
		if(dialogType == SSConstants.ID_CHOOSE_PROJECT)
			composite.setTabList(new Control[] {txtWrkFolder, treeSsPath, btnOk, btnCancel, btnHelp});
		else
			composite.setTabList(new Control[] {txtProject, treeSsPath, btnCreate, btnOk, btnCancel, btnHelp});

		CommonUtils.redrawRefresh(composite, shell);
		return composite;
	}
	
	/**
	 * Clearing the item count disposes any existing children, including the placeholder, so each
	 * expansion relists the folder from the database instead of adding duplicates.
	 */
	public void expandTreeItem(TreeItem treeItem) {
		TreeItem item = treeItem;
		item.setImage(SSImageProvider.getImage("icons\\FileView\\fldr_opn.ico"));
		SSFileDescriptor fileDescp = (SSFileDescriptor)item.getData();
		item.setItemCount(0);
		fillTreeCtrl(treeSsPath, item, fileDescp, filter, isWrite);				
	}

	/**
	 * Returns true when the folder was created or already exists, and false when nothing is
	 * selected, the database is not open, the user declines, or createProject fails.
	 */
	public boolean onSsCreateButton() {
		boolean res = false;
		SSFileDescriptor newFileDes = null;
		TreeItem newItem;
		TreeItem[] selection = treeSsPath.getSelection();
		TreeItem selectedItem = selection.length > 0 ? selection[0] : null;
		if(selectedItem != null && SSObj != null && SSObj.isOpened()) {
			projDir = ((SSFileDescriptor)selectedItem.getData()).getFilePath();
			// The bare root "$" becomes "$/" so the later concatenation gives "$/Name".
			if(projDir.equals("$"))
				projDir = projDir.concat("/");
			projName = txtProject.getText();
			if((newItem = findProject(selectedItem, projName)) == null) {
				boolean showConfirmationDlg;
				// Starts at 0 so creation goes ahead when no confirmation is shown; with the
				// dialog shown, only a result of 0 proceeds.
				int IDOK = 0;
				showConfirmationDlg = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowAddWarning");
				if(showConfirmationDlg) {
					COOWarningDialog confirmationDialog = new COOWarningDialog(null, SSConstants.ID_SSADD_DIR);
					String  message = "Are you sure you want to create a new folder \"" +
							projName + "\" under " +
							projDir + "?";
					confirmationDialog.setMessage(message);
					IDOK = confirmationDialog.open();					
				}
				if(IDOK == 0) {
					if(SSObj.createProject(projDir, projName)) {

						newFileDes = new SSFileDescriptor(projName);
						// Parent path plus "/" plus name with doubled slashes collapsed, e.g.
						// "$/A/" and "B" give "$/A//B", then "$/A/B".
						newFileDes.setFilePath((((SSFileDescriptor)selectedItem.getData()).getFilePath() +
								"/" + projName).replace("//", "/"));

						newFileDes.setSSStatus(8);			
						newItem = new TreeItem(selectedItem, SWT.NONE);

						newItem.setText(projName);
						newItem.setData(newFileDes);
						newItem.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
						newItem.setExpanded(true);		
						res = true;
					}
				}
			}
			else{
				// An existing child with the same name, compared ignoring case, counts as success,
				// so that folder becomes the project path.
				String message = "An item with the name " + projDir + "/"+ newItem.getText() + " already exists";
				MessageDialog.openWarning(shell, "VisualeBios", message);
				res = true;
			}
			if(res) {
				// Expanding relists the parent from the database, which disposes the item created
				// above, so the new folder is found again by name instead of reusing newItem.
				if(!selectedItem.getExpanded()) {
					expandTreeItem(selectedItem);
					selectedItem.setExpanded(true);
					treeSsPath.setSelection(findProject(selectedItem, projName));
				}
				else
					treeSsPath.setSelection(newItem);

				// Ensures one separator, so "$/" with "Foo" gives "$/Foo" and "$/A" gives
				// "$/A/Foo".
				if(!projDir.endsWith("/") && !projDir.endsWith("\\")) {
					projDir = projDir + "/";
				}
				SSObj.setSSProjPath(projDir + projName);
				if(newFileDes != null)
					lblSsPath.setText(newFileDes.getFilePath());
				// Clearing the field fires the modify listener, which disables Create.
				txtProject.setText("");
			}
			return res;
		}
		return false;
	}
	
	/**
	 * Returns the first direct child whose text equals projName ignoring case, or null; only
	 * direct children are searched, not deeper levels.
	 */
	public TreeItem findProject(TreeItem item, String projName) {

		TreeItem childItem = null;
		TreeItem[] children = item.getItems();

		String sProjName;
		if(children.length >0) {
			for(int i=0;i<children.length;i++) {
				TreeItem curItem = children[i];
				if(curItem != null) {
					sProjName = curItem.getText();
					if(sProjName.equalsIgnoreCase(projName)) {
						childItem = curItem;
						break;
					}

				}
			}
		}
		return childItem;
	}
	
	/**
	 * Left empty so no standard button bar is added; OK, Cancel and Help are placed in the grid
	 * instead.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}
	
	@Override
	public void okPressed() {
		if(dialogType == SSConstants.ID_CHOOSE_PROJECT) {
			projDir = lblSsPath.getText();
		} else {
			// With a name typed, OK first creates or finds that folder and keeps the dialog open
			// if that returns false; with an empty name the selected item's path is used.
			boolean quit = false;
			projName = txtProject.getText();
			if(projName.isEmpty())
				quit = true;
			else
				if(!onSsCreateButton())
					return;
			if(quit) {
				// Reads the first selected tree item; a trailing "/" is added, so "$/A" becomes
				// "$/A/".
				String selectedPath = ((SSFileDescriptor)treeSsPath.getSelection()[0].getData()).getFilePath();
				if(selectedPath != null && !selectedPath.endsWith("/"))
					selectedPath = selectedPath + "/"; 

				if(selectedPath != null && !selectedPath.isEmpty()){
					String sctype = SSObj.getSCType(null);
					if(sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
						// For the two types checked here, drops as many leading characters as the
						// root string has, so a path starting with the root becomes relative to
						// it.
						selectedPath = selectedPath.substring(SSObj.getSCRoot().length());
					}		
					SSObj.setSSProjPath(selectedPath);
				}
			}
		}
		super.okPressed();
	}
	
	public static void populateTree(Tree treeSsPath, String filter, boolean isWrite)
	{  		
		
		if(SSObj != null && SSObj.isOpened()) {	
			populateTree(treeSsPath, false, filter, isWrite);
		}	
	}

	/**
	 * Builds a descriptor for the root with status 8 and the root as its name, inserts it as the
	 * selected top-level item, then lists its children and expands it.
	 */
	public static void populateTree(Tree treeSsPath, boolean showFile,String filter, boolean isWrite)
	{
		SSFileDescriptor fileDescp = new SSFileDescriptor(SSObj.getSCRoot());
		fileDescp.setSSStatus(8);
		fileDescp.setItemName(SSObj.getSCRoot());
		TreeItem parentNode = insertItem(treeSsPath, null, fileDescp, true);
		if(!parentNode.getExpanded()) {
			fillTreeCtrl(treeSsPath, parentNode, fileDescp, filter, isWrite); 
			parentNode.setExpanded(true);
		}
	}

	/**
	 * Walks projDir one segment at a time from the first top-level item, so "A/B/f" visits A, then
	 * B, then f, matching child text ignoring case. Folders (status 8) are relisted, expanded,
	 * selected and descended into; a match with status 1, 2 or 4 is selected and returned. Returns
	 * null when the path ends at a folder or a segment is not found.
	 */
	public static TreeItem fillTree(Tree treeSsPath, String filter, String projDir, boolean isWrite) {
		String path;

		TreeItem treeItem = treeSsPath.getItem(0);
		TreeItem items[] = null;

		// Walk the tree one path segment at a time, expanding folders on the way
		while(!projDir.isEmpty()) {
			path = "";
			if(projDir.contains("/")) {
				path = projDir.substring(0,projDir.indexOf("/"));
				projDir = projDir.substring(projDir.indexOf("/") + 1);
			} else {
				path = projDir;
				projDir = "";
			}
			items = treeItem.getItems();
			boolean find = false;
			for(TreeItem item: items) {
				if(item.getText().equalsIgnoreCase(path)) {
					find = true;
					SSFileDescriptor fileDescp = (SSFileDescriptor) item.getData();
					if(fileDescp.getSSStatus() == 8) {
						item.setImage(SSImageProvider.getImage("icons\\FileView\\fldr_opn.ico"));
						item.setItemCount(0);
						fillTreeCtrl(treeSsPath, item, fileDescp, filter, isWrite); 				
						item.setExpanded(true);
						treeSsPath.setSelection(item);
						treeItem = item;
					}else if(fileDescp.getSSStatus() == 1 || fileDescp.getSSStatus() == 2 
							|| fileDescp.getSSStatus() == 4) {
						treeSsPath.setSelection(item);
						return item;
					}
					break;
				}

			}
			if(!find) {
				// An unmatched segment clears this shared flag before the walk stops.
				SSCmdTarget.isDifferenceCase = false;
				break;
			}
		}
		return null;
	}

	public static void fillTreeCtrl(Tree treeSsPath, TreeItem parentNode, SSFileDescriptor fileDes, String filter, boolean isWrite)
	{
		// A null list adds nothing; otherwise status-8 items are inserted before all others, each
		// group keeping the order getSSItems returned.
		Vector<SSFileDescriptor> ssFileList = SSObj.getSSItems(fileDes.getFilePath(), 15, filter, null, isWrite);

		if(ssFileList != null) {

			Vector<SSFileDescriptor> ssFileListTemp = new Vector<SSFileDescriptor>();

			// Folders first, then the remaining items
			for(SSFileDescriptor fileDescp : ssFileList)
			{
				if(fileDescp.getSSStatus() == 8)
					insertItem(treeSsPath, parentNode, fileDescp, false);
				else
					ssFileListTemp.add(fileDescp);
			}
			for(SSFileDescriptor fileDescp : ssFileListTemp)
			{
				insertItem(treeSsPath, parentNode, fileDescp, false);
			}
		}
	}
	
	public static void fillTreeCtrl(Tree treeSsPath, String repoPath, TreeItem parentNode, SSFileDescriptor fileDes, String filter, boolean isWrite)
	{
		String repoDir = fileDes.getFilePath();
		// When repoPath is given and absent from the descriptor path, it is inserted after each
		// "$", e.g. "$/A" with "R" lists "$/R/A"; only the listing path changes, since children
		// still take their paths from the parent item.
		if(!repoPath.isEmpty() && !fileDes.getFilePath().contains(repoPath))
			repoDir = repoDir.replace("$", "$/"+repoPath);
		Vector<SSFileDescriptor> ssFileList = SSObj.getSSItems(repoDir, 15, filter, null, isWrite);

		if(ssFileList != null) {

			Vector<SSFileDescriptor> ssFileListTemp = new Vector<SSFileDescriptor>();

			for(SSFileDescriptor fileDescp : ssFileList)
			{
				if(fileDescp.getSSStatus() == 8)
					insertItem(treeSsPath, parentNode, fileDescp, false);
				else
					ssFileListTemp.add(fileDescp);
			}
			for(SSFileDescriptor fileDescp : ssFileListTemp)
			{
				insertItem(treeSsPath, parentNode, fileDescp, false);
			}
		}
	}

	/**
	 * Sets the descriptor's file path as a side effect: a root item takes the repository root and
	 * becomes the selection, while a child takes its parent item's path plus "/" plus its name,
	 * with "//" collapsed. Descriptors must already be attached to their parent items, as each
	 * child path is built from the parent's data.
	 */
	public static TreeItem insertItem(Tree treeSsPath, TreeItem treeItem, SSFileDescriptor fileDesp, boolean isRoot)
	{
		int piType = fileDesp.getSSStatus();
		TreeItem item;
		if(isRoot) {
			item = new TreeItem(treeSsPath, SWT.NONE);
			fileDesp.setFilePath(SSObj.getSCRoot());
			treeSsPath.setSelection(item);
		} else {
			String sFilePath;
			SSObj.getSCType(null);
			char fileSeparator = '/';
			sFilePath = ((SSFileDescriptor)treeItem.getData()).getFilePath() + fileSeparator + fileDesp.getItemName();
			sFilePath = sFilePath.replace("//", "/");
			fileDesp.setFilePath(sFilePath);
			item = new TreeItem(treeItem, SWT.NONE);
		}
		item.setText(fileDesp.getItemName());
		if(piType == 8) {
			item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
		}
		else if(piType == 4) {
			item.setImage(SSImageProvider.getImage("icons\\ModuleView\\ss_checkout.jpg"));
			item.setExpanded(false);
		}
		else {
			item.setImage(SSImageProvider.getImage("icons\\ModuleView\\file.ico"));
			item.setExpanded(false);
		}
		item.setData(fileDesp);
		// Placeholder child so that folders show an expand arrow before they are filled
		if(!isRoot && piType == 8)
			new TreeItem(item, SWT.NONE); 
		return item;
	}
}
