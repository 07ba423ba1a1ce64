/*
 * Shows a modal warning that a local file or component differs from the source control copy, and
 * records the user's answer in public fields. A caller sets type, fileName and the
 * component-dependency mode (through setIsComponentDependency) before opening the dialog, because
 * createDialogArea reads them once while building the controls. OK ORs a skip or replace bit into
 * flag and copies the Apply to all checkbox into isApplyToAll. In component-dependency mode a No
 * button closes with return code 2. The default button bar is left empty, so every button lives in
 * the dialog area.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.IWorkbenchWindow;

public class SSWarningDialog extends Dialog {
	
	/**
	 * Holds the parent shell until configureShell replaces it with the dialog's own shell.
	 */
	public Shell shell;
	
	private Label lblMsg;
	private Label lblFile;
	private Button btnOk;
	private Button btnCancel;
	private Button btnHelp;
	private Button radLeave;
	private Button radReplace;
	private Button btnApplyAll;
	private Button btnNo;
	private Group grpOption;

	/**
	 * Compared against COMP_TYPE to switch the message and option texts from file wording to
	 * component wording.
	 */
	public int type;
	/**
	 * Result bits; OK only ORs a bit in, so any bits the caller set beforehand are kept.
	 */
	public int flag;
	public String fileName;
	/**
	 * Copied from the checkbox when OK, Yes or No is pressed; it keeps its earlier value after
	 * Cancel.
	 */
	public boolean isApplyToAll;
	
	/**
	 * Default text for file warnings; createDialogArea overwrites it when type equals COMP_TYPE,
	 * so a value given to setMessage is shown only for other types.
	 */
	private String message = "Your working folder contains a writable copy of an old version of";

	public static int COMP_TYPE = 10;
	/**
	 * When true the dialog becomes a Yes/No/Cancel question with a taller message, and has no file
	 * label, option group or Help button.
	 */
	private boolean isComponentDependency;
	
	public SSWarningDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
	}

	public SSWarningDialog(Shell parentShell,IWorkbenchWindow window) {
		super(parentShell);
		this.shell = parentShell;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Source Control");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Three columns so the bottom row holds three buttons: OK, Cancel and Help normally, or
		// Yes, No and Cancel in component-dependency mode; every control above them spans all
		// three columns.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 10;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		lblMsg = new Label(composite, SWT.WRAP);
		if(type == COMP_TYPE){
			message = "Source Control copy and current copy of the Component file are different.";
		}
		lblMsg.setText(message);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.horizontalSpan = 3;
		gridData.verticalAlignment = SWT.FILL;
		gridData.widthHint = 443;
		gridData.verticalIndent = 6;
		if(isComponentDependency){
			// Reserves ten lines of text height, since in this mode the message is the only
			// content above the checkbox.
			gridData.heightHint = VeBUIUtils.convertHeightInCharsToPixels(lblMsg,10);
		}
		lblMsg.setLayoutData(gridData);
		
		if(!isComponentDependency){
			lblFile = new Label(composite, SWT.WRAP);
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.horizontalSpan = 3;
			gridData.widthHint = 440;
			lblFile.setLayoutData(gridData);

			// A null or blank name leaves the label empty instead of failing.
			if(fileName != null && fileName.trim().length()>0){
				lblFile.setText(fileName);
			}

			grpOption = new Group(composite,SWT.NONE);
			grpOption.setText("Do you want to...");
			
			gridLayout = new GridLayout();
			gridLayout.marginWidth = 8;
			grpOption.setLayout(gridLayout);
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.horizontalSpan = 3;
			gridData.widthHint = 402;
			gridData.heightHint = convertHeightInCharsToPixels(4);
			gridData.verticalSpan = 2;
			gridData.verticalIndent = 6;
			grpOption.setLayoutData(gridData);
			radLeave = new Button(grpOption, SWT.RADIO);
			String dispText = "Leave this file?";
			if(type == COMP_TYPE){
				dispText = "Leave this component?";
			}
			radLeave.setText(dispText);
			gridData = new GridData();
			gridData.widthHint = 140;
			gridData.verticalIndent = 2;
			// Leave is the default, so pressing OK without touching the options sets the skip bit.
			radLeave.setSelection(true);
			radLeave.setLayoutData(gridData);

			radReplace = new Button(grpOption, SWT.RADIO);
			dispText = "Replace your local file with version from source control?";
			if(type == COMP_TYPE){
				dispText = "Replace your local component with version from source control?";
			}
			radReplace.setText(dispText);
			gridData = new GridData();
			gridData.widthHint = 426;
			gridData.verticalIndent = 4;
			radReplace.setLayoutData(gridData);
		}
		btnApplyAll = new Button(composite, SWT.CHECK);
		btnApplyAll.setText("Apply to all items");
		GridData gd_ApplyBtnAll = new GridData();
		gd_ApplyBtnAll.horizontalSpan = 3;
		gd_ApplyBtnAll.verticalAlignment = SWT.TOP;
		gd_ApplyBtnAll.widthHint = 200;
		
		gd_ApplyBtnAll.verticalIndent = 5;
		btnApplyAll.setLayoutData(gd_ApplyBtnAll);

		btnOk = new Button(composite, SWT.NONE);
		if(!isComponentDependency){
			btnOk.setText("OK");
		}else{
			btnOk.setText("Yes");
		}
		gridData = new GridData();
		gridData.widthHint = 95;
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}
			
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Component-dependency mode has no radio buttons, so flag is left unchanged and
				// the answer is carried only by the return code.
				if(!isComponentDependency){
					// Example: with flag 0 on entry and Replace selected, flag ends equal to
					// VSSFLAG_REPREPLACE.
					if(radLeave.getSelection()){
						flag = flag | SSConstants.VSSFLAG_REPSKIP;
					}else{
						flag = flag | SSConstants.VSSFLAG_REPREPLACE;
					}
				}
				isApplyToAll = btnApplyAll.getSelection();
				okPressed();
			}
		});

		if(isComponentDependency){
			btnNo = new Button(composite, SWT.NONE);
			btnNo.setText("No");
			gridData = new GridData();
			gridData.widthHint = 95;
			gridData.horizontalIndent = 20;
			btnNo.setLayoutData(gridData);
			btnNo.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
					widgetSelected(arg0);
				}
				
				@Override
				public void widgetSelected(SelectionEvent arg0) {
					isApplyToAll = btnApplyAll.getSelection();
					// Code 2 lets the caller tell No apart from OK (0) and Cancel (1).
					setReturnCode(2);
					close();
				}
			});
		}
		
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		gridData = new GridData();
		gridData.widthHint = 95;
		gridData.horizontalIndent = 20;
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}
			
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Leaves flag and isApplyToAll untouched.
				cancelPressed();
			}
		});

		if(!isComponentDependency){
			btnHelp = new Button(composite, SWT.NONE);
			btnHelp.setText("Help");
			gridData = new GridData();
			gridData.widthHint = 95;
			gridData.horizontalIndent = 20;
			btnHelp.setLayoutData(gridData);
		}
		return composite;
	}

	/**
	 * The dialog area supplies its own buttons, so the default button bar stays empty.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Must be called before the dialog is opened, since the layout is chosen while the dialog area
	 * is built.
	 */
	public void setIsComponentDependency(boolean isComponentDependency){
		this.isComponentDependency = isComponentDependency;
	}
}
