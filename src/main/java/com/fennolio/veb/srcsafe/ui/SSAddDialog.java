/*
 * Drives one modal dialog that lists source-control file records and lets the user choose which
 * ones an add, check-in, check-out, undo check-out, delete, get-latest or get-by-label operation
 * acts on, together with comments, options, file origins and a license type. Callers set nameList,
 * the optional component-to-files map, COO support and the label before opening. createDialogArea
 * then builds an optional component pane, the file table and the buttons, and fills the table
 * through loadFileNames. Check events keep each record's action flag and nameList in step with the
 * table, while the highlighted rows drive the file-origin list. onOK prunes the unchosen records,
 * settles the flags and the comment, and closes; callers then read the public fields.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

/**
 * Serves as the SelectionListener for every push button whose widget data is an Integer id, and as
 * the ICheckStateListener of the file table; other controls use their own anonymous listeners.
 */
public class SSAddDialog extends Dialog implements SelectionListener, ICheckStateListener {
	
	/**
	 * Replaced in configureShell by the dialog's own shell, so later message boxes, the progress
	 * dialog and child dialogs are parented to this dialog rather than to the caller's window.
	 */
	private Shell shell;
	private Text listComments;
	private CheckboxTableViewer chkBoxFileName;
	private Combo componentCombo;
	private Label lblFiles;
	private Label lblComments;
	private Label numOfFilesSel=null;
	private Button chkBtnLocalCopy;
	private Button btnOk;
	private Button btnCancel;
	private Button btnBack;
	private Button btnSelectAll;
	private Button btnClearAll;
	private Button btnAdvanced;
	private Button btnDiff;
	private Button chkBtnCheckOut;
	private Button chkBtnDestroy;
	/**
	 * Holds one of the SSConstants operation ids; it selects the title, the controls created, the
	 * tab order and the rules for which rows start checked.
	 */
	int dialogType;
	/**
	 * Rows currently highlighted in the file table, which are not the same as the checked rows;
	 * the origin buttons, updateOrginList and checkStateChanged act on the records behind these
	 * rows.
	 */
	private TableItem[] selectedItems;
	private Button chkBtnApplyAll;
	private Button btnCOOAdvanced;
	private Button btnCOOAdd;
	private Button btnCOORemove;
	private Button btnCOOSuggest;
	/**
	 * Records currently chosen for the operation; the caller's vector is held by reference,
	 * changed in place by the check handlers and onOK, and read by the caller after OK.
	 */
	public Vector<AddToSSRec> nameList;
	public SrcSafeObject ssObject;
	public int addItemKind;
	/**
	 * Option bits handed back to the caller; written by updateFlags, the advanced dialog, the
	 * local-copy checkbox and onOK for check-out.
	 */
	public int flags;
	public int type;
	/**
	 * Used by addComponentToList as the running row number while component rows are appended; Back
	 * resets it to 0.
	 */
	public int index;
	public String addRootItem;
	public String comments="";
	public String label;
	public String msgBody;
	public String title;
	public String chDoc;
	public String issueNo;
	public String symptom;
	public String solution;	
	public boolean isCOOSupport;
	public boolean hasCOOChanges;
	public boolean isCheckedOut;
	public boolean forceDontGetLocal;
	public VeBProject vebProject;

	public static final int BUTTON_SELECT_ALL_ID = 10;
	public static final int BUTTON_ADVANCED_ID = 20;
	public static final int BUTTON_DIFFERENCE_ID = 30; 
	public static final int BUTTON_OK_ID = 40; 
	public static final int BUTTON_APPLY_ALL_ID = 50; 
	public static final int BUTTON_COO_ADVANCED_ID = 60;
	public static final int BUTTON_COO_ADD_ID = 70;
	public static final int BUTTON_COO_REMOVE_ID = 80;
	public static final int BUTTON_COO_SUGGEST_ID = 90;
	public static final int BUTTON_CLEAR_ALL_ID = 100;
	public static final int BUTTON_BACK_ID = 110;
	public static final int BUTTON_LICENSE_ID = 110;
	private boolean bCOOSupport=false;
	private boolean bCOOApplyAll=false;
	private boolean addFiles=false;
	/**
	 * Static, so every instance of the dialog sees the list passed to the most recent
	 * setCOOSupport call; the Add popup offers one checkbox per entry.
	 */
	private static Vector<String> masterCOOList;
	private List list;
	/**
	 * Mirrors the items of the origin list widget so membership tests need no widget scan;
	 * updateList, Remove and updateOrginList keep the two in step.
	 */
	private Vector<String> originList;
	Group group;
	Group group_License;
	private Combo comboLicense;
	private Button btnLicense;
	
	
	String[] licenseType = { "AMI Copyright",
			                 "Contract Controlled",
			                 "Third Party Licensing" };
	/**
	 * Maps a component reference name to that component's file records; when non-null the dialog
	 * works per component and the file table shows one component's records at a time.
	 */
	private Map<String, Vector<AddToSSRec>> mapComponentVsFiles=null;
	/**
	 * Parallel to the rows of componentList, or to the entries of componentCombo for add: entry i
	 * is the reference name for row i, so every index read from those widgets is looked up here.
	 */
	private ArrayList<String> compRefName = new ArrayList<String>();
	/**
	 * Set when the selection is a component or group and a map is given; loadFileNames then checks
	 * rows purely by membership in nameList.
	 */
	private boolean isComponentSelected =false;
	SSCommentsDialog commentsdlg=null;
	private Composite compComposite;
	private Composite fileComposite ;
	private Text componentText;
	private CheckboxTableViewer componentList ;
	private GridData gd_compComposite;
	private Label seperator;
	/**
	 * Row of componentList whose files the table shows; set by addComponentToList while rows are
	 * built and by setComponentFiles on each selection.
	 */
	private int selectionIndex =0;
	private Button btnFind;
	/**
	 * Reference names whose origins updateCOO has already loaded, so that load runs at most once
	 * per component for this dialog.
	 */
	ArrayList<String> cooUpdatedList=new ArrayList<String>();
	private ArrayList<String> refList = new ArrayList<String>();
	
	/**
	 * Constructor which creates new shell
	 * @param parent shell
	 * @param dialogType
	 */
	public SSAddDialog(Shell parent, int dialogType) {
		super(parent);
		shell = parent;
		this.dialogType = dialogType;
		// The shared SrcSafeObject carries the working directory, database and project paths that
		// the diff and status calls use.
		ssObject=SrcSafeObject.getInstance();
		vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
	}

	/**
	 * Method to set the shell text based on the dialog type 
	 */
	protected void configureShell(Shell newShell) {
		// The title is chosen once when the shell is configured; an unmatched dialogType leaves it
		// empty.
		super.configureShell(newShell);
		shell = newShell;
		if(dialogType == SSConstants.ID_ADD_TO_SS) {
			shell.setText("Add to Source Control");
		}
		else if(dialogType == SSConstants.ID_CHECK_IN) {
			shell.setText("Check in file(s)");
		}
		else if(dialogType == SSConstants.ID_CHECK_OUT) {
			shell.setText("Check out file(s)");
		}
		else if(dialogType == SSConstants.ID_DEL_FROM_SS) {
			shell.setText("Delete file(s) from Source Control");
		}
		else if(dialogType == SSConstants.ID_GET_LATEST_VERSION) {
			shell.setText("Get Latest Version");
		}
		else if(dialogType == SSConstants.ID_UNDO_CHECK_OUT){
			shell.setText("Undo Check Out");
		}
		else if(dialogType == SSConstants.ID_GET_BY_LABEL){
			// The get-by-label title embeds the trimmed label, so setLabel must be called before
			// open; a null label leaves only the prefix.
			shell.setText("Get by Label: " + (getLabel()!=null?getLabel().trim():""));
		}
	}

