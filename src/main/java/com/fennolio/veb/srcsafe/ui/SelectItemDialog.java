/*
 * A JFace dialog lets the user browse the tree of the database open in the shared SrcSafeObject,
 * pick a component and confirm it. createDialogArea lays out a path label, a repo-path field with
 * an Apply button, the tree and a column of buttons, and fills the tree on demand through the
 * static SSProjectDialog helpers. Tree listeners keep fileDescp, the component path label and the
 * OK button's enabled state in step with the user's picks. The public fields filter and projDir
 * are read while the area is built, so they must be set before open. On OK, onOk either lets the
 * user pick a label from the component's history or, for dialog type 10, checks that the database
 * supports patching.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.IWorkbenchWindow;

public class SelectItemDialog extends Dialog{
	private Shell shell;
	
	private Label lblComponent;			
    private Label lblComponentPath;
    private Text txtRepoPath;
    private Tree treeSsPath;
    private Button btnDatabase;
    private Button btnOk;
    private Button btnCancel;
    private Button btnHelp;    
    /**
     * Shared singleton: the project path, label and database path written here stay on the
     * instance after the dialog closes.
     */
    public SrcSafeObject ssObj = SrcSafeObject.getInstance();
    public String wrkDir;
    public String projDir;
    /**
     * File pattern passed to every tree fill; the values "*.*" and "*.veb;*.cif" also decide
     * whether OK is enabled.
     */
    public String filter;
    public String label;
    public int options;
    Vector<String> cifFileNames; 
    private boolean isSSFile = false;
    /** Selected item path **/
    private String selectProjectPath = "";
    
    /**
     * The value 10 sends onOk down the patch branch; any other value runs label selection.
     */
    private int dialogType;
    
    /** Database path restored when the patch operation is refused **/
    private String dbPath = "";
    
    /**
     * Descriptor of the last selected tree item, or of the item reached by the difference-case
     * expansion; it stays null until one of these happens.
     */
    SSFileDescriptor fileDescp;
    
    /**
     * Used only when the tree is refilled after a database switch; the first fill always passes
     * false.
     */
    private boolean isWrite;
  		
	public SelectItemDialog(Shell parentShell, int dialogType) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogType = dialogType;		
	}
	
	/**
	 * This constructor leaves dialogType at 0, so OK always takes the history and label branch.
	 */
	public SelectItemDialog(Shell parentShell, IWorkbenchWindow window, Vector<String> cifFileNames) {
		super(parentShell);
		this.shell = parentShell;
		this.cifFileNames = cifFileNames;
	}
	
	/**
	 * Replaces the parent shell stored by the constructor with the dialog's own shell, so later
	 * setText and setSize calls resize and retitle the dialog window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Select Item on " + "\"" + ssObj.getSSDbPath() + "\"");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// lay out the dialog area in five columns
        GridLayout gridLayout = new GridLayout(5, false);
        gridLayout.marginWidth = 10;
        gridLayout.marginHeight = 10;
        gridLayout.horizontalSpacing = 6;
        gridLayout.verticalSpacing = 6;
        composite.setLayout(gridLayout);
        
        /** Component label and path label **/
        lblComponent = new Label(composite, SWT.NONE);        
        lblComponent.setText("Component:");
        
        // SWT.WRAP with a 300-pixel width hint makes long paths wrap onto more lines instead of
        // widening the dialog.
        lblComponentPath = new Label(composite, SWT.WRAP);        
        lblComponentPath.setText("");
        GridData gridData = new GridData();        
        gridData.verticalAlignment = SWT.TOP;
        gridData.widthHint = 300;
        gridData.horizontalSpan = 4;
        lblComponentPath.setLayoutData(gridData);
        
        lblComponent = new Label(composite, SWT.NONE);        
        lblComponent.setText("Repo Path:");
        
        txtRepoPath = new Text(composite, SWT.BORDER);        
        gridData_2 = new GridData();
        gridData_2.horizontalAlignment = GridData.FILL;
        gridData_2.widthHint = 250;
        gridData_2.grabExcessHorizontalSpace = true;
        gridData_2.horizontalSpan = 3;
        gridData_2.verticalAlignment = SWT.CENTER;
        txtRepoPath.setLayoutData(gridData_2);
                
        Button btnSelect = new Button(composite, SWT.CENTER);
        gridData = new GridData();
        btnSelect.setText("Apply");
        gridData = new GridData();
        gridData.widthHint = convertWidthInCharsToPixels(11);
        btnSelect.setLayoutData(gridData);
        btnSelect.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Refills the first root item using the repo path typed in the field, and passes
				// true so the fill expands. This assumes the tree already has a root item.
				TreeItem item = treeSsPath.getItem(0);            
                item.setImage(SSImageProvider.getImage("icons\\FileView\\fldr_opn.ico"));
                SSFileDescriptor fileDescp = (SSFileDescriptor)item.getData();
                // Clearing the child count first keeps the refill from adding duplicate children
                // under the item.
                item.setItemCount(0);                
                SSProjectDialog.fillTreeCtrl(treeSsPath,txtRepoPath.getText(), item, fileDescp, filter,true);
                item.setExpanded(true);
				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
        	
        });
        
      treeSsPath = new Tree(composite, SWT.BORDER);
      gridData_1 = new GridData(); 
      gridData_1.widthHint = convertWidthInCharsToPixels(50);
      gridData_1.heightHint = convertHeightInCharsToPixels(20);
      gridData_1.horizontalSpan = 4;
      gridData_1.verticalSpan = 8;
      treeSsPath.setLayoutData(gridData_1);
      // The static helper must hold this dialog's SrcSafeObject before populateTree runs, or it
      // would read another database.
      SSProjectDialog.SSObj = ssObj;
      SSProjectDialog.populateTree(treeSsPath, filter,false);
      // in the difference case, expand the tree to the project directory
      if(SSCmdTarget.isDifferenceCase && projDir != null && projDir.startsWith(ssObj.getSCRoot()))
      {
    	  SSFileDescriptor temp =null;
    	  TreeItem item = SSProjectDialog.fillTree(treeSsPath,filter, projDir.substring(ssObj.getSCRoot().length()), false);
    	if (item != null) {
    		temp = (SSFileDescriptor) item.getData();
    		fileDescp = temp;
    	}
      }
           
      // Children are loaded lazily: each expand clears the item and refills it from the database,
      // so the tree shows the current contents.
      treeSsPath.addListener(SWT.Expand, new Listener() {
            public void handleEvent (Event event) {
                TreeItem item = (TreeItem)event.item;
                item.setImage(SSImageProvider.getImage("icons\\FileView\\fldr_opn.ico"));
                SSFileDescriptor fileDescp = (SSFileDescriptor)item.getData();
                item.setItemCount(0);
                SSProjectDialog.fillTreeCtrl(treeSsPath,txtRepoPath.getText(), item, fileDescp, filter,false);
            }
        });
        
        // Collapsing also counts as choosing: the collapsed folder's path is shown, but fileDescp
        // is not changed.
        treeSsPath.addListener(SWT.Collapse, new Listener() {
            public void handleEvent(Event event) {
                TreeItem item = (TreeItem)event.item;
                item.setImage(SSImageProvider.getImage("icons\\FileView\\folder.ico"));
                SSFileDescriptor fd = (SSFileDescriptor)item.getData();
               
                lblComponentPath.setText(fd.getFilePath());
                lblComponentPath.getParent().layout();
                // Passing true to computeSize makes SWT measure again, so the shell grows to fit a
                // label that now wraps onto more lines.
                shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
            }
        });
        
        treeSsPath.addSelectionListener(new SelectionListener() {

          	public void widgetDefaultSelected(SelectionEvent e) {
	    	}

			public void widgetSelected(SelectionEvent e) {
				TreeItem ti=(TreeItem)e.item;				
				if(ti!=null){
					fileDescp = ((SSFileDescriptor)ti.getData());       				
				
				// OK is enabled when the path ends in .veb or .cif, when isSSFile is false and the
				// filter is "*.veb;*.cif", when the path has a dot and its status is not 8, or
				// when the filter is "*.*". For example, the folder "$/proj" with isSSFile true
				// and filter "*.veb;*.cif" leaves OK disabled.
				if(fileDescp.getFilePath().endsWith(".veb")|| fileDescp.getFilePath().endsWith(".cif") || (!isSSFile && filter.equalsIgnoreCase("*.veb;*.cif") )||(fileDescp.getFilePath().contains(".") && (fileDescp.getSSStatus() != 8))){
					btnOk.setEnabled(true);
				}else if(filter.equalsIgnoreCase("*.*"))
					btnOk.setEnabled(true);
				else
					btnOk.setEnabled(false);				
				
                lblComponentPath.setText(fileDescp.getFilePath());
                lblComponentPath.getParent().layout();
                shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
				}
			}
        	
        });
			
        btnDatabase = new Button(composite, SWT.NONE);
    	btnDatabase.setText("&Database...");
    	gridData = new GridData();        
    	gridData.widthHint = convertWidthInCharsToPixels(11);
    	btnDatabase.setLayoutData(gridData);
    	btnDatabase.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {						
			}

			@Override
			public void widgetSelected(SelectionEvent e) {				
				onSSDatabase();				
			}
		});
    	
    	btnOk = new Button(composite, SWT.NONE);
    	btnOk.setText("OK");
    
    	// This is the state before any selection: only the match-all filter lets OK work at once.
    	if(filter.equals("*.*"))
    		btnOk.setEnabled(true);
    	else
    		btnOk.setEnabled(false);
    	gridData = new GridData();        
    	gridData.widthHint = convertWidthInCharsToPixels(11);
    	gridData.verticalIndent = 60;
    	gridData.verticalSpan = 3;
    	btnOk.setLayoutData(gridData);    	    	
		btnOk.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				onOk();	
			}
		});
    	
    	btnCancel = new Button(composite, SWT.NONE);
    	btnCancel.setText("Cancel");
        gridData = new GridData();        
        gridData.widthHint = convertWidthInCharsToPixels(11);
        btnCancel.setLayoutData(gridData);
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
    	
        btnHelp = new Button(composite, SWT.NONE);
        btnHelp.setText("&Help");
        gridData = new GridData();        
        gridData.widthHint = convertWidthInCharsToPixels(11);
        btnHelp.setLayoutData(gridData);
        
        new Label(composite, SWT.NONE);
        
        new Label(composite, SWT.NONE);
        // In the difference case the project directory counts as already chosen, so OK is enabled
        // and the path is shown with no tree click.
        if(SSCmdTarget.isDifferenceCase && !projDir.trim().isEmpty()){
        	btnOk.setEnabled(true);
        	 lblComponentPath.setText(projDir);
             lblComponentPath.getParent().layout();
             shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
        }
               
        // The flag is static, so it is cleared here; otherwise the next dialog built would take
        // the difference-case branch too.
        SSCmdTarget.isDifferenceCase = false;
        CommonUtils.redrawRefresh(composite, shell);
		return composite;
	}
	
	/**
	 * Closes the current database and clears its path so openUI asks for a new one. On success the
	 * tree is emptied and filled again from the new database; on failure the old path is reopened.
	 * In both cases dbPath keeps the path that was active before the click, which the patch
	 * refusal in onOk reopens.
	 */
	public void onSSDatabase() {
		
		String ssPath = ssObj.getSSDbPath();
		ssObj.closeDb(true);		
		ssObj.setSSDbPath("");		
		boolean bRet = ssObj.openUI(false);
		if (bRet) {			
			treeSsPath.removeAll();			
			treeSsPath.redraw();
			//Update title and repopulate tree
			shell.setText("Select Item on " + "\"" + ssObj.getSSDbPath() + "\"");

			SSProjectDialog.populateTree(treeSsPath, filter,isWrite);

		} else {
			ssObj.setSSDbPath(ssPath);
			ssObj.openDB(false, "");
		}
		// Ensure that dbpath is updated
		dbPath = ssPath;

	}
	
	/**
	 * Left empty so JFace adds no button bar; the dialog area's own buttons stand in for it.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}
	
	private GridData gridData_1;
	private GridData gridData_2;
	
	private void onOk() {
		
		if(dialogType != 10){ //10 for Patch Operation 

		// type 0 with an empty file name asks for project history, and setProject(type == 0) below
		// marks it as such.
		int type = 0;
		String file = "";
		SSHistory ssHist = null;
		String label = "";
		Vector<SSHistory> historyList = null;

		SSHistoryOptions ssHisOpt = new SSHistoryOptions();
		ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();

		ssHisOpt.setIncludeLabel(true);

		/** Only show the label list **/
			ssHisOpt.setIncludeLabelOnly(true);

		ssHisOpt.setFromDateSpecified(false);
		ssHisOpt.setToDateSpecified(false);

		String componentPath = lblComponentPath.getText();
		// The repo path is inserted after "$/". For example, "$/a/b" with repo "r" becomes
		// "$/r/a/b". An empty field leaves the path unchanged.
		if(!txtRepoPath.getText().isEmpty()){			
			componentPath = componentPath.replace("$/", "$/" + txtRepoPath.getText() + "/");			
		}
		ssObj.setSSProjPath(componentPath);			
		// The label is reset to empty first, so an empty history or a cancelled pick leaves no
		// label from an earlier run.
		ssObj.setSSLabel(label);
		historyList = ssObj.getHistory(file, ssHisOpt, type);
		// Uses fileDescp when set, either by a tree selection or by the difference-case
		// expansion, and otherwise the shown component path.
		showHistDialogAttr.setFile(fileDescp != null ? fileDescp.getFilePath() : lblComponentPath.getText());

		// With no history the dialog closes with OK at once, and the label stays empty.
		if (historyList != null && !historyList.isEmpty()) {

			showHistDialogAttr.setHistoryList(historyList);
			showHistDialogAttr.setSrcSafeObject(ssObj);
			showHistDialogAttr.setProject(type == 0);
			
				showHistDialogAttr.setType(2);
		
			
			// Create a temp folder and delete it again
			String local = SrcSafeUtils.createTempDir();

			SrcSafeUtils.deleteDir(local, true);

			ShowHistoryDialog showHistoryDialog = new ShowHistoryDialog(null, null, showHistDialogAttr);
			showHistoryDialog.open();

			if (showHistoryDialog.getReturnCode() == Window.OK) {

				// Get the selected history entry
				ssHist = historyList.elementAt(showHistDialogAttr
						.getSelHistory());
				label = ssHist.getLabel(); //Get Selected Label
				ssObj.setSSLabel(label);
				okPressed();
			}
		} else {
			okPressed();
		}
		}
		else{
			// On refusal the dialog is cancelled and the database path saved by the last
			// onSSDatabase call is reopened. Nothing is reopened if the database was never
			// switched.
			if (SSCmdTarget.getInstance().checkPatchSupport(true)) {
				// In patch mode the shown path is the result, read back through
				// getSelectProjectPath; no label is chosen.
				selectProjectPath = lblComponentPath.getText();
				okPressed();
		}
			else{
				// The dialog closes before the error box opens, so the message shows with only the
				// parent window behind it.
				cancelPressed();
  			MessageDialog.openError(shell, "Visual eBios", "Patch operation is not permitted in this database.");
  			if (!dbPath.isEmpty()) {
  				ssObj.setSSDbPath(dbPath);
  				ssObj.openDB(false, "");
  			}
  		}
		}
	}
	
	/**
	 * Stays empty unless the patch branch of onOk accepted the selection.
	 */
	public String getSelectProjectPath() {
		return selectProjectPath;
	}
	
	/**
	 * Must be called before onSSDatabase runs to have any effect on the refilled tree.
	 */
	public void setisWrite(boolean isWrite){
		this.isWrite = isWrite;
	}
	
	/**
	 * Read only by the tree selection rule for the "*.veb;*.cif" filter.
	 */
	public void setIsSSFile(boolean isSSFile) {
		this.isSSFile = isSSFile;
	}
}
