/*
 * Shows a modal dialog that collects a source-control label name and descriptive fields for a
 * project or a component, then hands the entered values to its caller through public fields and
 * getters. Callers call set first, which picks the dialog type and data, then may call
 * setDataWithProgressMonitor to prefill the entries text, and then open the dialog;
 * createDialogArea reads what set and setData stored. For a component, setData reads the history
 * of every file of each uploaded component, parses check-in comments into ItemComment objects,
 * merges those with equal header fields and joins them into the entries text. For a project, it
 * takes the first non-internal label found in the project file's history and compares the tip
 * version of that file with the labeled one. OK and Cancel live in the dialog area and update the
 * static isReplace flag shared by all instances.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.LabelInfo;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SetLabelAttr;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

public class LabelWizardDialog extends Dialog  {

	// Variable Declarations
	private Shell shell;
	private IWorkbenchWindow window;
	/**
	 * Shared by every instance and by the static validateLabel; set true once the user accepts
	 * replacing spaces, and reset to false by Cancel, ESC or the window close box.
	 */
	public static boolean isReplace = false;
	// Dialog box Components
	private Label lblSsServer;
	private Label lblSsPath;
	private Label lblLabelName;
	private Label lblProjName;
	private Label lblCoreLabel;
	private Label lblCPULabel;
	private Label lblChipNBLabel;
	private Label lblChipSBLabel;
	private Label lblToolsLabel;
	private Text txtSsServer;
	private Text txtSsPath;
	private Text txtLabelName;
	private Text txtProjName;
	private Text txtCoreLabel;
	private Text txtCPULabel;
	private Text txtChipNBLabel;
	private Text txtChipSBLabel;
	private Text txtToolsLabel;
	private Text txtAreaDescription;
	private Text txtAreaEntries;
	private Group grpDescription;
	private Group grpEntries;
	private Button btnOk;
	private Button btnCancel;
	//Variables
	public String ssPath;
	public String label;
	public String msgBody;
	public String entries;
	public String name;
	public String ssServer;
	public int type; 	
	public Vector<UploadComponentInfo> compList;
	private SrcSafeObject ssObj;
	private Vector<UploadComponentInfo> uploadCompsInfo;
	private VeBComponent vebComponent;
	private VeBProject vebProject;
	/**
	 * Defaults to 0, which equals LABEL_PROJECT, so a dialog opened without calling set builds the
	 * project layout.
	 */
	private int dialogType;
	private SetLabelAttr setLabelAttr;
	private Label lblModuleName;
	private Text txtModuleName;
	private GridData gridDataChkIntLabel;
	private Button checkboxInternalLabel = null;
	
	// type of dialog for the instance
	public static int LABEL_PROJECT = 0;
	public static int LABEL_COMPONENT = 1;
	public static int LABEL_FILE = 2;
	
	public static final String SS_SERVER = "SS Server";
	public static final String SS_PATH = "SS Path";
	public static final String LABEL = "Label";	
	public static final String TOOLS_LABEL = "Tools Label";	
	public static final String PROJECT_NAME = "Project Name";	
	public static final String CORE_LABEL = "Core Label";
	public static final String CPU_LABEL = "CPU Label";
	public static final String CHIPSET_NB_LABEL = "Chipset NB Label";
	public static final String CHIPSET_SB_LABEL = "Chipset SB Label";
	public static final String MODULE_NAME = "Module Name";	
	public static final String DESCRIPTION = "Description";
	public static final String ENTRIES = "Entries";
	/**
	 * Matches a run of whitespace or underscores. "My  BIOS _5" becomes "My_BIOS_5".
	 */
	public static final String ONE_OR_MORE_SPACE_OR_UNDERSCORE_PATTERN = "[\\s_]+";
	public static final String ONE_UNDERSCORE = "_";
	/**
	 * Constructor for LabelWizardDialog.
	 * @param parentShell
	 * @param window 
	 */
	public LabelWizardDialog(Shell parentShell, IWorkbenchWindow window) {
		// Keeps the parent shell until configureShell swaps in the dialog's own shell; the
		// progress dialog in setDataWithProgressMonitor uses whichever shell is stored at that
		// time.
		super(parentShell);
		shell = parentShell;
		this.window = window;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Label Wizard");		
		// Replaces any object passed to set with the shared instance, so from here on the dialog
		// reads paths and history through that instance.
		ssObj = SrcSafeObject.getInstance();		
		vebProject = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		// Two columns: each caption label sits next to its text field, and widgets with
		// horizontalSpan 2 take a whole row.
		GridLayout gridLayout = new GridLayout(2, false);

		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		gridLayout.horizontalSpacing = 10;
		gridLayout.verticalSpacing = 4;
		composite.setLayout(gridLayout);

		lblSsServer = new Label(composite, SWT.NONE);
		lblSsServer.setText(SS_SERVER);
		GridData gridData = new GridData();
		gridData.widthHint = 80;		
		lblSsServer.setLayoutData(gridData);
		
		txtSsServer = new Text(composite, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 225;		
		txtSsServer.setLayoutData(gridData);
		txtSsServer.setText(ssObj.getSSDbPath());
		
		lblSsPath = new Label(composite, SWT.NONE);
		lblSsPath.setText(SS_PATH);
		gridData = new GridData();
		gridData.widthHint = 80;		
		lblSsPath.setLayoutData(gridData);
		
		txtSsPath = new Text(composite, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 225;		
		txtSsPath.setLayoutData(gridData);
		// ssPath must already be set, by setData or setSSPath, because SWT's Text.setText rejects
		// null.
		txtSsPath.setText(getSSPath());
				
		lblLabelName = new Label(composite, SWT.NONE);
		lblLabelName.setText("Label Name");
		gridData = new GridData();
		gridData.verticalIndent = 3;		
		lblLabelName.setLayoutData(gridData);
		
		txtLabelName = new Text(composite, SWT.LEFT | SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 225;
		gridData.verticalIndent = 3;		
		txtLabelName.setLayoutData(gridData);
		// Keeps the checkbox in step with an "(INT)" prefix typed by hand; the checkbox is created
		// below, so nothing may change this text before that point or the listener would find it
		// null.
		txtLabelName.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {

				if (txtLabelName.getText().trim().startsWith("(INT)")) {
					checkboxInternalLabel.setSelection(true);
				} else {
					checkboxInternalLabel.setSelection(false);
				}
			}
		});
		
		checkboxInternalLabel = new Button(composite, SWT.CHECK);
		gridDataChkIntLabel = new GridData();
		gridDataChkIntLabel.horizontalSpan = 2;
		gridDataChkIntLabel.horizontalIndent = 15;
		checkboxInternalLabel.setLayoutData(gridDataChkIntLabel);
		checkboxInternalLabel.setText("Apply As Internal Label");
		checkboxInternalLabel.addSelectionListener(new SelectionListener() {
			
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				String label_Name = null;

				// Checking adds the prefix, so "BIOS_5" becomes "(INT)BIOS_5", and unchecking cuts
				// everything up to the first ")", giving "BIOS_5" back; each setText fires the
				// modify listener, which sets the checkbox to the state it already has.
				if (checkboxInternalLabel.getSelection()) {

					label_Name = txtLabelName.getText().trim();

					// Tests only "(INT" without the closing parenthesis, so a name already
					// starting that way gets no second prefix.
					if (!label_Name.startsWith("(INT")) {
						label_Name = "(INT)" + label_Name;
					}
					txtLabelName.setText(label_Name);

				} else {

					label_Name = txtLabelName.getText().trim();

					if (label_Name.startsWith("(INT)")) {
						label_Name = label_Name.substring(
								label_Name.indexOf(")") + 1,
								label_Name.length());
						txtLabelName.setText(label_Name);
					}
				}

			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// Project-only fields; Project Name is prefilled from the active project read in
		// configureShell, so that project must not be null.
		if (dialogType == LABEL_PROJECT) {

			lblProjName = new Label(composite, SWT.NONE);
			lblProjName.setText(PROJECT_NAME);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblProjName.setLayoutData(gridData);

			txtProjName = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtProjName.setLayoutData(gridData);
			txtProjName.setText(vebProject.getName());

			lblCoreLabel = new Label(composite, SWT.NONE);
			lblCoreLabel.setText(CORE_LABEL);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblCoreLabel.setLayoutData(gridData);

			txtCoreLabel = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtCoreLabel.setLayoutData(gridData);

			lblCPULabel = new Label(composite, SWT.NONE);
			lblCPULabel.setText(CPU_LABEL);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblCPULabel.setLayoutData(gridData);

			txtCPULabel = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtCPULabel.setLayoutData(gridData);

			lblChipNBLabel = new Label(composite, SWT.NONE);
			lblChipNBLabel.setText(CHIPSET_NB_LABEL);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblChipNBLabel.setLayoutData(gridData);

			txtChipNBLabel = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtChipNBLabel.setLayoutData(gridData);

			lblChipSBLabel = new Label(composite, SWT.NONE);
			lblChipSBLabel.setText(CHIPSET_SB_LABEL);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblChipSBLabel.setLayoutData(gridData);

			txtChipSBLabel = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtChipSBLabel.setLayoutData(gridData);

			lblToolsLabel = new Label(composite, SWT.NONE);
			lblToolsLabel.setText(TOOLS_LABEL);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblToolsLabel.setLayoutData(gridData);

			txtToolsLabel = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtToolsLabel.setLayoutData(gridData);
		}
		
		// Module Name is prefilled from the component given to set, which must be non-null for
		// component dialogs.
		if (dialogType == LABEL_COMPONENT) {

			lblModuleName = new Label(composite, SWT.NONE);
			lblModuleName.setText(MODULE_NAME);
			gridData = new GridData();
			gridData.verticalIndent = 3;
			lblModuleName.setLayoutData(gridData);

			txtModuleName = new Text(composite, SWT.LEFT | SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint = 225;
			txtModuleName.setLayoutData(gridData);
			txtModuleName.setText(vebComponent.getName());
		}
		
		grpDescription = new Group(composite, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.marginWidth = 4;
		gridLayout.marginHeight = 4;
		grpDescription.setLayout(gridLayout);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.verticalIndent = 2;
		grpDescription.setLayoutData(gridData);
		grpDescription.setText(DESCRIPTION);
		
		txtAreaDescription = new Text(grpDescription, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		gridData = new GridData();
		// The text areas are wider in the project layout; the height is three text lines in every
		// layout.
		if(dialogType == LABEL_PROJECT) {
			gridData.widthHint = 350;			
		}else {
			gridData.widthHint = 325;
		}
		gridData.heightHint = convertHeightInCharsToPixels(3);
		txtAreaDescription.setLayoutData(gridData);
		CommonUtils.addTraverseListener(txtAreaDescription);
		
		grpEntries = new Group(composite, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.marginWidth = 4;
		gridLayout.marginHeight = 4;
		grpEntries.setLayout(gridLayout);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.verticalIndent = 2;
		grpEntries.setLayoutData(gridData);
		grpEntries.setText(ENTRIES);

		txtAreaEntries = new Text(grpEntries, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		gridData = new GridData();
		if(dialogType == LABEL_PROJECT) {
			gridData.widthHint = 350;			
		}else {
			gridData.widthHint = 325;
		}
		gridData.heightHint = convertHeightInCharsToPixels(3);
		txtAreaEntries.setLayoutData(gridData);
		// Shows the history text that setData built when it ran before the dialog opened.
		if(entries != null) {
			txtAreaEntries.setText(entries);
		}		
		CommonUtils.addTraverseListener(txtAreaEntries);
		
		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		gridData = new GridData();
		gridData.widthHint = 75;
		gridData.horizontalIndent = 50;		
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e){}
			
			public void widgetSelected(SelectionEvent e)
			{
				// Checks run in order: an empty or all-digit name gives a warning; a name
				// containing a space offers replacement and keeps the dialog open, so the user
				// presses OK again; any other name is accepted, or run through validateLabel when
				// the preference requires it.
				boolean isEnforceLabel = 
					SrcSafeUtils.getPreferenceStore().getBoolean(
							"ToolsOptionsSourceControlEnforceAMILabel");
				String labelName = txtLabelName.getText().trim(); 
				if (labelName.isEmpty() || isNumeric(labelName)) {
					MessageDialog.openWarning(null, "Visual eBIOS",
							" Invalid label - Label name cannot be empty " +
							"or just numbers. Please provide a valid label name.");
				} else if (labelName.contains(" ")) {
					if (needToReplaceSpace(window.getShell())) {
						// Runs of whitespace or underscores collapse into one underscore, so "My
						// BIOS _5" becomes "My_BIOS_5"; setReplace then tells validateLabel that
						// the name was rewritten.
						labelName = labelName.replaceAll(
								ONE_OR_MORE_SPACE_OR_UNDERSCORE_PATTERN, ONE_UNDERSCORE);
						txtLabelName.setText(labelName);
						setReplace(true);
					}
				} else {
					// Reduces to: accept when enforcement is off, else only when validateLabel
					// returns true.
					if (!isEnforceLabel
							|| (isEnforceLabel && validateLabel(labelName, isReplace))) {
						// The field values have to be copied first, because okPressed closes the
						// dialog and disposes its widgets, after which their text can no longer be
						// read.
						handleOkButton();
						okPressed();
					} else {
						invalidLabelMesage();
					}
				}
			}
		});
		
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		gridData = new GridData();
		gridData.widthHint = 75;
		gridData.horizontalIndent = 100;		
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e)
			{
				// Clears the shared flag so a later dialog does not start out as if spaces had
				// been replaced.
				setReplace(false);
				cancelPressed();
			}
		});
		
		// Sets a fixed Tab order across the optional fields; the file type keeps SWT's default
		// order.
		if(dialogType == LABEL_PROJECT) {
			composite.setTabList(new Control[]{txtSsServer, txtSsPath, txtLabelName, checkboxInternalLabel, txtProjName, txtCoreLabel, txtCPULabel, txtChipNBLabel, txtChipSBLabel,
				txtToolsLabel, grpDescription, grpEntries, btnOk, btnCancel});
		}
		else if(dialogType == LABEL_COMPONENT) {
			composite.setTabList(new Control[]{txtSsServer, txtSsPath, txtLabelName, checkboxInternalLabel, txtModuleName, grpDescription, grpEntries,
				btnOk, btnCancel});
		}
		txtLabelName.setFocus();
		return composite;
	}
	
	@Override
	protected void handleShellCloseEvent() {
		//When user press ESC key or press close option("X") need to update 
		//this boolean value to false.
		setReplace(false);
		super.handleShellCloseEvent();
	}
	
	//Return true when label is valid else false.
	public static boolean validateLabel(String labelName, boolean isReplace)
	{
		boolean bResult = false;
		Object selObjct = CommonUtils.getSelectedObject(VeBCorePluginActivator.
				getDefault().getWorkbench().getActiveWorkbenchWindow());		
		if (selObjct instanceof VeBComponent) {
			bResult = ComponentDependency.validateLabel(labelName, (VeBComponent)selObjct, isReplace);
		}
		else if (selObjct instanceof VeBProject) {
			bResult = true;
		}		
		return bResult;
	}
	
	/**
	 * Writes the same text to the plug-in log before showing it, so the rejection is also recorded
	 * there.
	 */
	public static void invalidLabelMesage() {
		//Message to give in message box
		String errorMessage = "Invalid label - " +
				"Label name should be in following format:\n" +
				"\"<module-name>_<module-version>\"\n" +
				"where, \n" +
				"<module-name> should be the same as the name of the CIF file" +
				" for a module.\n" +
				"<module-version> is single integer.";
				
		VeBLogger.getInstance().log("\n" + errorMessage + "\n");
		MessageDialog.openWarning(null, "Visual eBIOS",	errorMessage);

	}
	
	public static boolean needToReplaceSpace(Shell parentshell) {

		// Button index 0 is Replace and is also the default button; any other outcome, including
		// closing the box, returns false and leaves the name unchanged.
		String[] buttonNames = { "&Replace", "&Do not Replace" };
		// Show dialogue box, that says to replace spaces with
		// underscores.
		MessageDialog dialog = new MessageDialog(parentshell,
				"Visual eBIOS", null, "Invalid label - "
						+ "Spaces are not allowed in a label. Click "
						+ "\"Replace\" to replace spaces in label with underscores in dialog box. \n"
						+ "Regardless of your choice, the project or component"
						+ " won't be labeled immediately. You can still make "
						+ "some change later.", MessageDialog.NONE,
				buttonNames, 0);
		dialog.open();
		if (dialog.getReturnCode() == 0) {
			return true;
		}
		return false;
	}
	
	public static boolean isReplaced() {

		return isReplace;
	}

	public static void setReplace(boolean setReplace) {
		isReplace = setReplace;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area instead
	}
	
	/**
	 * Runs setData in a cancelable progress dialog and returns false only when the progress dialog
	 * throws. An InterruptedException that buildFileHistory throws on cancel is caught and logged
	 * inside the runnable, so in that case this method still returns true with partly built data.
	 */
	public boolean setDataWithProgressMonitor(final SSTempFile tmpFile)
	{
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask("Preparing file history", IProgressMonitor.UNKNOWN);
					setData(monitor, tmpFile);
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				} finally {
					monitor.done();
				}
			}
		};
		
		try {
			// fork=true runs setData away from the UI thread, so setData must not touch the
			// dialog's widgets.
			new ProgressMonitorDialog(shell).run(true, true, op);
		} catch (InvocationTargetException ie) {
			VeBLogger.getInstance().log("\n----- Prepare file history canceled. ----- ");
			VeBCommonPluginActivator.getDefault().logPluginError(ie);
			return false;
		} catch (InterruptedException ie) {
			VeBLogger.getInstance().log("\n----- Prepare file history canceled. ----- ");
			VeBCommonPluginActivator.getDefault().logPluginError(ie);
			return false;
		}
		
		return true;
	}

	/**
	 * Fills entries before the dialog opens: the component branch builds it from per-file check-in
	 * comments, the project branch from a comparison between two versions of the project file, and
	 * the file type does nothing.
	 */
	public void setData(IProgressMonitor monitor, SSTempFile tmpFile) throws InterruptedException {
		if(LABEL_COMPONENT == dialogType) {
			if(this.vebComponent == null)
				return;
			
			Vector<ItemComment> comments = new Vector<ItemComment>();
			String text = "";
			
			// One comment list is shared by all uploaded components, so equal comments from
			// different files or components merge into one entry that lists every file.
			for (UploadComponentInfo cInfo : uploadCompsInfo) {
			
				VeBComponent comp = cInfo.getVeBComponent();
				// buildFileHistory joins relative names onto the project path held by ssObj, so
				// the path has to be switched to each component before its files are read.
				ssObj.setSSProjPath(comp.getSSPath());
				// Get component history
				String fileName = VeBComponent.getRelativePath(comp.getDir(),comp.getFullPath());
				buildFileHistory(fileName, comments, monitor, tmpFile);
				// Get file histories
				for (VeBFile vebFile : comp.getFiles()) {
					fileName = VeBComponent.getRelativePath(comp.getDir(), vebFile.getFullPath());
					buildFileHistory(fileName, comments, monitor, tmpFile);
				}				
				// Get DSC component file histories
				for (DSCComponent dscComponent : comp.getDSCComponents()) {

					fileName = VeBComponent.getRelativePath(comp.getDir(), dscComponent.getFullPath());
					buildFileHistory(fileName, comments, monitor, tmpFile);

					// source files
					for (DSCFile dscFile : (Vector<DSCFile>) (Vector) dscComponent.getSourceFiles().clone()) {
						fileName = VeBComponent.getRelativePath(comp.getDir(), dscFile.getFullPath());
						buildFileHistory(fileName, comments, monitor, tmpFile);
					}
					// binary files
					for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
						fileName = VeBComponent.getRelativePath(comp.getDir(), dscFile.getFullPath());
						buildFileHistory(fileName, comments, monitor, tmpFile);
					}
					// form file files (file group types 3 and 4)
					for (FileGroup fileGroup : dscComponent.getFileGroups()) {
						if (fileGroup.getType() == 3
								|| fileGroup.getType() == 4) {
							for (Object object : fileGroup.getObjects()) {
								DSCFile dscFile = (DSCFile) object;
								fileName = VeBComponent.getRelativePath(comp.getDir(), dscFile.getFullPath());
								buildFileHistory(fileName, comments, monitor, tmpFile);
							}
						}
					}
				}
			}
			
			for (UploadComponentInfo cInfo : uploadCompsInfo) {
				VeBComponent vebComponent = cInfo.getVeBComponent();
				if (this.vebComponent.getSSBase().equalsIgnoreCase(vebComponent.getSSBase()) &&
					!this.vebComponent.getSSPath().equalsIgnoreCase(vebComponent.getSSPath())) {
					
				}
			}

			//Construct message.
			for (int i = 0; i < comments.size(); i++) {
				text += comments.get(i).construct();
				text += "\r\n\r\n";
			}
			
			entries = text;
			// These come from the component given to set, not from the upload list, and ssPath
			// becomes the prefill for the read-only SS Path field.
			name = vebComponent.getName();
			ssPath = vebComponent.getSSPath();
			ssServer = vebComponent.getSSBase();
			
			if (comments != null) {
				comments.clear();
				comments = null;
			}
		}
		else if(LABEL_PROJECT == dialogType) {
			
			LabelInfo labelInfo = LabelInfo.getInstance();
			Vector<SSHistory> historyList = null;
			SSHistoryOptions hisOpt = new SSHistoryOptions();
			HashMap<String, String> VeBComponentsTop = null;
			HashMap<String, String> VeBComponentsLabel = null;
			// This local name and the local type below shadow the public fields, so the project
			// branch leaves the name field unchanged.
			String name = CommonUtils.getActiveProject().getFileName();
			int type = 0;
			
			hisOpt.setIncludeLabel(true);
			hisOpt.setIncludeLabelOnly(false);
			hisOpt.setFromDateSpecified(false);
			hisOpt.setToDateSpecified(false);
			ssObj.setSSProjPath(CommonUtils.getActiveProject().getSsProjPath());
			// Walks the history in the order returned and keeps the first label that is non-blank
			// and lacks the "(INT)" prefix; if none is found, the label field keeps its earlier
			// value.
			historyList = ssObj.getHistory(name, hisOpt, type);
			if(historyList != null) {
				for(SSHistory ssHis : historyList) {
					String currentLabel = ssHis.getLabel();
					if(currentLabel != null && !currentLabel.trim().isEmpty() && !currentLabel.trim().startsWith("(INT)")) {
						label = currentLabel;
						break;
					}
				}
				historyList.removeAllElements();
			}
			// The tip version and the labeled version are fetched into separate paths, the second
			// under a LabelVersion subfolder, so the two copies do not overwrite each other before
			// both are parsed.
			String tempTop = SrcSafeUtils.createTempDir() + File.separator	+ name;
			ssObj.internalGetFile(name, null, 18048, false,	tempTop);
			VeBComponentsTop = labelInfo.parseVeBFile(tempTop);
			
			String tempLabel = SrcSafeUtils.createTempDir() + File.separator + "LabelVersion" +
					File.separator + name;
			ssObj.internalGetFile(name, label, 18048, false, tempLabel);						
			VeBComponentsLabel = labelInfo.parseVeBFile(tempLabel);
			
			// The text describing the differences between the two parsed versions becomes the
			// prefill for the entries area.
			entries = labelInfo.compareVeBProject(VeBComponentsTop, VeBComponentsLabel, null, false);
			
			//Clear hash maps.
			if(VeBComponentsTop != null) {
				VeBComponentsTop.clear();
				VeBComponentsTop = null;
			}
			if(VeBComponentsLabel != null) {
				VeBComponentsLabel.clear();
				VeBComponentsLabel = null;
			}
		}
	}
	
	/**
	 * Must be called before open, because createDialogArea reads dialogType and vebComponent, and
	 * setData reads the upload list and the component.
	 */
	public void set(int dialogType,
					SrcSafeObject ssObj,
					VeBComponent vebComponent,
					Vector<UploadComponentInfo> uploadCompsInfo,
					SetLabelAttr setLabelAttr) {
		
		this.ssObj = ssObj;
		this.vebComponent = vebComponent;
		this.dialogType = dialogType;
		this.uploadCompsInfo = uploadCompsInfo;
		this.setLabelAttr = setLabelAttr;
	}
	
	/**
	 * Copies the trimmed widget values into the result fields; it runs only from the OK handler,
	 * while the widgets still exist.
	 */
	public void handleOkButton() {
		
		setSSServer(txtSsServer.getText().trim());
		setSSPath(txtSsPath.getText().trim());
		setLabelName(txtLabelName.getText().trim());
		setMessageBody();
		setEntries(txtAreaEntries.getText().trim());
	}
	
	/**
	 * True only when Integer.parseInt succeeds: "123", "-5" and "+7" count as numeric, while "12a"
	 * and "99999999999", which overflows int, do not; each failure is also logged.
	 */
	public boolean isNumeric(String labelName) {
		try {
			Integer.parseInt(labelName);
		} catch (NumberFormatException e) {
			VeBCommonPluginActivator.getDefault().logPluginError(e);
			return false;
		}
		return true;
	}
	
	public void setSSPath(String ssPath) {
		this.ssPath = ssPath;
	}
	
	public String getSSPath() {
		return ssPath;
	}
	
	public void setLabelName(String label) {
		this.label = label;
	}
	
	public String getLabelName() {
		return label;
	}
	
	public int getDialogType() {
		return dialogType;
	}
	
	/**
	 * Builds one "[Key]<tabs>value" line per non-blank field, with the tabs lining the values up;
	 * server "S" and label "A_1" give "[SS Server]\t\t\tS\n[Label]\t\t\t\tA_1". Project fields
	 * follow in the order Tools, Project Name, Core, CPU, NB, SB, and Entries goes last on lines
	 * of its own.
	 */
	public void setMessageBody() {
		String messageBody = "";
		if(txtSsServer.getText() != null && txtSsServer.getText().trim().length() > 0) {
			messageBody += "[" + SS_SERVER + "]\t\t\t" + txtSsServer.getText().trim();					
		}
		
		if (txtSsPath.getText() != null && txtSsPath.getText().trim().length() > 0) {
			messageBody += "\n[" + SS_PATH + "]    \t\t\t"
					+ txtSsPath.getText().trim();
		}

		if(txtLabelName.getText() != null && txtLabelName.getText().trim().length() > 0) {
			messageBody += "\n[" + LABEL + "]\t\t\t\t" + txtLabelName.getText().trim();					
		}
		
		if(dialogType == LABEL_PROJECT) {
			if(txtToolsLabel.getText() != null && txtToolsLabel.getText().trim().length() > 0) {
				messageBody += "\n[" + TOOLS_LABEL + "]    \t\t" + txtToolsLabel.getText().trim();					
			}
			if (txtProjName.getText() != null && txtProjName.getText().trim().length() > 0) {
				messageBody += "\n[" + PROJECT_NAME + "]\t\t" + txtProjName.getText().trim();
			}
			if (txtCoreLabel.getText() != null && txtCoreLabel.getText().trim().length() > 0) {
				messageBody += "\n[" + CORE_LABEL + "]     \t\t" + txtCoreLabel.getText().trim();
			}
			if (txtCPULabel.getText() != null && txtCPULabel.getText().trim().length() > 0) {
				messageBody += "\n[" + CPU_LABEL + "]\t\t\t" + txtCPULabel.getText().trim();
			}
			if (txtChipNBLabel.getText() != null && txtChipNBLabel.getText().trim().length() > 0) {
				messageBody += "\n[" + CHIPSET_NB_LABEL + "]\t" + txtChipNBLabel.getText().trim();
			}
			if (txtChipSBLabel.getText() != null && txtChipSBLabel.getText().trim().length() > 0) {
				messageBody += "\n[" + CHIPSET_SB_LABEL + "]\t" + txtChipSBLabel.getText().trim();
			}
		}
		else if(dialogType == LABEL_COMPONENT) {
			if (txtModuleName.getText() != null && !txtModuleName.getText().trim().isEmpty()) {
				messageBody += "\n[" + MODULE_NAME + "]     \t" + txtModuleName.getText().trim();
			}
		}
		if(txtAreaDescription.getText() != null && txtAreaDescription.getText().trim().length() > 0) {
			messageBody += "\n[" + DESCRIPTION + "]  \t\t" + txtAreaDescription.getText().trim();					
		}
		if(txtAreaEntries.getText() != null && txtAreaEntries.getText().trim().length() > 0) {
			messageBody += "\n[" + ENTRIES + "]\n" +txtAreaEntries.getText().trim();					
		}	
		this.msgBody = messageBody;
	}
	
	public String getMessageBody()
	{
		return msgBody;
	}
	
	public void setEntries(String entries) {
		this.entries = entries;
	}
	
	public String getEntries() {
		return entries;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setSSServer(String ssServer) {
		this.ssServer = ssServer;
	}
	
	public String getSSServer() {
		return ssServer;
	}

	/**
	 * Checks for cancel before each file, so a cancel stops the whole walk in setData with an
	 * InterruptedException. The log-only query starts at tmpFile.version, and if the commander
	 * cannot be put in the required state the file is skipped without any message.
	 */
	private void buildFileHistory(String file, Vector<ItemComment> comments, IProgressMonitor monitor, SSTempFile tmpFile) throws InterruptedException {
		
		if(monitor.isCanceled()) {
			throw new InterruptedException("Prepare file history canceled");
		}
		
		Vector<SSHistory> historyList = null;
		SSHistoryOptions ssHisOpt = new SSHistoryOptions();
		ssHisOpt.setIncludeLabel(true);
		ssHisOpt.setIncludeLabelOnly(false);
		ssHisOpt.setFromDateSpecified(false);
		ssHisOpt.setToDateSpecified(false);
		ssHisOpt.setIsonlyLog(true);
		ssHisOpt.setStartLabel(tmpFile.version);
		String spec = "";
		CommonSSCommander comSSCmd = ssObj.getCommander();
		if(!SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssObj.getSSDbPath())) {
			return;
		}
		spec = SrcSafeObject.mergePaths(ssObj.getSSProjPath(),file);
		String sctype = ssObj.getSCType(null);
		// Two source-control types get backslash paths and every other type gets forward slashes,
		// so "proj\sub/a.c" becomes "proj/sub/a.c" for the latter.
		if(sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
			spec = spec.replace("/","\\");
		}
		else {
			spec = spec.replace("\\","/");
		}
		historyList = comSSCmd.getHistory(spec, ssHisOpt, 0);	
		
		if (historyList != null && historyList.size() != 0) {
			// Walks the returned history from its last entry to its first and keeps only entries
			// whose action contains "Checked in" or "Modified". Each comment is parsed, tagged
			// with this file and merged into the first stored comment with equal headers; if none
			// matches, it is added as a new entry.
			for(int i = historyList.size() - 1; i >= 0; i--) {
				boolean flag = false;
				SSHistory ssHis = historyList.get(i);				
				String action = ssHis.getAction();
				if(action.contains("Checked in") || action.contains("Modified")) {
					String comment = ssHis.getComment();
					ItemComment itemComment = new ItemComment();
					itemComment.parse(comment);
					String fileName = file;
					itemComment.setFiles(fileName);
					for (ItemComment itemCmt : comments) {
						if (itemCmt.canMerge(itemComment)) {
							itemCmt.merge(itemComment);
							flag = true;
							break;
						}
					}
					if (comments != null && !flag) {
						comments.add(itemComment);
					}
				}
			}
		}
	}

	/**
	 * One check-in comment split into keyed header fields, each stored with its key and tab
	 * padding; msgBegin holds the unkeyed text before the first key and msgEnd any later unkeyed
	 * text, and files lists the file names.
	 */
	private class ItemComment {

		String msgBody = "";
		String msgBegin = "";
		String msgEnd = "";
		String issueNo = "";
		String category = "";
		String symptom = "";
		String severity = "";
		String rootCause = "";
		String solution = "";
		StringBuffer files = new StringBuffer();
		
		/**
		 * Cuts the text at each key in this fixed order. For "fix\n[TAG] 12\n[Category] X", the
		 * TAG step sends "fix\n" to msgBegin, the Category step sends "[TAG] 12\n" to issueNo, and
		 * the final call stores the Category part. A key that appears earlier in the text than a
		 * key listed before it stays inside that key's value, and a key at position 0 sends an
		 * empty string, which leaves msgBegin empty.
		 */
		private void parse(String comments) {
			String[] fields = { 
				"[TAG]", 
				"[Category]", 
				"[Severity]", 
				"[Symptom]", 
				"[RootCause]", 
				"[Solution]",
				"[Description]",
				"[Files]" };

			for (int i = 0; i < fields.length; i++) {
				int index = comments.indexOf(fields[i]);
				if (index != -1) {
					setField(comments.substring(0, index));
					comments = comments.substring(index, comments.length());
				}
			}
			setField(comments);
		}
		
		/**
		 * Matches only a segment that starts with a key, and stores the trimmed remainder after
		 * that key's aligned prefix; text without a key fills msgBegin first, and any later text
		 * is added to msgEnd.
		 */
		private void setField(String field) 
		{
			int index = field.indexOf("[TAG]");
			if (index == 0) {
				field = field.substring("[TAG]".length()).trim();
				issueNo = "[TAG]\t\t\t" + field;
				return;
			}

			index = field.indexOf("[Category]");
			if (index == 0) 
			{
				field = field.substring("[Category]".length())
						.trim();
				category = "[Category]   \t" + field;
				return;
			}

			index = field.indexOf("[Severity]");
			if (index == 0) 
			{
				field = field.substring("[Severity]".length())
						.trim();
				severity = "[Severity]\t\t" + field;
				return;
			}

			index = field.indexOf("[Symptom]");
			if (index == 0) 
			{
				field = field.substring("[Symptom]".length())
						.trim();
				symptom = "[Symptom] \t" + field;
				return;
			}

			index = field.indexOf("[RootCause]");
			if (index == 0) 
			{
				field = field.substring("[RootCause]".length())
						.trim();
				rootCause = "[RootCause]\t" + field;
				return;
			}

			// Solution and Description share one slot, which keeps whichever caption the segment
			// starts with.
			index = field.indexOf("[Solution]");
			if(index == -1) {
				index = field.indexOf("[Description]");				
			}
			if (index == 0) 
			{
				if(field.indexOf("[Solution]") != -1) {
					solution = "[Solution]\t\t";
					field = field.substring("[Solution]"
						.length()).trim();
				}else {
					solution = "[Description]\t";
					field = field.substring("[Description]"
							.length()).trim();
				}
				solution = solution + field;
				return;
			}

			index = field.indexOf("[Files]");
			if (index == 0) 
			{
				field = field.substring("[Files]".length())
						.trim();
				// Newlines become CRLF so the file list uses the same line breaks that setFiles
				// and merge insert.
				field = field.replaceAll("\n", "\r\n");
				files.append("[Files]\t\t\t" + field);
				return;
			}

			if (msgBegin.isEmpty()) {
				msgBegin = field;
				return;
			}

			msgEnd += field;
		}

		/**
		 * Adds a file once, giving the first name the "[Files]" prefix and putting each later name
		 * on its own CRLF line; presence is tested by substring, so a name already contained in
		 * the list text is not added again.
		 */
		private void setFiles(String file) {
			if (!files.toString().contains(file)) {
				if (!files.toString().isEmpty()) {
					files.append("\r\n");
					files.append(file);
				} else {
					files.append("[Files]\t\t\t" + file);
				}
			}
		}

		/**
		 * Two comments merge when all six header fields match, ignoring case; the free text and
		 * the file lists play no part in the test.
		 */
		private boolean canMerge(ItemComment itemComment) {
			if (issueNo.equalsIgnoreCase(itemComment.issueNo)
					&& category.equalsIgnoreCase(itemComment.category)
					&& symptom.equalsIgnoreCase(itemComment.symptom)
					&& severity.equalsIgnoreCase(itemComment.severity)
					&& rootCause.equalsIgnoreCase(itemComment.rootCause)
					&& solution.equalsIgnoreCase(itemComment.solution)) {
				return true;
			}
			return false;
		}

		private void merge(ItemComment itemComment) {

			// A CRLF is added before the other comment's text unless msgBegin already ends with
			// one; a msgBegin of two characters or fewer gets no break.
			if (!msgBegin.isEmpty() && msgBegin.length() > 2 && (msgBegin.charAt(msgBegin.length() - 1) != '\n' || msgBegin.charAt(msgBegin.length() - 2) != '\r'))
				msgBegin += "\r\n";
			msgBegin += itemComment.msgBegin;
			String tmp;
			if (!issueNo.equalsIgnoreCase(itemComment.issueNo)) {
				tmp = itemComment.issueNo;
				if (!issueNo.isEmpty()) {
					if (issueNo.length() >= 2 && (issueNo.charAt(issueNo.length() - 1) != '\n' || issueNo.charAt(issueNo.length() - 2) != '\r'))
						issueNo += "\r\n";
					tmp.replace("[TAG]", "\t");
				} 
				issueNo += tmp;
			}

			if (!category.equalsIgnoreCase(itemComment.category)) {
				tmp = itemComment.category;
				if (!category.isEmpty()) {
					if (category.length() >= 2 && (category.charAt(category.length() - 1) != '\n' || category.charAt(category.length() - 2) != '\r'))
						category += "\r\n";
					tmp.replace("[Category]", "\t");
				}
				category += tmp;
			}

			if (!symptom.equalsIgnoreCase(itemComment.symptom)) {
				tmp = itemComment.symptom;
				if (!symptom.isEmpty()) {
					if (symptom.length() >= 2 && (symptom.charAt(symptom.length() - 1) != '\n' || symptom.charAt(symptom.length() - 2) != '\r'))
						symptom += "\r\n";
					tmp.replace("[Symptom]", "\t");
				}
				symptom += tmp;
			}

			if (!severity.equalsIgnoreCase(itemComment.severity)) {
				tmp = itemComment.severity;
				if (!severity.isEmpty()) {
					if (severity.length() >= 2 && (severity.charAt(severity.length() - 1) != '\n' || severity.charAt(severity.length() - 2) != '\r'))
						severity += "\r\n";
					tmp.replace("[Severity]", "\t");
				}
				severity += tmp;
			}

			if (!rootCause.equalsIgnoreCase(itemComment.rootCause)) {
				tmp = itemComment.rootCause;
				if (!rootCause.isEmpty()) {
					if (rootCause.length() >= 2	&& (rootCause.charAt(rootCause.length() - 1) != '\n' || rootCause.charAt(rootCause.length() - 2) != '\r'))
						rootCause += "\r\n";
					tmp.replace("[RootCause]", "\t");
				}
				rootCause += tmp;
			}

			if (!solution.equalsIgnoreCase(itemComment.solution)) {
				tmp = itemComment.solution;
				if (!solution.isEmpty()) {
					if (solution.length() >= 2 && (solution.charAt(solution.length() - 1) != '\n' || solution.charAt(solution.length() - 2) != '\r'))
						solution += "\r\n";
					if(tmp.indexOf("[Solution]")!= -1) {
						tmp.replace("[Solution]", "\t");
					}else {
						tmp.replace("[Description]", "\t");
					}
				}
				solution += tmp;
			}

			// Strips the "[Files]" key from the other comment's list, then takes it apart one line
			// at a time. "[Files]\t\t\tb.c\r\nc.c" gives "\t\t\tb.c", which is trimmed to "b.c",
			// and then "c.c"; each name is appended on a new CRLF line unless its trimmed form
			// already appears in this list.
			tmp = itemComment.files.toString();
			tmp = tmp.replace("[Files]", "");
			int pos = 0;
			do {
				String sFileName = null;
				int fileLastIndex = tmp.indexOf("\r\n");
				if (fileLastIndex == -1) {
					fileLastIndex = tmp.indexOf("\n");
				}
				if (fileLastIndex != -1) {
					sFileName = tmp.substring(0, fileLastIndex);
				} else {
					sFileName = tmp;
				}
				// An empty first line makes the whole remainder one name, which empties tmp and
				// ends the loop.
				if ((sFileName == null) || sFileName.isEmpty())
					sFileName = tmp;
				pos = files.indexOf(sFileName);
				if (((pos == -1) || (((pos + sFileName.length()) != files.length()) && (files.charAt(pos + sFileName.length()) != '\r'))) && !files.toString().contains(sFileName.trim())) {
					files.insert(files.length(), "\r\n");
					files.insert(files.length(), sFileName.trim());
				}

				// Drops the name just handled and then its CR and LF, so the next pass starts at
				// the following name.
				tmp = tmp.substring(sFileName.length());
				if ((tmp != null) && !tmp.isEmpty() && (tmp.charAt(0) == '\r')) {
					tmp = tmp.substring(1, tmp.length());
				}
				if ((tmp != null) && !tmp.isEmpty() && (tmp.charAt(0) == '\n')) {
					tmp = tmp.substring(1, tmp.length());
				}

			} while ((tmp != null) && !tmp.isEmpty());

			if (!msgEnd.isEmpty() && msgEnd.length() > 2 && (msgEnd.charAt(msgEnd.length() - 1) != '\n' || msgEnd.charAt(msgEnd.length() - 2) != '\r'))
				msgEnd += "\r\n";
			msgEnd += itemComment.msgEnd;
		}

		/**
		 * Rebuilds the body in a fixed order: free text first, then TAG, Category, Severity,
		 * Symptom, RootCause, Solution or Description, Files and the trailing text. A CRLF goes
		 * between parts unless the body already ends with one, and only once the body is longer
		 * than two characters.
		 */
		private String construct() {
			msgBody = "";

			if (!msgBegin.isEmpty())
				msgBody += msgBegin;

			if (!issueNo.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += issueNo;
			}

			if (!category.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += category;
			}

			if (!severity.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += severity;
			}

			if (!symptom.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += symptom;
			}

			if (!rootCause.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += rootCause;
			}

			if (!solution.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += solution;
			}

			if (!files.toString().isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += files.toString();
			}

			if (!msgEnd.isEmpty()) {
				if (msgBody.length() > 2 && (msgBody.charAt(msgBody.length() - 1) != '\n' || msgBody.charAt(msgBody.length() - 2) != '\r'))
					msgBody += "\r\n";
				msgBody += msgEnd;
			}

			return msgBody;
		}

		public ItemComment() {

		}
	}
}