	/* Method which create Gui elements of Add Source Control Dialog
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {

		// With a component map and check-out, undo or check-in, the parent grid gets three
		// columns, filled in order by the component pane, the vertical separator and the file
		// pane.
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		boolean collectStatus=false;
		boolean isFileCheck=false;
		if(mapComponentVsFiles!=null && (dialogType == SSConstants.ID_CHECK_OUT || dialogType == SSConstants.ID_UNDO_CHECK_OUT || dialogType == SSConstants.ID_CHECK_IN)){
			parentComposite.setLayout(new GridLayout(3, false)); 
			//Create a component List
			createComponentList(parentComposite);
		}
		// The file pane is a five-column grid and every control below lands in creation order, so
		// the filler labels exist only to keep columns aligned.
		fileComposite = new Composite(parentComposite, SWT.BORDER);
		GridData gd_fileComposite = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		fileComposite.setLayoutData(gd_fileComposite);
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.marginRight = 8;
		fileComposite.setLayout(gridLayout);
		
		Object selectedObj = CommonUtils.getSelectedObject();
		// For a component group in undo or check-in while some components are checked out, asks
		// whether to collect status; a yes makes addComponentToList refresh status for each
		// checked-out component and tick its row.
		if(selectedObj instanceof ComponentGroup && (dialogType == SSConstants.ID_UNDO_CHECK_OUT || dialogType == SSConstants.ID_CHECK_IN ) && SSCmdTarget.getCheckedoutComponentList().keySet().size()>0)
		{
			collectStatus = MessageDialog.openQuestion(shell,"VisualeBIOS","Following component files are checked out- "+SSCmdTarget.getCheckedoutComponentList().keySet()+". Do you want to collect the status of all the components?");
		}
		
		
		
		if(mapComponentVsFiles!=null &&
				(dialogType == SSConstants.ID_CHECK_OUT ||
				dialogType == SSConstants.ID_UNDO_CHECK_OUT ||
				dialogType == SSConstants.ID_CHECK_IN
				|| dialogType == SSConstants.ID_ADD_TO_SS)  && (selectedObj instanceof VeBComponent ||  selectedObj instanceof ComponentGroup))
		{
			// For a component group (except add), the first flavor component is used when there is
			// no working component and the project has flavors. Otherwise
			// the working component is used.
			if(selectedObj instanceof ComponentGroup && dialogType != SSConstants.ID_ADD_TO_SS){
				if(vebProject.getWorkingComponent()==null
						&&vebProject.getFlavorComponents().size()>0){
						selectedObj = vebProject.getFlavorComponents().get(0);
					}
				else{
				selectedObj = vebProject.getWorkingComponent();	
				}
			}
			isComponentSelected = true;
			// Add uses a read-only combo instead of the component table; picking an entry stores
			// the current ticks, refills the table with that component's files and rebuilds the
			// origin list.
			if(dialogType == SSConstants.ID_ADD_TO_SS){
				   GridData compGridData = new GridData();
				   compGridData.horizontalSpan = 1;
				   final Label lblComponent = new Label(fileComposite, SWT.NONE);
				   lblComponent.setText("Component:");
				   compGridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(lblComponent, 14);
				   lblComponent.setLayoutData(compGridData);
				   
				   compGridData = new GridData();
				   compGridData.horizontalSpan = 4;
				   componentCombo = new Combo(fileComposite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
				   compGridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(componentCombo, 29);
				   componentCombo.setLayoutData(compGridData);
				   componentCombo.addSelectionListener(new SelectionListener() {
						
						@Override
						public void widgetSelected(SelectionEvent e) {
							// Runs before the table is refilled so ticks on the outgoing component
							// reach nameList and are not lost.
							updateFilesSelectedList();
							int index = componentCombo.getSelectionIndex();
							loadFileNames(compRefName.get(index), true);
							updateOrginList();
						}
						
						@Override
						public void widgetDefaultSelected(SelectionEvent e) {
						}
					}); 
			  }	
			VeBComponent vebComponent = (VeBComponent)selectedObj;
			// Fills componentList or componentCombo together with compRefName; for types other
			// than add it also sets selectionIndex to the selected component's row.
			populateComponentList(vebComponent,vebComponent.getSSPath(),collectStatus,CommonUtils.getSelectedObject());
			if(dialogType == SSConstants.ID_ADD_TO_SS){
				if(componentCombo.getItemCount()>0)					
					componentCombo.select(0);
			}
			else {				
				// When no component row is ticked, the row at selectionIndex is ticked if the
				// project is under source control, and highlighted either way.
				if(componentList.getCheckedElements().length==0){
					if(vebProject.isUnderSrcControl())
		      			 componentList.setChecked(componentList.getElementAt(selectionIndex), true);
				componentList.getTable().setSelection(selectionIndex);
				}
			}
			// Initial Apply-all state for check-in with origins: taken from the first listed
			// component's records, or from nameList without a map; createCOOControls later copies
			// it into the checkbox.
			if(dialogType==SSConstants.ID_CHECK_IN && bCOOSupport)
			{
			if(mapComponentVsFiles != null && !mapComponentVsFiles.isEmpty()) {
				bCOOApplyAll = checkEnableApplyAll(mapComponentVsFiles.get(compRefName.get(0)));
			}else {
				bCOOApplyAll = checkEnableApplyAll(nameList);
			}
			}
			
			}

		GridData buttonGridData = new GridData();
		buttonGridData.horizontalSpan = 2;
		lblFiles = new Label(fileComposite, SWT.NONE);
		lblFiles.setText("Files");
		lblFiles.setLayoutData(buttonGridData);
		if(dialogType == SSConstants.ID_CHECK_IN 
				|| dialogType == SSConstants.ID_CHECK_OUT 
				|| dialogType == SSConstants.ID_UNDO_CHECK_OUT)
		{
			GridData labelNumOfFileGridData = new GridData();
			labelNumOfFileGridData.horizontalSpan = 3;
			// The count label exists only for check-in, check-out and undo; for other types it
			// stays null, which is why every update checks for null.
			numOfFilesSel = new Label(fileComposite, SWT.RIGHT | SWT.SHADOW_IN);
			labelNumOfFileGridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(numOfFilesSel, 25);
			numOfFilesSel.setLayoutData(labelNumOfFileGridData);
		}
		buttonGridData = new GridData();
		buttonGridData.horizontalSpan = 1;
		buttonGridData.widthHint = convertWidthInCharsToPixels(11);

		chkBoxFileName = CheckboxTableViewer.newCheckList(fileComposite, SWT.MULTI
				| SWT.BORDER | SWT.FULL_SELECTION);

		final GridData listGridData = new GridData();
		listGridData.horizontalSpan = 4;
		listGridData.verticalSpan = 5;
		listGridData.verticalAlignment = GridData.FILL;
		listGridData.horizontalAlignment = GridData.FILL;
		listGridData.grabExcessVerticalSpace = true;
		listGridData.grabExcessHorizontalSpace = true;	
		// Type 1 selects the file-table height rules in getAdjustedHeightHint.
		listGridData.heightHint = getAdjustedHeightHint(listGridData, 1);
		listGridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(
				chkBoxFileName.getTable(), 40);
		chkBoxFileName.getTable().setLayoutData(listGridData);
		chkBoxFileName.addCheckStateListener(this);

		chkBoxFileName.getTable().addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// e.detail is SWT.CHECK when the checkbox itself was clicked; those clicks leave
				// selectedItems to checkStateChanged, so only a real row selection replaces it.
				if(SWT.CHECK != e.detail)
					selectedItems = chkBoxFileName.getTable().getSelection();
				
				// If any file is checked, check the selected component; otherwise uncheck it
				boolean isFilechecked = false;
				for(TableItem tblItem : chkBoxFileName.getTable().getItems()){
					if(tblItem.getChecked()){
						isFilechecked = true;
						break;
					}
				}
				if(isFilechecked && selectedItems.length>0 && componentList!=null)
				{
					TableItem selectItem=componentList.getTable().getItem(componentList.getTable().getSelectionIndex());
					if(!selectItem.getChecked())
					{
						componentList.setChecked(componentList.getElementAt(componentList.getTable().getSelectionIndex()), true);
						setComponentFiles(SWT.CHECK,selectItem,false);
					}
				}
				else if(componentList!=null)
				{
					componentList.setChecked(componentList.getElementAt(componentList.getTable().getSelectionIndex()), false);
				}
				
				// The Difference button exists only for types other than delete and undo, and is
				// enabled only with exactly one highlighted row, matching the guard in onShowDiff.
				if(dialogType != SSConstants.ID_DEL_FROM_SS && dialogType != SSConstants.ID_UNDO_CHECK_OUT){
					if(chkBoxFileName.getTable().getSelectionCount()==1){
						btnDiff.setEnabled(true);
					}else{
						btnDiff.setEnabled(false);
					}
				}
				updateOrginList();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		btnSelectAll = new Button(fileComposite, SWT.NONE);
		btnSelectAll.setText("SelectAll");
		GridData selectAllgridData = new GridData();
		selectAllgridData.widthHint = convertWidthInCharsToPixels(14);

		btnSelectAll.setLayoutData(selectAllgridData);

		// The Integer id stored as widget data is what the shared widgetSelected switches on.
		btnSelectAll.setData(new Integer(BUTTON_SELECT_ALL_ID));
		btnSelectAll.addSelectionListener(this);
		
		// Filler occupies the grid cell between Select All and Clear All.
		Label filler= new Label(fileComposite, SWT.NONE);
		filler.setLayoutData(buttonGridData);

		// for ClearAll
		buttonGridData = new GridData();
		buttonGridData.horizontalSpan = 1;
		buttonGridData.widthHint = convertWidthInCharsToPixels(14);
		btnClearAll = new Button(fileComposite, SWT.NONE);
		btnClearAll.setLayoutData(buttonGridData);
		btnClearAll.setText("ClearAll");
		btnClearAll.setData(new Integer(BUTTON_CLEAR_ALL_ID));
		btnClearAll.addSelectionListener(this);
		
		
		// Advanced appears for check-out, get latest and undo; for check-out it starts disabled
		// and the local-copy checkbox enables it when unticked.
		if (dialogType == SSConstants.ID_CHECK_OUT || dialogType == SSConstants.ID_GET_LATEST_VERSION
				|| dialogType == SSConstants.ID_UNDO_CHECK_OUT) {

			btnAdvanced = new Button(fileComposite, SWT.NONE);
			btnAdvanced.setText("Advanced...");
			btnAdvanced.setLayoutData(buttonGridData);
			// Disable Advanced button in case of Check-out
			if(dialogType == SSConstants.ID_CHECK_OUT){
				btnAdvanced.setEnabled(false);
			}else{ //Otherwise enable the Advanced button
				btnAdvanced.setEnabled(true);
			}
			btnAdvanced.setData(Integer.valueOf(BUTTON_ADVANCED_ID));
			btnAdvanced.addSelectionListener(this);
		}else{
			// Without Advanced a filler takes its cell so Difference stays in the same column.
			filler= new Label(fileComposite, SWT.NONE);
			filler.setLayoutData(buttonGridData);
		}
		
		if (dialogType != SSConstants.ID_DEL_FROM_SS && dialogType != SSConstants.ID_UNDO_CHECK_OUT ) {
			btnDiff = new Button(fileComposite, SWT.NONE);
			btnDiff.setText("Difference");
			btnDiff.setLayoutData(buttonGridData);
			btnDiff.setData(new Integer(BUTTON_DIFFERENCE_ID));
			btnDiff.addSelectionListener(this);
		}

		if (dialogType == SSConstants.ID_CHECK_OUT 	|| dialogType == SSConstants.ID_ADD_TO_SS 	|| dialogType == SSConstants.ID_CHECK_IN) {
			GridData gridData = new GridData();
			gridData.horizontalSpan = 2;
			if (dialogType == SSConstants.ID_CHECK_OUT ) {
				// For check-out the local-copy box starts ticked; onOK reads it to decide which of
				// two bits to OR into flags.
				chkBtnLocalCopy = new Button(fileComposite, SWT.CHECK);
				chkBtnLocalCopy.setSelection(true);
				chkBtnLocalCopy.setText("Don't get local copy");
				chkBtnLocalCopy.setLayoutData(gridData);
				chkBtnLocalCopy.addSelectionListener(new SelectionListener() {					
					@Override
					public void widgetSelected(SelectionEvent e) {
						
						// Advanced is enabled only while the box is clear, and every toggle ORs
						// the same fixed mask into flags.
						btnAdvanced.setEnabled(!((Button) e.getSource()).getSelection());
						flags |= 0x44;
						}
					
					
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});
			
			} 
			else
			{
				// For check-in and add, this box is read by onOK into isCheckedOut.
				chkBtnCheckOut = new Button(fileComposite, SWT.CHECK);
				chkBtnCheckOut.setSelection(false);
				chkBtnCheckOut.setText("Keep the File(s) Checked-Out");
				chkBtnCheckOut.setLayoutData(gridData);
			}

			GridData groupGridData = new GridData();
			groupGridData.horizontalSpan = 5;
			// The comment box is as wide as the table plus one button plus 10 pixels, so it spans
			// beneath both.
			groupGridData.widthHint = listGridData.widthHint + buttonGridData.widthHint + 10;
			groupGridData.heightHint = getAdjustedHeightHint(groupGridData, 2);
			// Both branches add three labels before the origin group's position, so the rows below
			// land in the same columns whether origin support is on or off.
			if (bCOOSupport) {
				createCOOControls(groupGridData, listGridData, buttonGridData);
			} else {
				new Label(fileComposite,SWT.NONE);
				new Label(fileComposite,SWT.NONE);
				new Label(fileComposite,SWT.NONE);
			}
			createLicenseControls(groupGridData, buttonGridData);
			GridData gridData2 = new GridData();
			gridData2.horizontalSpan = 5;
			gridData2.verticalSpan = 2;
			lblComments = new Label(fileComposite, SWT.NONE);
			GridData gridData4 = new GridData();
			gridData4.horizontalSpan = 5;
			lblComments.setText("Comments");
			lblComments.setLayoutData(gridData4);
			listComments = new Text(fileComposite, SWT.BORDER | SWT.V_SCROLL
					| SWT.H_SCROLL | SWT.MULTI);
			listComments.setLayoutData(groupGridData);
			listComments.setEditable(true);
			
			// A group check-in pre-fills the comment with the chosen file names via
			// updateMultipleCheckinComment.
			if(CommonUtils.getSelectedObject() instanceof ComponentGroup 
					&& dialogType == SSConstants.ID_CHECK_IN ) {
				comments = updateMultipleCheckinComment(comments);
				
			}
			if(comments!= null)
				listComments.setText(comments);
			
			// Every edit is copied into comments, so onOK and the caller read the typed text
			// without touching the widget.
			listComments.addModifyListener(new ModifyListener() {
				
				@Override
				public void modifyText(ModifyEvent e) {
					comments = ((Text)e.getSource()).getText();					
				}
			});
						
			CommonUtils.addTraverseListener(listComments);

		} else if (dialogType == SSConstants.ID_DEL_FROM_SS) {
			filler = new Label(fileComposite, SWT.NONE);
			filler.setLayoutData(buttonGridData);
			chkBtnDestroy = new Button(fileComposite, SWT.CHECK);
			chkBtnDestroy.setText("Destroy");
			chkBtnDestroy.setLayoutData(buttonGridData);
		} else if (dialogType == SSConstants.ID_UNDO_CHECK_OUT) {
			new Label(fileComposite, SWT.NONE);
		}
		// For check-in, editing is turned off when the named preference is true; the Back button
		// reopens the comments dialog given through setFileCheckInWizard.
		if (dialogType == SSConstants.ID_CHECK_IN) {
			// check for preference in ToolsOptions
			listComments.setEditable(!SrcSafeUtils
					 .getBooleanPreference("ToolsOptionsSourceControlMandatoryCheckForCheckinAndLabelling"));
			
			btnBack = new Button(fileComposite, SWT.NONE);
			GridData gd_btnBack = new GridData(SWT.LEFT, SWT.LEFT, false, false, 1, 1);
			gd_btnBack.widthHint = convertWidthInCharsToPixels(12);
			gd_btnBack.horizontalIndent = 50;
			btnBack.setLayoutData(gd_btnBack);
			btnBack.setText("Back");
			btnBack.setData(new Integer(BUTTON_BACK_ID));
			btnBack.addSelectionListener(this);
		}
		// introduce  an empty lable to get the space between buttons and list
		new Label(fileComposite, SWT.NONE);
		btnOk = new Button(fileComposite, SWT.NONE);
		buttonGridData = new GridData();
		buttonGridData.horizontalSpan = 1;
		buttonGridData.widthHint = convertWidthInCharsToPixels(12); 		
		btnOk.setText("OK");
		btnOk.setLayoutData(buttonGridData);
		btnOk.setData(new Integer(BUTTON_OK_ID));
		btnOk.addSelectionListener(this);
		// introduce  an empty lable to get the space between buttons and list
		new Label(fileComposite, SWT.NONE);
		
		buttonGridData = new GridData();
		buttonGridData.horizontalSpan = 1;
		buttonGridData.widthHint = convertWidthInCharsToPixels(12);

		btnCancel = new Button(fileComposite, SWT.NONE);
		btnCancel.setText("Cancel");

		btnCancel.setLayoutData(buttonGridData);
		
		// introduce  an empty lable to get the space between buttons and list
		new Label(fileComposite, SWT.NONE);

		btnCancel.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Tab order is chosen per type and by whether the origin group and component map exist;
		// group and group_License stand in for their whole contents.
		if(dialogType==SSConstants.ID_CHECK_IN){
			if(bCOOSupport){
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,btnSelectAll,btnClearAll,btnDiff,group,group_License,
							listComments, btnBack,btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,btnSelectAll,btnClearAll,btnDiff,group,listComments,
							btnBack, btnOk, btnCancel });
				}
			}else{
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,listComments,btnSelectAll,btnClearAll,group_License,btnDiff,
							btnBack, btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,listComments,btnSelectAll,btnClearAll,btnDiff,
							btnBack, btnOk, btnCancel });
				}
			}
		}else if(dialogType==SSConstants.ID_ADD_TO_SS){
			if(bCOOSupport){
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,btnSelectAll,btnClearAll,btnDiff,group,
							listComments, btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,btnSelectAll,btnClearAll,btnDiff,group,listComments,
				  btnOk, btnCancel });
				}
			}else{
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,listComments,btnSelectAll,btnClearAll,
						btnDiff, btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnCheckOut,listComments,btnSelectAll,
							btnClearAll,btnDiff, btnOk, btnCancel });
				}
			}
		}else if(dialogType==SSConstants.ID_CHECK_OUT){
			if(bCOOSupport){
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnLocalCopy,btnSelectAll,btnClearAll,btnAdvanced,btnDiff,group,
							listComments, btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnLocalCopy,btnSelectAll,btnClearAll,btnAdvanced,btnDiff,group,listComments,
							btnOk, btnCancel });
				}
			}else{
				if (mapComponentVsFiles != null) {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnLocalCopy,listComments,btnSelectAll,btnClearAll,btnAdvanced,btnDiff,					
						 btnOk, btnCancel });
				} else {
					fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),chkBtnLocalCopy,listComments,btnSelectAll,
							btnClearAll,btnAdvanced,btnDiff, btnOk, btnCancel });
				}
			}
		}else if(dialogType==SSConstants.ID_DEL_FROM_SS){
			fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),
					chkBtnDestroy, btnSelectAll, btnClearAll, btnOk, btnCancel });
		}else if(dialogType==SSConstants.ID_GET_LATEST_VERSION){
			fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),
					btnSelectAll, btnClearAll, btnAdvanced, btnDiff, btnOk, btnCancel });
		}
		else if(dialogType==SSConstants.ID_UNDO_CHECK_OUT){
			if (mapComponentVsFiles != null) {
				fileComposite
						.setTabList(new Control[] { chkBoxFileName.getTable(),
						btnSelectAll, btnClearAll, btnAdvanced, btnOk,
						btnCancel });
			} else {
				fileComposite
						.setTabList(new Control[] { chkBoxFileName.getTable(),
						btnSelectAll, btnClearAll, btnAdvanced, btnOk,
						btnCancel });
			}
		}else if(dialogType==SSConstants.ID_GET_BY_LABEL){
			fileComposite.setTabList(new Control[] { chkBoxFileName.getTable(),
					btnSelectAll, btnClearAll,btnDiff, btnOk, btnCancel });
		}
		
		// With a component map, nameList is rebuilt from scratch. It is filled from all
		// components, or for check out only from the selected one, using the rules in
		// addToFileSelectList. When the dialog is reopened through Back, nameList is kept as it
		// was.
		if(mapComponentVsFiles!=null && !mapComponentVsFiles.isEmpty()  ){
			// the file list is recomputed only when not coming back from the comments dialog
			if(!ssObject.isFromBack()){
			// Emptied in place rather than replaced, because the caller holds the same vector.
			if(nameList!=null && !nameList.isEmpty())
				nameList.removeAllElements();
			// Every component's records pass through addToFileSelectList except for check-out,
			// where only the component at selectionIndex is used.
			if(dialogType != SSConstants.ID_CHECK_OUT){
			for(Map.Entry<String, Vector<AddToSSRec>> entry:mapComponentVsFiles.entrySet()){
				addToFileSelectList(entry.getValue());
			}
			}else{
				addToFileSelectList(mapComponentVsFiles.get(compRefName.get(selectionIndex)));
			}
			}
			// The table shows the component at selectionIndex, and its origins are loaded through
			// updateCOO, which acts only for check-in.
			String refName = compRefName.get(selectionIndex);
			if(vebProject.isUnderSrcControl())
				isFileCheck=true;
			loadFileNames(refName,isFileCheck);
			updateCOO(refName);
		}else{
			// Without a map the table is filled from nameList and the reference name is not used.
			loadFileNames("",isFileCheck);
		}
		if(gd_compComposite!=null)
				{
					// The component pane takes the same height hint as the file pane.
					gd_compComposite.heightHint = gd_fileComposite.heightHint;
				}
		
		// Packs first so the initial location can be computed from the packed size.
		fileComposite.pack();
		
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell
				.getSize()));
		
		
		// Default flags for the get types are applied here, after layout, overwriting any value
		// set before open.
		updateFlags();
		
		CommonUtils.redrawRefresh(fileComposite, shell);
		new Label(fileComposite, SWT.NONE);
		new Label(fileComposite, SWT.NONE);
		
		return fileComposite;
	}

	/**
	 * Returns a height in pixels for the file table (1), the comment box and groups (2) or the
	 * component list (3), derived from character rows and the horizontal DPI; any other type gives
	 * 0. Example for type 1: at 96 DPI, or for check-out and undo at any DPI, 11 rows; at 120 DPI
	 * otherwise 9 rows; at any other DPI 5 rows.
	 */
	private int getAdjustedHeightHint(GridData gd, int controlType)
	{
		int heightHint =0;
		switch(controlType)
		{
		case 1 :
			heightHint =convertHeightInCharsToPixels(11);
			if(Display.getCurrent().getDPI().x==96 || dialogType==SSConstants.ID_UNDO_CHECK_OUT || dialogType == SSConstants.ID_CHECK_OUT)
			{
				break;
			}else if(Display.getCurrent().getDPI().x==120)
			{
				heightHint =convertHeightInCharsToPixels(9);
			}else{
				heightHint =convertHeightInCharsToPixels(5);
			}
			break;
		// Type 2 uses 3 rows, or 1 row at 144 DPI.
		case 2 :
			heightHint =0;
			heightHint =convertHeightInCharsToPixels(3);
			if(Display.getCurrent().getDPI().x==144 )
			{
				heightHint =0;
				heightHint =convertHeightInCharsToPixels(1);
			}
			
			break;
		// Type 3 uses 17 rows; check-in raises this to 23 (20 at 144 DPI), check-out keeps 17 (15
		// at 144 DPI).
		case 3:
			heightHint =0;
			heightHint =convertHeightInCharsToPixels(17);
			if(dialogType == SSConstants.ID_CHECK_IN){

			heightHint =convertHeightInCharsToPixels(23);
			if(Display.getCurrent().getDPI().x==144)
			{

				heightHint =convertHeightInCharsToPixels(20);
			}
			}
			if(dialogType == SSConstants.ID_CHECK_OUT){

				heightHint =convertHeightInCharsToPixels(17);
				if(Display.getCurrent().getDPI().x==144)
				{

					heightHint =convertHeightInCharsToPixels(15);
				}
				}
			break;
		default:
			
		
		
		}
		return heightHint;	
	}

	
	
