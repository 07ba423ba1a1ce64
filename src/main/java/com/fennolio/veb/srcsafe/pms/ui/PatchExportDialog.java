/*
 * Collects the .patch files to export to: projects checked in a table built from
 * PatchManager.projectList, whose keys are directories and whose values are names, and optionally
 * a .veb file entered or browsed in the Others field. All buttons sit inside the dialog area and
 * carry integer ids as widget data, and one widgetSelected handler dispatches on those ids; the
 * standard button bar is left empty. OK fills selectedPushLocation with the target paths and
 * closes the dialog, after which getSelectedProject returns them.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.SelectItemDialog;
import com.fennolio.veb.ui.CommonUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class PatchExportDialog extends Dialog implements SelectionListener {
	
	/**
	 * Stored on each button with setData and read back in widgetSelected, so each button must have
	 * its own value.
	 */
	private final int OTHERS_BUTTON = 10;
	private final int OTHERS_BROWSE_BUTTON = 20;
	private final int OK_ID = 30;
	private final int CANCEL_ID = 40;

	private Shell shell;
	private Text txtOther;
	private Button btnBrowse;
	private Button btnOthers;
	private Table projectTable;
	private CheckboxTableViewer checkboxTableViewer;
	
	/**
	 * Null until OK is first pressed, so getSelectedProject returns null after a cancel.
	 */
	Vector<String> selectedPushLocation = null;
	private Button btnOk;
	private Button btnCancel;

	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public PatchExportDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Export Wizard");
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite containerArea = (Composite) super.createDialogArea(parent);
		containerArea.setLayout(new GridLayout(1, false));
		
		Group grpProjects = new Group(containerArea, SWT.NONE);
		// Four columns: the table spans all of them; then Others, a two-column text field and
		// browse; then a filler label, OK, Cancel and a filler.
		grpProjects.setLayout(new GridLayout(4, false));
		GridData gd_grpProjects = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_grpProjects.widthHint = 427;
		grpProjects.setLayoutData(gd_grpProjects);
		grpProjects.setText("Projects");
		
		// create the table only if the project list is not empty
		if(!PatchManager.projectList.entrySet().isEmpty())
		{
			checkboxTableViewer = CheckboxTableViewer.newCheckList(grpProjects, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
			projectTable = checkboxTableViewer.getTable();
			projectTable.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1));
		}
		
		btnOthers = new Button(grpProjects, SWT.CHECK);
		GridData gd_btnOthers = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnOthers.widthHint = 86;
		btnOthers.setLayoutData(gd_btnOthers);
		btnOthers.setText("Others");
		btnOthers.setData(OTHERS_BUTTON);
		btnOthers.addSelectionListener(this);
		
		txtOther = new Text(grpProjects, SWT.BORDER);
		GridData gd_text = new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1);
		gd_text.widthHint = 282;
		txtOther.setLayoutData(gd_text);
		
		btnBrowse = new Button(grpProjects, SWT.NONE);
		btnBrowse.setText("...");
		btnBrowse.setData(OTHERS_BROWSE_BUTTON);
		btnBrowse.addSelectionListener(this);
		
		new Label(grpProjects, SWT.NONE);
		
		btnOk = new Button(grpProjects, SWT.NONE);
		GridData gd_btnOk = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnOk.widthHint = 93;
		btnOk.setLayoutData(gd_btnOk);
		btnOk.setText("OK");
		btnOk.setData(OK_ID);
		btnOk.addSelectionListener(this);
		
		btnCancel = new Button(grpProjects, SWT.NONE);
		GridData gd_btnCancel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnCancel.widthHint = 93;
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.setData(CANCEL_ID);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(this);
		
		new Label(grpProjects, SWT.NONE);
		
		// Runs only after all widgets exist, because it reads btnOthers and fills the table.
		initialize();
		
		// specify the table layout can handle the number of projects by default we set the table
		// to show 12 items. If items are more than 12 ,it will the table with a scroll bar
		if(null == projectTable) {
			// Without a table, Others is the only way to choose a target, so it starts checked and
			// enabled.
			btnOthers.setSelection(true);
			txtOther.setEnabled(true);
			btnBrowse.setEnabled(true);
		}
		else {
			Point size = projectTable.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			// A table whose natural height exceeds 168 pixels is capped at 12 character rows, so
			// longer lists scroll instead of enlarging the dialog.
			if(size.y > 168) {
				GridData gd_table = new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1);
				gd_table.heightHint = convertHeightInCharsToPixels(12);
				projectTable.setLayoutData(gd_table);
			}
		}
		
		return containerArea;
	}
	
	private void initialize() {
	
		// The Others text and browse button follow the checkbox state, which starts unchecked.
		txtOther.setEnabled(btnOthers.getSelection());
		btnBrowse.setEnabled(btnOthers.getSelection());
		if(projectTable != null) {
			createProjectList();
		}
	}
	
	private void createProjectList() {
		
		Iterator iter =  PatchManager.projectList.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry) iter.next();
			TableItem item = new TableItem(projectTable, SWT.CHECK);
			// The name is shown and the directory is kept as data; oKPressed builds the file path
			// from both.
			item.setText((String) entry.getValue());
			item.setData((String) entry.getKey());
		}
	}

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}
	
	public void widgetSelected(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button source = (Button) e.getSource();
			// Unboxing assumes every button wired to this listener was given Integer data.
			int buttonId = (Integer) source.getData();
			switch (buttonId) {
			case OTHERS_BUTTON:
				txtOther.setEnabled(source.getSelection());
				btnBrowse.setEnabled(source.getSelection());
				break;
			case OTHERS_BROWSE_BUTTON:
				// Browsing yields an empty string when cancelled or when no database is open, and
				// that clears the field.
				txtOther.setText(browseProject());
				break;
			case OK_ID:
				oKPressed();
				break;
			case CANCEL_ID:
				cancelPressed();
				break;
			default:
				break;
			}
		}
	}

	public static String browseProject() {

		String projDir = null;
		// This static flag is set to true before browsing and is not reset here.
		SSCmdTarget.isDifferenceCase = true;
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		SelectItemDialog dlgPrj = new SelectItemDialog(null, 10);
		String projectPath = "";
		// openDB is tried only when there is no commander; if both fail, no dialog is shown and
		// the method returns "".
		if (ssObj.getCommander() != null || ssObj.openDB(false, "")) {
			dlgPrj.ssObj = ssObj;
			dlgPrj.filter = "*.veb;*.cif";
			Object obj = CommonUtils.getSelectedObject();
			// The start directory comes from a selected shared component's path and file name;
			// private components and other selections use the project path plus the active
			// project's file name.
			if (obj instanceof VeBComponent) {
				VeBComponent vebComp = ((VeBComponent) obj);
				if (((VeBComponent) obj).getIsPrivate()) {
					projDir = ssObj.getSSProjPath() + "/"
							+ CommonUtils.getActiveProject().getFileName();
				} else {
					projDir = vebComp.getSSPath() + "/"
							+ vebComp.getFileName();
				}

			} else {

				projDir = ssObj.getSSProjPath() + "/"
						+ CommonUtils.getActiveProject().getFileName();
			}
			dlgPrj.projDir = projDir;
			dlgPrj.setIsSSFile(true);

			if (dlgPrj.open() == IDialogConstants.OK_ID) {
				projectPath = dlgPrj.getSelectProjectPath();
			}
		}
		return projectPath;

	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Validates the input and then calls the inherited okPressed to close with OK; a warning
	 * returns early and leaves the dialog open.
	 */
	private void oKPressed() {
		
		selectedPushLocation = new Vector<String>();
		
		// add the patch file path of each checked project
		if (projectTable != null) {
			for (TableItem item: projectTable.getItems()) {
				if(item.getChecked()) {
					// For example, data "/work/proj" with the text "Board" gives
					// "/work/proj/board.patch".
					selectedPushLocation.add(item.getData() + "/" + item.getText().toLowerCase() + ".patch");
				}
			}
		}
		
		if (btnOthers.getSelection()) {
			String pushPath = txtOther.getText().trim();
			if (null == pushPath || pushPath.isEmpty()) {
				MessageDialog.openWarning(shell,"Visual eBIOS","Others field is empty.");
				return;
			}
			
			// replace ".veb" of the selected project path with ".patch"
			if(pushPath.endsWith(".veb"))
			{
				 pushPath = pushPath.replace(".veb", ".patch");
				 selectedPushLocation.add(pushPath.trim());
			}
			else
			{
				MessageDialog.openWarning(shell,"Visual eBIOS","Others field must name a .veb project file.");
				return;
			}
		}
		
		okPressed();
	}

	/**
	 * Returns null until OK has been pressed.
	 */
	public Vector<String> getSelectedProject() {
		return selectedPushLocation;
	}
}