	/**
	 * Method which disables the default Ok and Cancel buttons
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButton(org.eclipse.swt.widgets.Composite, int, java.lang.String, boolean)
	 */
	protected Button createButton(Composite parent, int id, String label,boolean defaultButton) {
		// Returning null for OK and Cancel leaves the standard button bar without them; the OK and
		// Cancel buttons in the dialog area call onOK and cancelPressed instead.
		if (id == IDialogConstants.CANCEL_ID || id == IDialogConstants.OK_ID)
			return null;
		else
			return super.createButton(parent, id, label, defaultButton);
	}

	public String updateMultipleCheckinComment(String comments){
		// Adds a "[Files]" header followed by tabs when the text lacks one, then each nameList
		// record name not yet in the text, each followed by CRLF. Presence is a substring test, so
		// a name found anywhere in the text, even inside a longer name, is not added again.
		// Example: an empty comment with a.c and b.h gives "\n[Files]\t\t\ta.c\r\nb.h\r\n"; an
		// empty nameList returns the text unchanged.
		if(nameList!=null && !nameList.isEmpty()){
			
			if(comments==null || comments.trim().isEmpty() || !comments.contains("[Files]"))
				comments+="\n[Files]\t\t\t";
			for(AddToSSRec fname:nameList){			
				if(!comments.contains(fname.getName()))
					comments+=fname.getName()+"\r\n";
			}
			return comments;
		}else{
		return comments;
	 }
  }
	
	private String getSelectedComponentRefName(){
		// Reads the index from the combo for add and from the highlighted componentList row
		// otherwise, then maps it through compRefName; callers use it only when the component map
		// is non-empty.
		int index = 0;
		if(dialogType == SSConstants.ID_ADD_TO_SS){
			index = componentCombo.getSelectionIndex();
		}else{
			index = componentList.getTable().getSelectionIndex();
		}
		return compRefName.get(index);
	}
	
	
	private VeBComponent getSelectedComponent(){
		// Returns null when there is no component pane; otherwise resolves the highlighted row's
		// reference name through the project.
		VeBComponent comp=null;
		if(componentList!=null){
			int index =  componentList.getTable().getSelectionIndex();
			String refName =compRefName.get(index);
			 comp = vebProject.findComponent(refName);			 
		 }
		return comp;
	}
	
	private void setLicenseOnComponent(String license){
		// Only records whose object is a VeBComponent in the highlighted component's vector
		// receive the license; plain file records are left alone.
		if(componentList!=null){
			int index =  componentList.getTable().getSelectionIndex();
			String refName =compRefName.get(index);
			Vector<AddToSSRec> list = mapComponentVsFiles.get(refName);
			if(list!=null){
				for (AddToSSRec rec: list) {
					if(rec.getObject() instanceof VeBComponent)
						rec.setLicenseType(license);
				}
			}
		}
	}
	private void createLicenseControls(GridData groupGridData,GridData buttonGridData){
		// The license group is built only for check-in with a highlighted component; it starts on
		// the first license type with the License button disabled, and loadFileNames later moves
		// the combo to the component record's stored type.
		if(dialogType == SSConstants.ID_CHECK_IN && getSelectedComponent()!=null){
				
				group_License = new Group(fileComposite, 0);
				group_License.setLayout(new GridLayout(2, false));
				GridData gd_group = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 2);
				gd_group.widthHint = groupGridData.widthHint+20;
				group_License.setLayoutData(gd_group);
				group_License.setText("License:");
				comboLicense = new Combo(group_License, SWT.READ_ONLY);
				GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
				gd_combo.widthHint = 300;
				comboLicense.setLayoutData(gd_combo);
				comboLicense.setItems(licenseType);
				comboLicense.select(0);
				comboLicense.addSelectionListener(new SelectionListener() {					
					@Override
					public void widgetSelected(SelectionEvent e) {
						// The License button is enabled only for the second and third types while
						// a component is highlighted; the choice is written to the component
						// record at once.
						Combo selectCombo = (Combo) e.widget;
						if(selectCombo.getText().equalsIgnoreCase("AMI Copyright") ||
								getSelectedComponent()==null)
						{
							btnLicense.setEnabled(false);
						}
						else {
							btnLicense.setEnabled(true);
						}
						setLicenseOnComponent(selectCombo.getText());
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});
				btnLicense = new Button(group_License, SWT.NONE);
				btnLicense.setText("License");
				btnLicense.setLayoutData(buttonGridData);
				btnLicense.setData(new Integer(BUTTON_LICENSE_ID));
				btnLicense.setEnabled(false);
				btnLicense.addSelectionListener(new SelectionListener() {
					
					@Override
					public void widgetSelected(SelectionEvent e) {
						if( getSelectedComponent()!=null)
						{
							// Opens the license dialog for the highlighted component using the
							// SrcSafeObject's commander.
							LicenseDialog licenseDialog = new LicenseDialog(shell, getSelectedComponent(),ssObject.getCommander() );
							licenseDialog.open();
						}
					}
					
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});
		}
	}
	/**
	 * Creates the controls for COO
	 * @param groupGridData
	 * @param listGridData
	 * @param buttonGridData
	 */
	private void createCOOControls(GridData groupGridData,
			GridData listGridData, GridData buttonGridData) {
		// The three labels complete the current grid row so the group starts on a new row,
		// spanning five columns and five rows; the origin list spans four rows beside Add, Remove,
		// Suggest and Advanced. originList starts empty here and updateList fills it.
		new Label(fileComposite,SWT.NONE);
		new Label(fileComposite,SWT.NONE);
		new Label(fileComposite,SWT.NONE);
		group = new Group(fileComposite, 0);
		group.setLayout(new GridLayout(2, false));
		GridData gd_group = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 5);
		group.setLayoutData(gd_group);
		group.setText("File Origin:");
		list = new List(group, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		GridData gd_list = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 4);
		gd_list.widthHint = listGridData.widthHint;
		list.setLayoutData(gd_list);
		originList = new Vector<String>();
		btnCOOAdd = new Button(group, SWT.CENTER);
		btnCOOAdd.setText("Add");
		btnCOOAdd.setData(new Integer(BUTTON_COO_ADD_ID));
		btnCOOAdd.addSelectionListener(this);
		btnCOOAdd.setLayoutData(buttonGridData);
		btnCOORemove = new Button(group, SWT.CENTER);
		btnCOORemove.setText("Remove");
		btnCOORemove.setData(new Integer(BUTTON_COO_REMOVE_ID));
		btnCOORemove.addSelectionListener(this);
		btnCOORemove.setLayoutData(buttonGridData);
		btnCOOSuggest = new Button(group, SWT.CENTER);
		btnCOOSuggest.setText("Suggest");
		btnCOOSuggest.setData(new Integer(BUTTON_COO_SUGGEST_ID));
		btnCOOSuggest.addSelectionListener(this);
		btnCOOSuggest.setLayoutData(buttonGridData);
		btnCOOAdvanced = new Button(group, SWT.CENTER);
		btnCOOAdvanced.setText("Advanced");
		btnCOOAdvanced.setData(new Integer(BUTTON_COO_ADVANCED_ID));
		btnCOOAdvanced.addSelectionListener(this);
		btnCOOAdvanced.setLayoutData(buttonGridData);
		chkBtnApplyAll = new Button(group,SWT.CHECK);
		chkBtnApplyAll.setText("Apply File origins to all files");
		chkBtnApplyAll.setData(new Integer(BUTTON_APPLY_ALL_ID));
		// The Apply-all box starts from bCOOApplyAll as computed in createDialogArea.
		chkBtnApplyAll.setSelection(bCOOApplyAll);
		new Label(group,SWT.NONE);
		chkBtnApplyAll.addSelectionListener(this);
		group.setTabList(new Control[]{list,chkBtnApplyAll,btnCOOAdd,btnCOORemove,btnCOOSuggest,btnCOOAdvanced});
	}


	private void createComponentList(Composite parentComposite)
	{
		// Builds a search text box, a Find button, a checkbox table of components and the
		// separator between this pane and the file pane.
		compComposite = new Composite(parentComposite, SWT.BORDER);
		gd_compComposite = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		compComposite.setLayoutData(gd_compComposite);
		compComposite.setLayout(new GridLayout(2, false));

		Label lblFind = new Label(compComposite, SWT.NONE);
		GridData gd_lblFind = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_lblFind.widthHint = 114;
		lblFind.setLayoutData(gd_lblFind);
		lblFind.setText("Component:");

		componentText = new Text(compComposite, SWT.BORDER);
		GridData gd_text = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_text.widthHint = 168;
		componentText.setLayoutData(gd_text);

		btnFind = new Button(compComposite, SWT.NONE);
		btnFind.setText("Find >>");
		GridData gd_btnFind = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnFind.widthHint = 83;
		btnFind.setLayoutData(gd_btnFind);
		btnFind.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Find searches from the row after the current highlight and wraps around.
				refreshFindText(componentText.getText(),true);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		componentText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
					// Each key release searches from the first row, so the highlight follows the
					// typed prefix.
					refreshFindText(componentText.getText(),false);
			}
		});
		componentList = CheckboxTableViewer.newCheckList(compComposite, SWT.BORDER | SWT.FULL_SELECTION );
		
		
		GridData gd_list_1 = new GridData(SWT.LEFT, SWT.TOP, false, false, 2, 1);
		
		gd_list_1.heightHint = getAdjustedHeightHint(gd_list_1, 3);
		
		
		gd_list_1.widthHint = 248;
		componentList.getTable().setLayoutData(gd_list_1);
		componentList.getTable().addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				 // Passes e.detail through so setComponentFiles can tell a checkbox click from a
				 // plain selection; true makes it reload the file table.
				 TableItem item = (TableItem) e.item;
				setComponentFiles(e.detail,item,true);
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		seperator = new Label(parentComposite, SWT.SEPARATOR | SWT.VERTICAL);
		GridData gd_label_1 = new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1);
		gd_label_1.widthHint = 7;
		seperator.setLayoutData(gd_label_1);
	}
	
	
	
	private void setComponentFiles(int selType,TableItem item, boolean isFileCheck)
	{
		// On a checkbox click the clicked row is highlighted first, so the selection index used
		// below matches it. For a group selection, ticking collects status and adds qualifying
		// files to nameList, and unticking removes all that component's records, found through the
		// row data as map key. For any other selection only unticking removes.
		if(SWT.CHECK == selType)
		{
			componentList.getTable().select(componentList.getTable().indexOf(item));					
			if(CommonUtils.getSelectedObject() instanceof ComponentGroup)
			{
				if(item.getChecked())
				{
					int index =  componentList.getTable().getSelectionIndex();
					String refName =compRefName.get(index);
					getStatusforFiles(refName);

				}else{
					nameList.removeAll(mapComponentVsFiles.get(item.getData()));
				}
			}else{
				if(!item.getChecked())
					nameList.removeAll(mapComponentVsFiles.get(item.getData()));					
		    }
		}
		// selectionIndex follows the highlight; with isFileCheck the table is reloaded for that
		// component, otherwise only nameList and the count are refreshed from the current table.
		selectionIndex = componentList.getTable().getSelectionIndex();
		if(isFileCheck)
			loadFileNames(compRefName.get(selectionIndex),isFileCheck);
		else{
			if(numOfFilesSel!=null)
			{
			updateFilesSelectedList();
			numOfFilesSel.setText(Integer.toString(nameList.size()) + " "
							+"file(s)"
							+ " selected.");
			}
		}
		updateOrginList();
	}
	
	/**
	 * Method to get the status of File
	 * @param refName - component Ref Name
	 */
	private void getStatusforFiles(final String refName) 
	{
		// Switches the working path inside a progress dialog: non-private components through
		// changeWorkingPath, private ones through undoChangeWorkingPath on the project; failures
		// are logged, not thrown.
		IRunnableWithProgress op = new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 	        
			{
				try
				{
					monitor.beginTask("Setting working path for "+refName, IProgressMonitor.UNKNOWN);
					VeBProject vebProject = CommonUtils.getActiveProject();
					VeBComponent vebComponent=vebProject.findComponent(refName);
					if(vebComponent!=null && !vebComponent.getIsPrivate()){
						SSCmdTarget.getInstance().changeWorkingPath(vebComponent, true);
					}else if(vebComponent!=null && vebComponent.getIsPrivate()){
						SSCmdTarget.getInstance().undoChangeWorkingPath(vebProject, true);
					}
				}
				catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}finally{
					monitor.done();
				}
			}
		}; 
		
		 try {
			// The run is forked and cancelable; the status refresh below starts only after the
			// progress dialog returns.
			new ProgressMonitorDialog(shell).run(true, true, op);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		Vector<AddToSSRec> componentFileList=mapComponentVsFiles.get(refName);
		// ssObject's paths come from the project's working component when one exists, otherwise
		// from the project itself.
		VeBComponent workComp= this.vebProject.getWorkingComponent();
		if(workComp!=null)
		{
			
			ssObject.setSSWrkDir(workComp.getDir());
			ssObject.setSSDbPath(workComp.getSSBase());
			ssObject.setSSProjPath(workComp.getSSPath());
		}else{
			ssObject.setSSWrkDir(vebProject.getPath());
			ssObject.setSSDbPath(vebProject.getSsDBPath());
			ssObject.setSSProjPath(vebProject.getSsProjPath());
		}		
		// checkSSList refreshes the statuses of this component's records; origins and license are
		// then loaded, and qualifying records are added to nameList by the same rules
		// loadFileNames uses.
		SSCmdTarget.getInstance().checkSSList(componentFileList,dialogType,workComp ,0);	
		updateCOO(refName);
		updateLicense(refName);
		addToFileSelectList(componentFileList);
	}
	
	/**
	 * Method to get the original COO list of fiels 
	 * @param refName- component ref name 
	 */
	private void updateCOO(String refName)
	{
		// Only for check-in and at most once per component, tracked in cooUpdatedList: opens the
		// commander without showing it when absent, then loads origins through
		// loadAuthenticationProperties with true.
		Vector<AddToSSRec> componentFileList=mapComponentVsFiles.get(refName);
		if(ssObject!=null && dialogType==SSConstants.ID_CHECK_IN && !cooUpdatedList.contains(refName)){
			if (ssObject.getCommander()==null){
				ssObject.openUI(false);
			}
			ssObject.loadAuthenticationProperties(componentFileList,true);
			cooUpdatedList.add(refName);
		}
	}	
	
	/**
	 * Method to get the original License list of fiels 
	 * @param refName- component ref name 
	 */
	private void updateLicense(String refName)
	{
		// Same as updateCOO but passes false and has no once-only guard, so it reloads on every
		// call.
		Vector<AddToSSRec> componentFileList=mapComponentVsFiles.get(refName);
		if(ssObject!=null && dialogType==SSConstants.ID_CHECK_IN){
			if (ssObject.getCommander()==null){
				ssObject.openUI(false);
			}
			ssObject.loadAuthenticationProperties(componentFileList,false);
		}
	}	
	/**
	 * Method to search the text in component name
	 * @param findText
	 * @param searchNext
	 */
	private void refreshFindText(String findText, boolean searchNext){
		// Case-insensitive prefix search over componentList rows that wraps around; empty text or
		// no match leaves the highlight unchanged. Example with five rows and row 2 highlighted,
		// Find checks 3 and 4, wraps by setting i to -1 so the next pass starts at 0, checks 0
		// through 3 and stops. Typing starts at 0 and stops when the wrap returns to 0.
		if(findText == null || findText.isEmpty()){
			return;
		}
		int index = 0;
		if(searchNext)
			index = componentList.getTable().getSelectionIndex()+1;
		if(index >= componentList.getTable().getItemCount())
			index = 0;
		boolean isBegin = false;
		for (int i= index; i < componentList.getTable().getItemCount();i++) {
			String patchName = componentList.getTable().getItem(i).getText();
			if(patchName.toLowerCase().startsWith(findText.toLowerCase())){
				componentList.getTable().setSelection(i);
				break;
			}else if(!isBegin && i >= componentList.getTable().getItemCount()-1){
				isBegin = true;
				i=-1;
			}
			if(isBegin && i == index)
				break;
		}
	}
		
	/**
	 * Method which updates the Get arguments with Default flags
	 */
	public void updateFlags() {
		// Both get types receive the same fixed flag value; every other type keeps its current
		// flags.
		switch (dialogType) {
		
		case SSConstants.ID_GET_LATEST_VERSION:
			flags = 65604; 
			break;
		case SSConstants.ID_GET_BY_LABEL:
			flags = 65604;			
			break;
		default:
			break;
		}
	}


	/**
	 * Method which updates the origin List based on the check state
	 */
	private void updateOrginList() {
		// Rebuilds the origin list from scratch as the union of the highlighted rows' origin
		// lists; updateList drops duplicates and re-evaluates Apply all. Example: rows with [X, Y]
		// and [Y, Z] give X, Y, Z. Runs only for check-in or add with origin support, where the
		// list widgets exist, and relies on selectedItems having been set, which loadFileNames
		// does via onSelectAllButton whenever the table has rows.
		if ((dialogType == SSConstants.ID_CHECK_IN || dialogType == SSConstants.ID_ADD_TO_SS)&& bCOOSupport) {
			list.removeAll();
			originList.removeAllElements();
			Vector<String> cooList = new Vector<String>();
			for (TableItem item : selectedItems) {
				AddToSSRec ssRec = (AddToSSRec) item.getData();
				if (ssRec.cooList != null) {
					cooList.addAll(ssRec.cooList);
				}
			}
			updateList(cooList);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// Every control registered with this listener carries an Integer id as widget data.
		int button_id = ((Integer) e.widget.getData()).intValue();
		if (button_id == BUTTON_SELECT_ALL_ID) {
			onSelectAllButton();	
			chkBoxFileName.getTable().forceFocus();
		} else if (button_id == BUTTON_CLEAR_ALL_ID) {
			// Clear All removes only the highlight, not the ticks, so selectedItems becomes empty
			// and the origin list empties.
			chkBoxFileName.getTable().deselectAll();
			selectedItems = chkBoxFileName.getTable().getSelection();
			updateOrginList();
		}else if (button_id == BUTTON_ADVANCED_ID) {
			onSsAdvancedButton();
		} else if (button_id == BUTTON_DIFFERENCE_ID) {
			onShowDiff();
		} else if (button_id == BUTTON_OK_ID) {
			onOK();
		} else if (button_id == BUTTON_BACK_ID) {
			// Resets the row counter, closes this dialog as cancelled and reopens the comments
			// dialog; createDialogArea keeps nameList as it is when ssObject reports isFromBack.
			index = 0;
			cancelPressed();
			commentsdlg.open();
		}
		else if (button_id == BUTTON_APPLY_ALL_ID) {
			// Ticking Apply all checks whether the current records already share one origin set;
			// if not, the user may keep it ticked and lose per-file origins, or untick it.
			bCOOApplyAll = ((Button)e.getSource()).getSelection();
			if(((Button)e.getSource()).getSelection()){
				boolean status = true;
				if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {					
					String refName = getSelectedComponentRefName();
					status = checkEnableApplyAll(mapComponentVsFiles.get(refName));
				}else {
					status = checkEnableApplyAll(nameList);
				}
		if(!status){
			String message = "You have selected different origins for one or more files in" +
					" \"Advanced\" settings. You will loose those settings." +
					" Do you want to continue?";
			if(MessageDialog.openQuestion(shell,"VisualeBIOS",message)){
				bCOOApplyAll= true;
			}else{
				bCOOApplyAll= false;
			}
		}}
		// onCOOApplyAll then acts on the highlighted component's records, or nameList without a
		// map; when Apply all ends up off, the records are left untouched.
		if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {
				String refName = getSelectedComponentRefName();				
		onCOOApplyAll(mapComponentVsFiles.get(refName));
			} else {
				onCOOApplyAll(nameList);
			}
	}
		else if (button_id == BUTTON_COO_ADD_ID) {
			Rectangle rect = btnCOOAdd.getBounds();
			// The popup opens at the top right corner of the Add button, converted to display
			// coordinates.
			Point location = btnCOOAdd.getParent().toDisplay((rect.x + rect.width),rect.y);
			popupOriginList(location);
		}else if (button_id == BUTTON_COO_REMOVE_ID) {
			// Removes each selected origin from every highlighted record, creating an empty list
			// for records that had none, then rebuilds originList from the remaining widget items
			// and re-evaluates Apply all.
			for (int index : list.getSelectionIndices()) {
				for (TableItem item: selectedItems){
					AddToSSRec ssRec = (AddToSSRec) item.getData();
					if (ssRec.cooList==null){
						ssRec.cooList=new Vector<String>();
					}
					ssRec.cooList.remove(list.getItem(index));
				}
			}
			list.remove(list.getSelectionIndices());
			originList.clear();
			for (String origin : list.getItems()) {
				originList.add(origin);
			}
			checkCOOApplyAll();
		}else if (button_id == BUTTON_COO_SUGGEST_ID){
			// Passes the highlighted records to the suggestion routine and adds the returned
			// origins to them.
			Vector<AddToSSRec> selRec = new Vector<AddToSSRec>();
			for(TableItem item:selectedItems){
				selRec.add((AddToSSRec) item.getData());
			}
			Vector<String> suggestOrigin = AdvancedFileOrgin.onSuggestCOO(
					shell, selRec);
			addOrginForFiles(suggestOrigin);
		}else if (button_id == BUTTON_COO_ADVANCED_ID) {
			// Edits origins per file in the advanced dialog for the highlighted component's
			// records or nameList, then rebuilds the origin list from the highlighted rows.
			if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {
			String refName = getSelectedComponentRefName();
			onCOOAdvancedButton(mapComponentVsFiles.get(refName));
			} else {
				onCOOAdvancedButton(nameList);
			}
			updateOrginList();
		}
	}

	private void checkCOOApplyAll() {
		// Sets the Apply-all box from whether the current records share one origin set, and
		// mirrors the result into bCOOApplyAll.
		if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {
			String refName = getSelectedComponentRefName();
			chkBtnApplyAll.setSelection(checkEnableApplyAll(mapComponentVsFiles.get(refName)));
		}else {
			chkBtnApplyAll.setSelection(checkEnableApplyAll(nameList));
		}
		bCOOApplyAll = chkBtnApplyAll.getSelection();
	}

	private void popupOriginList(Point location) {
		// Opens a borderless child shell with one checkbox per master origin, pre-ticked when
		// already listed; Apply adds the ticked origins to the highlighted records, while losing
		// focus closes the popup without changes.
		final Vector<String> addedOrigin = new Vector<String>();
		final Shell newOriginShell = new Shell(shell, SWT.NONE);
		newOriginShell.setLayout(new GridLayout());
		ScrolledComposite scrolledComposite = new ScrolledComposite(newOriginShell,
				 SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_scrolledComposite = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		scrolledComposite.setLayoutData(gd_scrolledComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		Composite composite = new Composite(scrolledComposite, SWT.NULL);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData data = new GridData(SWT.FILL);
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.RIGHT;
		data.widthHint = 200;
		composite.setLayoutData(data);
		int popupHeight = masterCOOList.size()*30;
		// Example: 3 origins give 90 and thus 190 pixels; 4 or more give over 100 and are capped
		// at 200, with scrolling for the rest.
		popupHeight=popupHeight>100?200:popupHeight+100;
		final Group grpOrigin = new Group(composite, 0);
		grpOrigin.setLayout(new GridLayout(1, false));
		GridData gd_grpOrigin = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		grpOrigin.setLayoutData(gd_grpOrigin);
		grpOrigin.setText("Origin List:");
		final Button[] originbtn = new Button[masterCOOList.size()];
		int index = 0;
		for (String origin : masterCOOList) {
			originbtn[index] = new Button(grpOrigin,SWT.CHECK);
			originbtn[index].setText(origin);
			GridData gd_text = new GridData(SWT.LEFT, SWT.TOP, true, false, 1,1);
			gd_text.widthHint = 150;
			originbtn[index].setLayoutData(gd_text);
			if (originList.contains(origin)) {
				originbtn[index].setSelection(true);
			}
			index++;
		}

		final Listener listener = new Listener() {
			// Deactivation disposes the popup, which is what makes clicking elsewhere close it.
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					newOriginShell.dispose();
					break;
				// Losing focus or Apply disposes the popup.
				case SWT.Deactivate:
					newOriginShell.dispose();
				}
			}
		};

		newOriginShell.addListener(SWT.Deactivate, listener);
		newOriginShell.addListener(SWT.Dispose, listener);

		Button applyButton = new Button(newOriginShell, SWT.PUSH);
		applyButton.setText("Apply");
		applyButton.setAlignment(SWT.CENTER);
		applyButton.setFont(JFaceResources.getDialogFont());
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.CENTER;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(applyButton, 15);
		applyButton.setLayoutData(gridData);
		applyButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				for(Button orgbtn :originbtn){
					if (orgbtn.getSelection()) {
						String origin = orgbtn.getText();
						addedOrigin.add(origin);
					}
				}
				addOrginForFiles(addedOrigin);
				newOriginShell.dispose();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		scrolledComposite.setContent(composite);
		scrolledComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		newOriginShell.setBounds(location.x, location.y, 200, popupHeight);
		newOriginShell.open();

	}

	private void addOrginForFiles(Vector<String> addedOrigin) {
		// A null or empty list does nothing; otherwise each origin missing from each highlighted
		// record's origin list is appended, and updateList shows the new ones. It only adds;
		// removal is done by the Remove button.
		if(addedOrigin==null||addedOrigin.isEmpty())
			return;
		for (TableItem item : selectedItems) {
			AddToSSRec ssRec = (AddToSSRec)item.getData();
			for(String org:addedOrigin){
					if(!ssRec.cooList.contains(org))
						ssRec.cooList.add(org);
			}		
			}
		updateList(addedOrigin);
	}

	/**
	 * Method to handle the ok button of the Add/Checkout /Checkin ,
	 * Label dialog
	 */
	public void onOK() {
		SSFileDescriptor fileDesc = null;
		// With a component map, ticks are first stored into the records, then every record whose
		// action is false is dropped from its component's vector in the caller's map, so only
		// chosen files remain.
		if(mapComponentVsFiles!=null){
			updateFilesSelectedList();
			Iterator it = mapComponentVsFiles.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry)it.next();
				Vector<AddToSSRec> addToSSRecList=(Vector<AddToSSRec>)entry.getValue();
				// Iterates a clone because removing from the vector being iterated would throw
				// ConcurrentModificationException.
				Vector<AddToSSRec> addToSSRecListClone=(Vector<AddToSSRec>)addToSSRecList.clone();
			for(AddToSSRec addToSSFile: addToSSRecListClone){
				if(!addToSSFile.getAction()){
					addToSSRecList.remove(addToSSFile);
					continue;
				}
				if(dialogType == SSConstants.ID_CHECK_OUT && fileDesc!=null && fileDesc.getRefCnt()>1)
					addToSSFile.setSSFileDesc(fileDesc);
			}
		  }
		}else{
			// Without a map, ticked rows get action true and unticked rows are removed from
			// nameList; with no ticked rows at all nameList is emptied.
			if(chkBoxFileName.getCheckedElements().length>0){
			for(int i=0;i<chkBoxFileName.getTable().getItemCount();i++){
				TableItem item=chkBoxFileName.getTable().getItem(i);
				boolean checked = item.getChecked();
				if (ssObject!= null) {
					if (checked) {
						AddToSSRec addToSS = (AddToSSRec) item.getData();
						addToSS.setAction(checked);
						if (dialogType == SSConstants.ID_CHECK_OUT || dialogType == SSConstants.ID_GET_LATEST_VERSION)
							if (fileDesc != null && fileDesc.getRefCnt() > 1)
								addToSS.setSSFileDesc(fileDesc);
					} else {
						nameList.remove(item.getData());
					}
				}
		}
		}else
		{
			nameList.removeAllElements();
		}
		}
		if (dialogType == SSConstants.ID_CHECK_IN || dialogType == SSConstants.ID_ADD_TO_SS) {
			// For check-in and add, all dirty editors are saved without prompting so the files on
			// disk include unsaved editor changes.
			IEditorPart[] modifiedEditor = VeBCorePluginActivator
					.getDefault().getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().getDirtyEditors();
			if (modifiedEditor.length > 0) {
				VeBCorePluginActivator.getDefault().getWorkbench()
						.saveAllEditors(false);
			}
		}
		// Check-out ORs one of two bits depending on the local-copy box, on top of any bits
		// already set.
		if (dialogType == SSConstants.ID_CHECK_OUT) {
			if (chkBtnLocalCopy != null && chkBtnLocalCopy.getSelection()) {
				flags |= 0x8000000;
			} else {
				flags |= 0x4000000;
			}
		}
		if (dialogType == SSConstants.ID_CHECK_IN || dialogType == SSConstants.ID_ADD_TO_SS) {
			if (chkBtnCheckOut != null && chkBtnCheckOut.getSelection()) {
				isCheckedOut = true;
			} else {
				isCheckedOut = false;
			}
		}
		// Apply all stays on only when the box is ticked and the current records still share one
		// origin set.
		if(bCOOSupport){
			bCOOApplyAll = chkBtnApplyAll.getSelection();
			if(bCOOApplyAll){
				if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {
					String refName = getSelectedComponentRefName();
					bCOOApplyAll = checkEnableApplyAll(mapComponentVsFiles.get(refName));
				}else {
					bCOOApplyAll = checkEnableApplyAll(nameList);
				}
			}
		}
		// When any component row is ticked, refList receives the row data of every row, ticked or
		// not.
		if(componentList!=null && componentList.getCheckedElements().length >0){	
			for(TableItem refName : componentList.getTable().getItems()){
				getRefList().add(refName.getData().toString());
			}	
		}
		if(comments!=null && !comments.isEmpty())
		comments = comments.replaceAll("\r\n", "\n");
		setComment(comments);
		// Clearing the from-back flag makes the next open rebuild nameList from the map.
		ssObject.setFromBack(false);
		okPressed();
	}

	/**
	 * @param nameList
	 */
	private void onCOOApplyAll(Vector<AddToSSRec> nameList) {
		// Syncs the box with bCOOApplyAll; when on, every record's origin list is replaced by the
		// current originList, or emptied if originList is empty.
		chkBtnApplyAll.setSelection(bCOOApplyAll);
		if (bCOOApplyAll) {
			for (AddToSSRec ssRec : nameList) {
				ssRec.cooList.removeAllElements();
				if (originList != null && !originList.isEmpty()) {
					ssRec.cooList.addAll(originList);
				}
			}
		}
	}

	/**
	 * <p>
	 * Method which get called while selecting Difference Button
	 * </p>
	 */
	public void onShowDiff(){
		// Needs exactly one highlighted row; its text is both the seed temp path and the path
		// relative to the working directory.
		if (chkBoxFileName.getTable().getSelectionCount() != 1){
			return;
		}
		String selectedFile = chkBoxFileName.getTable().getItem(chkBoxFileName.getTable().getSelectionIndex()).getText();
		
		SSTempFile ssTmp = SSTempFile.getInstance();
		ssTmp.tempPath = selectedFile; 
		
		TableItem item = chkBoxFileName.getTable().getItem(chkBoxFileName.getTable().getSelectionIndex());
		AddToSSRec addToSS = (AddToSSRec) item.getData();
		// The record's own project path and working directory, when set, override ssObject's so
		// the fetch targets that record's component.
		if(addToSS.getSSProjPath()!=null)
			ssObject.setSSProjPath(addToSS.getSSProjPath());
		if(addToSS.getSSWrkDir()!=null)
			ssObject.setSSWrkDir(addToSS.getSSWrkDir());
		
		// Fetches the version for the current label into a temp file and, on success, compares it
		// with the local file merged from the working directory.
		if (ssObject.getTempFile(selectedFile, ssTmp, label,ssObject.isOpened())){
			String vebFile = SrcSafeObject.mergePaths(ssObject.getSSWrkDir(), selectedFile);
			SrcSafeUtils.compareFiles(ssTmp.tempPath, vebFile);
		}
	}

	/**
	 * This method opens a dialog depeding on the type of operations(Add,check
	 * in, delete,check out ...) provided with options to modify.
	 */
	public void onSsAdvancedButton() {
		AdvancedOptionDialog dialog = new AdvancedOptionDialog(shell, dialogType);
		// Flags change only when the advanced dialog returns OK. Get latest does not pass its
		// current flags in.
		switch (dialogType) {
		
		// For add, the advanced dialog gets the SrcSafeObject and root item, and its return value
		// is not read here.
		case SSConstants.ID_ADD_TO_SS:
			dialog.setSSObject(ssObject);
			dialog.setAddRootItem(addRootItem);
			dialog.open();
			break;
		case SSConstants.ID_CHECK_OUT:
			dialog.setFlags(flags);
			if (dialog.open() == Dialog.OK) {
				flags = dialog.getFlags();
			}
			break;
		case SSConstants.ID_UNDO_CHECK_OUT:
			dialog.setFlags(flags);
			if (dialog.open() == Dialog.OK) {
				flags = dialog.getFlags();
			}
			break;	
		case SSConstants.ID_GET_LATEST_VERSION:
			if (dialog.open() == Dialog.OK) {
				flags = dialog.getFlags();
			}
			break;
		}
	}

	/**
	 * Method which check the select all Table(check box) list items
	 */
	public void onSelectAllButton() {
		// Highlights, without ticking, every row and makes them all selectedItems, so the origin
		// list shows the union of all rows' origins; Difference is disabled when more than one row
		// exists.
		chkBoxFileName.getTable().selectAll();
		selectedItems = chkBoxFileName.getTable().getItems();
		if(btnDiff!=null && chkBoxFileName.getTable().getSelectionCount() >1){
			btnDiff.setEnabled(false);
		}
		updateOrginList();
	}

	/**
	 * @param nameList -
	 *            nameList.
	 */
	public void setNameList(Vector<AddToSSRec> nameList) {
		this.nameList = nameList;
	}

	/**
	 * This is the getter method which return an string object
	 * 
	 * @return - Returns String Variable which holds the Mesage Body
	 */
	public String getMessageBody() {
		return msgBody;
	}

	/**
	 * This is the getter method which return an string object
	 * 
	 * @return - Returns String Variable which holds the issue number
	 */
	public String getEIPIssueNumber() {
		return issueNo;
	}

	/**
	 * Method which Loads the File names
	 */
	public void loadFileNames(String componentRefName,boolean fileCheck) {
		Vector<AddToSSRec> filesList;
		// With a non-empty map the rows come from the named component's vector; otherwise from
		// nameList and the name is ignored.
		if(mapComponentVsFiles!=null && !mapComponentVsFiles.isEmpty())
		 	filesList=mapComponentVsFiles.get(componentRefName);
		else
			filesList=nameList;
		chkBoxFileName.refresh();
		for (AddToSSRec newRec : filesList) {
			TableItem item = new TableItem(chkBoxFileName.getTable(), SWT.CHECK);
			item.setText(newRec.getName());
			item.setData(newRec);
				// updated based on the ssStatus for displaying the License combo and License Button
				int ssStatus = newRec.getSSStatus();
				// For a component record with status value 8 in check-in, the license combo
				// follows the record's stored type; an empty type is treated as the first type and
				// written back. Example: a stored "Contract Controlled" selects entry 1 and
				// enables the License button.
				if(newRec.getObject() instanceof VeBComponent && newRec.getSSStatus()==8 && dialogType==SSConstants.ID_CHECK_IN && comboLicense!=null){
					if( newRec.getLicenseType()!=null && !newRec.getLicenseType().isEmpty()){
						comboLicense.setEnabled(true);
						if(newRec.getLicenseType().equalsIgnoreCase("AMI Copyright")){
							comboLicense.select(0);
							btnLicense.setEnabled(false);
							newRec.setLicenseType("AMI Copyright");
						}else if(newRec.getLicenseType().equalsIgnoreCase("Contract Controlled")){
							comboLicense.select(1);
							btnLicense.setEnabled(true);
							newRec.setLicenseType("Contract Controlled");
						}else if(newRec.getLicenseType().equalsIgnoreCase("Third Party Licensing")){
							comboLicense.select(2);
							newRec.setLicenseType("Third Party Licensing");
							btnLicense.setEnabled(true);
						}
					}else{
						comboLicense.select(0);
						newRec.setLicenseType("AMI Copyright");
						btnLicense.setEnabled(false);
					}
				}
			// && binds tighter than ||, so this reads as add with the record in nameList, or any
			// get-latest or get-by-label row, all of which start ticked.
			if(dialogType == SSConstants.ID_ADD_TO_SS && isFileInSelectedList(newRec) || dialogType == SSConstants.ID_GET_LATEST_VERSION || dialogType == SSConstants.ID_GET_BY_LABEL){				
				item.setChecked(true);
			}			
			else if(isComponentSelected && isFileInSelectedList(newRec)){
				item.setChecked(true);
			}
			else if(isComponentSelected){
				item.setChecked(false);
			}
			else if (dialogType == SSConstants.ID_CHECK_IN) {
				if (ssStatus == 8) {
					item.setChecked(true);
					continue;
				}else if(addFiles && (ssStatus == 1 || ssStatus == 0)){
					item.setChecked(true);
				}				
			} else if (dialogType == SSConstants.ID_CHECK_OUT
					&& ssStatus != 4 && ssStatus != 8) {
				item.setChecked(true);
			} else if (dialogType == SSConstants.ID_UNDO_CHECK_OUT && ssStatus == 8) {
				item.setChecked(true);
			} else {
				item.setChecked(false);
			}
		
		}
		// Stores the resulting ticks into nameList and the action flags before the count is shown.
		updateFilesSelectedList();
		if(numOfFilesSel!=null)
		numOfFilesSel.setText(Integer.toString(nameList.size()) + " "
				+"file(s)"
				+ " selected.");
		// Highlights all rows so selectedItems and the origin list cover the whole table.
		if (chkBoxFileName.getTable().getItemCount() > 0)
			onSelectAllButton();
	}

	/**
	 * This setter method is to set the string value to label.
	 * 
	 * @param label -
	 *            String value to set to label..
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This getter method is to get the string value to label.
	 * 
	 * @return label -string value label
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * (comments)
	 * setter for comment...
	 * @param comments
	 */
	public void setComment(String comments) {
		this.comments = comments;
	}

	/**
	 * getter for comment data in this dialog...
	 * @return comment data
	 */
	public String getComment() {
		return this.comments;
	}

	/**
	 * 
	 * Method which handle the check state change event.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		boolean checkState = event.getChecked();
		boolean isSelItemChanged = false;
		AddToSSRec ssRec = (AddToSSRec) event.getElement();
		// With at most one highlighted row, the toggled row becomes the highlight, so a single
		// click acts on that row alone.
		if (selectedItems.length <= 1) {// if only one or Not selected
										// any item in the check box
										// list
			for (TableItem tblItem : chkBoxFileName.getTable().getItems()) {
				if (ssRec.equals(tblItem.getData())) {
					chkBoxFileName.getTable().setSelection(tblItem);
					selectedItems = chkBoxFileName.getTable()
							.getSelection();
					break;
				}
			}
		}
		for (TableItem selItem : selectedItems) {
			if (ssRec.equals(selItem.getData())) {
				isSelItemChanged = true;
				break;
			}
		}
		// When the toggled row is among the highlighted rows, its new state is applied to all of
		// them and the highlight is restored. Example: rows A, B and C highlighted, ticking B
		// ticks all three.
		if (isSelItemChanged) {
			int index = selectedItems.length;
			int[] indices = new int[index];
			index = 0;
			for (TableItem selItem : selectedItems) {
				selItem.setChecked(checkState);
				indices[index] = chkBoxFileName.getTable().indexOf(selItem);
				index++;
			}
			chkBoxFileName.getTable().select(indices);
		}
		// Each highlighted record's action follows its tick, and nameList gains or loses it
		// without duplicates.
		for (TableItem selItem : selectedItems) {
			AddToSSRec addSSRec = (AddToSSRec)selItem.getData();
			addSSRec.setAction(selItem.getChecked());
			if(selItem.getChecked()){
				if(!nameList.contains(addSSRec))
					nameList.add(addSSRec);
			}else{
				nameList.remove(addSSRec);
			}
		}
		if(numOfFilesSel!=null)
		numOfFilesSel.setText(Integer.toString(nameList.size()) + " "
				+"file(s)"
				+ " selected.");
		// Origins of every ticked record are merged into the origin list; existing entries stay.
		if (bCOOSupport) {
			for (Object item : chkBoxFileName.getCheckedElements()) {
				ssRec = (AddToSSRec) item;
				updateList(ssRec.cooList);
			}
		}
	}

	/**
	 * @param cooList
	 */
	private void updateList(Vector<String> cooList) {
		// Appends to both the widget and originList only origins not yet present, then
		// re-evaluates Apply all even when nothing was added.
		if (cooList != null && !cooList.isEmpty()) {
			for (String origin : cooList) {
				if (!originList.contains(origin)) {
					list.add(origin);
					originList.add(origin);
				}
			}
		}
		checkCOOApplyAll();
	}

	/**
	 * Method to check whether the apply to all is possible for list of files base on the origin
	 * @param nameList
	 * @return true if origin is same for listed files
	 */
	public boolean  checkEnableApplyAll(Vector<AddToSSRec> nameList) {
		// Takes the first record with a non-empty origin list as reference and compares every
		// later record with it through hasOrigin; earlier records with empty or null lists are
		// skipped. A null vector, or one with no non-empty list, returns true. Example: [X], [X],
		// [Y] stops at the third record and returns false.
		boolean bApplyToAll = true;
		if (nameList != null) {
			AddToSSRec firstRec = null;
			int pos = 0;
			for (pos = 0; pos < nameList.size(); pos++) {
				firstRec = nameList.get(pos);
				if (firstRec.cooList != null && firstRec.cooList.size() > 0) {
					pos++;
					break;
				}
			}
			while (pos < nameList.size()) {
				if (!hasOrigin(firstRec.cooList, nameList.get(pos).cooList)) {
					bApplyToAll = false;
					break;
				}
				pos++;
			}
		}
		return bApplyToAll;
	}

	private boolean hasOrigin(Vector<String> newCOOList1, Vector<String> newCOOList2) {
	
		// Equal sizes match when every entry of the first list is in the second, so [X, Y] and [Y,
		// X] match; a null list on either side never matches.
		boolean found= true;
		if(newCOOList1 != null && newCOOList2 != null){
			 if(newCOOList1.size()==newCOOList2.size()){
				for (String coo : newCOOList1) {
					if(!newCOOList2.contains(coo)){
						found =false;
						break;
					}
				}
			}else if((newCOOList1.size()!=0 && newCOOList2.size()!=0) || 
					!((newCOOList1.size()==1 && newCOOList1.get(0).equals("(C)AMI") && newCOOList2.size()==0) || 
					(newCOOList2.size()==1 && newCOOList2.get(0).equals("(C)AMI") && newCOOList1.size()==0))){
				// differing lists only match when one is empty and the other holds just "(C)AMI"
				found = false;
			}
		}else{
			found= false;
		}  
			return found;
		}

	private void onCOOAdvancedButton(Vector<AddToSSRec> nameList) {
		// Opens the per-file origin dialog without a parent shell, seeded with the records, the
		// master list and the current Apply-all state; on OK bCOOApplyAll is recomputed from the
		// records, and the box itself is synced when the caller rebuilds the origin list.
		AdvancedFileOrgin advancedFileOrigin = new AdvancedFileOrgin(null,nameList,masterCOOList);
		advancedFileOrigin.bApplyAll = bCOOApplyAll;
		if (advancedFileOrigin.open() == IDialogConstants.OK_ID) {
			if (mapComponentVsFiles != null	&& !mapComponentVsFiles.isEmpty()) {
				String refName = getSelectedComponentRefName();
				bCOOApplyAll= checkEnableApplyAll(mapComponentVsFiles.get(refName));	
			}else {
				bCOOApplyAll=checkEnableApplyAll(nameList);
			}
		}
	}

	public void setCOOSupport(boolean isCOOSupport, Vector<String> master) {
		// Must be called before open, since createDialogArea only builds the origin controls when
		// support is on; the master list is stored in the static field shared by all instances.
		bCOOSupport = isCOOSupport;
		masterCOOList = master;
	}

	/**
	 * @return the bCOOApplyAll
	 */
	public boolean isCOOApplyAll() {
		return bCOOApplyAll;
	}

	/**
	 * @param bCOOApplyAll the bCOOApplyAll to set
	 */
	public void setCOOApplyAll(boolean bCOOApplyAll) {
		this.bCOOApplyAll = bCOOApplyAll;
	}

	public void setComponentList(Map<String, Vector<AddToSSRec>> mapComponentVsFiles){
		// Must be called before open; null keeps the dialog in single-list mode driven by nameList
		// alone.
		this.mapComponentVsFiles=mapComponentVsFiles;
	}

	private boolean isFileInSelectedList(AddToSSRec fileEntry){
		// Membership uses the records' equals, the same test nameList.remove relies on elsewhere.
		if(nameList.contains(fileEntry))
		return true;
		else 
			return false;
	}

	private void updateFilesSelectedList(){
		// Copies the table's ticks into nameList: ticked rows get action true and are appended if
		// absent, unticked rows are removed.
		AddToSSRec addToSS=null;
		boolean checked=false;
		for(int i=0;i<chkBoxFileName.getTable().getItemCount();i++){
			TableItem item=chkBoxFileName.getTable().getItem(i);
			checked = item.getChecked();
		if(checked){	
		 addToSS = (AddToSSRec)item.getData();
		addToSS.setAction(checked);
		if(!nameList.contains(addToSS))
			nameList.add(addToSS);
		}
		else
			nameList.remove(item.getData());
	  }
	}

	private void addToFileSelectList(Vector<AddToSSRec> filesList){
		// Applies the same starting-tick rules as loadFileNames without any widget, so records of
		// components not on screen can be chosen in advance; add appends every record without the
		// membership test the other types use.
		if(filesList!=null){
				for (AddToSSRec newRec : filesList) {
					if (dialogType == SSConstants.ID_CHECK_IN) {
						if (newRec.getSSStatus() == 8) {		
							newRec.setAction(true);
							if(!nameList.contains(newRec))
								nameList.add(newRec);	
							continue;
						}else if(addFiles && (newRec.getSSStatus() == 1 || newRec.getSSStatus() == 0)){
							newRec.setAction(true);
							if(!nameList.contains(newRec))
								nameList.add(newRec);
						}				
					} else if (dialogType == SSConstants.ID_CHECK_OUT && newRec.getSSStatus() != 4 
							&& newRec.getSSStatus() != 8) {
						newRec.setAction(true);
						if(!nameList.contains(newRec))
							nameList.add(newRec);
					} else if (dialogType == SSConstants.ID_UNDO_CHECK_OUT && newRec.getSSStatus() == 8) {
							newRec.setAction(true);
							if(!nameList.contains(newRec))
								nameList.add(newRec);							
					} else if(dialogType == SSConstants.ID_ADD_TO_SS){
						newRec.setAction(true);
						nameList.add(newRec);
					}
		}		
	}
	}

	private void populateComponentList(VeBComponent vebComponent,String ssPath, boolean collectStatus, Object selectedObj) {
		// An invalid component adds nothing. For types other than add, rows are added in the
		// project's component order for each component present in the map, then the row at
		// selectionIndex is ticked when under source control and highlighted.
		if(!vebComponent.isValid())
			return;
		String name = vebComponent.getName();
		String componentNameToSelect = vebComponent.getRefName();
		if(dialogType != SSConstants.ID_ADD_TO_SS){
		if(mapComponentVsFiles!=null && !mapComponentVsFiles.isEmpty()){						
			Set<String> keySet=mapComponentVsFiles.keySet();		
			for(VeBComponent comp : vebProject.getComponents()){						
				String refName=comp.getRefName();
			if(keySet.contains(refName)){
				addComponentToList(componentNameToSelect, refName, collectStatus ,comp);							
			}							
		}					
	}
			if(vebProject.isUnderSrcControl())
			   componentList.setChecked(componentList.getElementAt(selectionIndex), true);
			componentList.getTable().select(selectionIndex);
			componentList.getTable().setSelection(selectionIndex);
		}else{
			// Paths are lower-cased and slash-normalised before any comparison.
			String compSSPath=CoreUtils.formatSlashInPath(vebComponent.getSSPath().toLowerCase());
			ssPath = CoreUtils.formatSlashInPath(ssPath.toLowerCase());
			if(name != null && dialogType==SSConstants.ID_ADD_TO_SS){
				componentCombo.add(name);
				compRefName.add(vebComponent.getRefName());
			}else if(name != null && compSSPath.startsWith(ssPath)){
				componentList.add(name);
				compRefName.add(vebComponent.getRefName());
			}
			// Add recurses depth first, so every valid component and sub-component gets a combo
			// entry with a matching compRefName entry.
			for (VeBComponent subComponent : vebComponent.getSubComponents()) {
				populateComponentList(subComponent,ssPath, collectStatus, selectedObj);
			}
		}
	}
	
	private void addComponentToList(String componentNameToSelect, String refName, boolean collectStatus ,VeBComponent comp){
		Vector<AddToSSRec> filesList=null;
		String compName ;
		// A group selection falls back to the name of the component to select when no component
		// object is given.
		Object selectedObj = CommonUtils.getSelectedObject();
		if(selectedObj instanceof ComponentGroup){
			
		if(comp!=null){
			compName=comp.getName();
		}else{
		compName= componentNameToSelect;	
		}
		}else{
			compName=comp.getName();			
		}									
		filesList = mapComponentVsFiles.get(refName);
		// A row is added only when the component has a non-empty file vector.
		if(filesList!=null && !filesList.isEmpty()){
			// A display name already in the table gets the reference name appended, so a second
			// component named Core shows as "Core (its reference name)".
			for(TableItem item : componentList.getTable().getItems()){
				if(item.getText().equalsIgnoreCase(compName)){
					compName+=" ("+comp.getRefName()+")";
					break;
				}
			}
			componentList.add(compName);
			compRefName.add(refName);
			// The shared index field holds this row's number, so the selected component's row
			// becomes selectionIndex.
			if(comp.getRefName().equalsIgnoreCase(componentNameToSelect)){
				selectionIndex = index;
			}
			// When the user chose to collect status, each checked-out component's statuses are
			// refreshed and its row ticked.
			if(collectStatus && SSCmdTarget.getCheckedoutComponentList().keySet().contains(refName)){
				getStatusforFiles(refName);
				componentList.getTable().getItem(index).setChecked(true);
			}
			if(comp!=null){
				// The row data is the reference name, later used as the map key in
				// setComponentFiles and collected into refList by onOK.
				componentList.getTable().getItem(index).setData(comp.getRefName());
			}
			
			index++;
		}						
	}
	

	public void setAddFiles(boolean addFiles) {
		// When true, check-in also starts with records of status 1 or 0 ticked.
		this.addFiles = addFiles;
	}

	public void setFileCheckInWizard(SSCommentsDialog commentsdlg) {
		// This dialog is reopened when the user presses Back.
		this.commentsdlg = commentsdlg;
		}
	
	
	public ArrayList<String> getRefList() {
		// Filled by onOK with the reference names of the component rows.
		return refList;
	}

	public void setRefList(ArrayList<String> refList) {
		this.refList = refList;
	}
	
}
