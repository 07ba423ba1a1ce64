/*
 * A modal dialog that collects a label name and a comment for an item. Its own OK, Cancel and Help
 * buttons sit inside the dialog area instead of the standard button bar. Callers fill item, label
 * and comment through the setters before opening, and createDialogArea copies them into the fields
 * once. On OK, setValues writes the trimmed text back, then onOK validates it; only a passing
 * check closes the dialog. A static replace flag in LabelWizardDialog is shared across dialogs: it
 * is set when spaces are replaced and cleared on Cancel or window close.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.SuppressionProfileUploadManager;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Class to show Dialog for applying a label
 * 
 * 
 */
public class LabelDialog extends Dialog implements SelectionListener {

	/**
	 * Holds the parent shell until configureShell swaps in this dialog's own shell, which then
	 * parents the warnings and the suppression dialog.
	 */
	private Shell shell;
	private Label lblItem;
	private Label lblLabel, lblComment;
	private Text txtItem, txtLabel, txtAreaComment;
	private Button btnOk, btnCancel, btnHelp, btnShowSupperssion;
	private String item, label, comment;
	/**
	 * Stored as widget data on the OK button so the shared widgetSelected handler can recognise
	 * it.
	 */
	public final static int BUTTON_OK_ID = 10;
	private Button btnCheckInternalLabel = null;
	/**
	 * Stays null unless the user is an internal access user, as does btnShowSupperssion.
	 */
	private Button CheckInSuppression = null;
	/**
	 * Mirrors the Check in Suppressions checkbox so callers can read the choice through
	 * isCheckInSuppression after the widgets are gone.
	 */
	private boolean isCheckInSuppression = false;
	
	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public LabelDialog(Shell parentShell, IWorkbenchWindow window) {
		super(parentShell);
		this.shell = parentShell;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
	 * .Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		this.shell = shell;
		this.shell.setText("Label");
	}

	public boolean isCheckInSuppression() {
		return isCheckInSuppression;
	}
	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Three columns: a caption, its field, then a column holding the OK, Cancel and Help
		// buttons.
		composite.setLayout(new GridLayout(3, false));

		lblItem = new Label(composite, SWT.NONE);
		GridData gd_lblItem = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblItem.widthHint = 88;
		lblItem.setLayoutData(gd_lblItem);
		lblItem.setText("Item:");

		txtItem = new Text(composite, SWT.BORDER | SWT.READ_ONLY | SWT.LEFT);
		GridData gd_txtItem = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtItem.widthHint = 230;
		txtItem.setLayoutData(gd_txtItem);
		// setItem must run before the dialog opens, because the item text is read only here.
		txtItem.setText(getItem());

		btnOk = new Button(composite, SWT.NONE);
		btnOk.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		btnOk.setText("OK");
		btnOk.setData(new Integer(BUTTON_OK_ID));
		btnOk.addSelectionListener(this);

		lblLabel = new Label(composite, SWT.NONE);
		GridData gd_lblLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblLabel.widthHint = 81;
		lblLabel.setLayoutData(gd_lblLabel);
		lblLabel.setText("Label:");

		txtLabel = new Text(composite, SWT.BORDER | SWT.LEFT);
		GridData gd_txtLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_txtLabel.widthHint = 230;
		txtLabel.setLayoutData(gd_txtLabel);
		txtLabel.setText(getLabel());
		
		// Registered after the initial setText so the first text does not fire it before
		// btnCheckInternalLabel exists. It keeps the checkbox in step with typed text: "(INT)Rel"
		// ticks it and "Rel" clears it.
		txtLabel.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (txtLabel.getText().trim().startsWith("(INT)")) {
					btnCheckInternalLabel.setSelection(true);
				} else {
					btnCheckInternalLabel.setSelection(false);
				}
			}
		});

		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clears the shared replace flag so the next label dialog does not inherit an
				// earlier space replacement.
				LabelWizardDialog.setReplace(false);
				cancelPressed();
			}

		});
		
	btnCheckInternalLabel = new Button(composite, SWT.CHECK);
	GridData gd_btnCheckInternalLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
	gd_btnCheckInternalLabel.widthHint = 301;
	btnCheckInternalLabel.setLayoutData(gd_btnCheckInternalLabel);
	btnCheckInternalLabel.setText("Apply As Internal Label");
	// Initial checkbox state comes from the caller's label, so setLabel must have been given a
	// non-null value.
	if (getLabel().startsWith("(INT)")) {
		btnCheckInternalLabel.setSelection(true);
	} else {
		btnCheckInternalLabel.setSelection(false);
	}
				
	// Ticking prefixes "(INT)" and unticking strips it. Each setText here fires the modify
	// listener, which sets the checkbox to the same state again.
	btnCheckInternalLabel.addSelectionListener(new SelectionListener () {

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					// do nothing. This method is implemented because
					// this is mandatory for implementation of SelectionListener interface	
				}

				@Override
				public void widgetSelected(SelectionEvent e) {
					String label_Name = null;
					
					if (btnCheckInternalLabel.getSelection()) {
						//insert option
						label_Name = txtLabel.getText().trim();
						if (!label_Name.startsWith("(INT)")) {
							label_Name = "(INT)"+label_Name;
						}
						txtLabel.setText(label_Name);
					} else {
						//remove option: strip the "(INT)" prefix from the label
						label_Name = txtLabel.getText().trim();
						if(label_Name.startsWith("(INT)")) {
							// The text starts with "(INT)", so the first ")" is at index 4;
							// "(INT)Rel_1" becomes "Rel_1".
							label_Name = label_Name.substring(label_Name.indexOf(")") + 1, label_Name.length());
							txtLabel.setText(label_Name);
						}
					} 
				}
			});

		btnHelp = new Button(composite, SWT.NONE);
		btnHelp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnHelp.setText("Help");

		// Only internal access users (value 1) get the suppression controls; for others
		// isCheckInSuppression stays false.
		if (SrcSafeObject.isInternalAccessUser == 1) {
			CheckInSuppression = new Button(composite, SWT.CHECK);
			GridData gd_CheckInSuppression = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
			gd_CheckInSuppression.widthHint = 301;
			CheckInSuppression.setLayoutData(gd_CheckInSuppression);
			CheckInSuppression.setText("Check in Suppressions");
			CheckInSuppression.setSelection(false);
			isCheckInSuppression = false;
			
			// The checkbox is disabled when the upload manager finds no differing file. For a
			// component it checks that component; for a project, the manager's component list. Any
			// other selection leaves it enabled.
			Object selectedObj = CommonUtils.getSelectedObject();
			SuppressionProfileUploadManager suppressionProfileUploadManager = new SuppressionProfileUploadManager();
			if (selectedObj instanceof VeBComponent) {
				if (!suppressionProfileUploadManager.isFileDifferent((VeBComponent) selectedObj)) {
					CheckInSuppression.setEnabled(false);
				}
		    } else if(selectedObj instanceof VeBProject) {
		    	if (!suppressionProfileUploadManager.isFileDifferent(suppressionProfileUploadManager.getVeBComponents())) {
		    		CheckInSuppression.setEnabled(false);
		    	}
		    }
			 
			// Ticking enables the Suppression button and sets the flag; unticking reverses both.
			// The button is created just below, before any click can arrive.
			CheckInSuppression.addSelectionListener(new SelectionListener() {
	
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
	
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (CheckInSuppression.getSelection()) {
						btnShowSupperssion.setEnabled(true);
						isCheckInSuppression = true;
						
					} else {
						btnShowSupperssion.setEnabled(false);
						isCheckInSuppression = false;
					}
				}
			});
	
			btnShowSupperssion = new Button(composite, SWT.NONE);
			GridData gd_btnShowSupperssion = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			// Width is five character heights of the button's font.
			gd_btnShowSupperssion.widthHint = VeBUIUtils.convertHeightInCharsToPixels(btnShowSupperssion,5);
			btnShowSupperssion.setLayoutData(gd_btnShowSupperssion);
			btnShowSupperssion.setText("Suppression");
			btnShowSupperssion.setEnabled(false);
			btnShowSupperssion.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Opened over this dialog's shell; its result is not read here.
					Dialog dialog = new SuppressionDialog(shell, null);
					dialog.open();
				}
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
			});
		}
		
		lblComment = new Label(composite, SWT.NONE);
		GridData gd_lblComment = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_lblComment.widthHint = 109;
		lblComment.setLayoutData(gd_lblComment);
		lblComment.setText("Comment:");

		// Spans all three columns and is seven text lines high.
		txtAreaComment = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_txtAreaComment = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_txtAreaComment.heightHint = convertHeightInCharsToPixels(7);
		gd_txtAreaComment.widthHint = 372;
		txtAreaComment.setLayoutData(gd_txtAreaComment);
		txtAreaComment.setText(getComments());
		CommonUtils.addTraverseListener(txtAreaComment);
		// Tab order; the suppression controls are left out of it.
		composite.setTabList(new Control[] { txtItem, txtLabel, btnCheckInternalLabel, txtAreaComment, btnOk, btnCancel, btnHelp });
		return composite;
	}

	/* No default button bar; the buttons are created in the dialog area. */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

	}

	/**
	 * Will not use widgetDefaultSelected event.
	 * 
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/* Gets succeeded when user click on OK button. */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only btnOk registers this listener and carries Integer data, so the cast matches it.
		int button_id = (Integer) e.widget.getData();

		if (button_id == BUTTON_OK_ID) {
			// Runs before validation, so the label and comment fields are updated even when onOK
			// then rejects the input.
			setValues();
			if (onOK()) {
				okPressed();
			}
		}
	}

	/**
	 * Registering the label data members.
	 */
	public void setValues() {
		// Empty or blank text leaves the previous value in place.
		if (txtLabel.getText().trim().length() > 0) {
			setLabel(txtLabel.getText().trim());
		}
		if (txtAreaComment.getText().trim().length() > 0) {
			// CRLF line ends are normalised to LF before storing.
			setComments(txtAreaComment.getText().trim().replace("\r\n", "\n"));
		}
	}

	/**
	 * Validates the label name and the comment.
	 */
	public boolean onOK() {
		IPreferenceStore store = SrcSafeUtils.getPreferenceStore();
		// When this preference is on, LabelWizardDialog.validateLabel checks the label's form as
		// well.
		boolean isEnforceLabel = store.getBoolean("ToolsOptionsSourceControlEnforceAMILabel");
		String labelName = txtLabel.getText().trim();

		// isNumeric rejects "123" and "-5". "12345678901" is outside int range, so it counts as
		// non-numeric and passes.
		if (labelName.isEmpty() || isNumeric(labelName)) {
			MessageDialog.openWarning(shell, "VisualeBios", "Invalid label - Label name cannot be empty or just numbers. Please provide a valid label name.");
			return false;
		}
		// Any space stops OK. If the user agrees, runs of whitespace and underscores collapse to
		// one underscore ("Rel 1_ 2" becomes "Rel_1_2"). The "[Label]" line in the comment is
		// rewritten and the replace flag set. Either way false is returned, so OK must be pressed
		// again to validate the new name.
		if (labelName.contains(" ")) {
			if (LabelWizardDialog.needToReplaceSpace(shell)) {
				labelName = labelName.replaceAll("[\\s_]+", "_");
				txtLabel.setText(labelName);
				txtAreaComment.setText(replaceLabelString(txtAreaComment.getText(), labelName));
				LabelWizardDialog.setReplace(true);
			}
			return false;
		}

		if (isEnforceLabel) {
			if (!LabelWizardDialog.validateLabel(labelName, LabelWizardDialog.isReplaced())) {
			LabelWizardDialog.invalidLabelMesage();
			return false;
			}
		} 
		
		// The trimmed comment needs at least five characters; the isEmpty test is already covered
		// by the length test.
		if (txtAreaComment.getText().trim().isEmpty() || txtAreaComment.getText().trim().length() < 5) {

			MessageDialog.openWarning(shell, "VisualeBios", "Label comments should be at least 5 characters long.");
			return false;
		}
	
		// For aliases starting with RSS, SS or LRSS, the trimmed comment is limited to 4 KB
		// counted in characters. 4096 passes because 4.0 is not greater than 4.0; 4097 fails.
		String alias = SrcSafeObject.determineAlias(SrcSafeObject.getInstance().getSSDbPath());
		if (alias.startsWith("RSS") || alias.startsWith("SS") || alias.startsWith("LRSS")) {
			long commentLength = txtAreaComment.getText().trim().length();
			double lengthinKb = (double) commentLength / 1024.0;
			if (lengthinKb > 4.0) {
				MessageDialog.openWarning(shell, "VisualeBios", "Label comments length should not exceed 4KB.");
				return false;
			}		
		}
		return true;
	}

	@Override
	protected void handleShellCloseEvent() {
		// Closing from the window frame clears the shared replace flag, as Cancel does.
		LabelWizardDialog.setReplace(false);
		super.handleShellCloseEvent();
	}
	
	/**
	 * This method is used for replacing the label line in the label comment with the given label.
	 * 
	 * @param commentsString
	 * @param replaceString
	 * @return
	 */
	public String replaceLabelString(String commentsString, String replaceString) {

		// Finds "[Label]" followed by four tabs and replaces the text from there to the line end
		// (excluding a trailing \r) with the prefix plus the new name. "[Label]\t\t\t\tOld x\r\nY"
		// becomes "[Label]\t\t\t\tOld_x\r\nY". Null input or a missing prefix returns the comment
		// unchanged.
		if ((commentsString != null) && (replaceString != null)) {
			String lablePrefix = "[Label]\t\t\t\t";
			int LabelStart = commentsString.indexOf(lablePrefix);
			if (LabelStart == -1)
				return commentsString;

			int LableEnd = commentsString.indexOf("\n", LabelStart);
			String oldlable = null;

			if (LableEnd == -1)
				oldlable = commentsString.substring(LabelStart);
			else {
				// A line ending in "\r\n" keeps its \r, because the match stops one character
				// before the \n.
				oldlable = commentsString.substring(LabelStart, commentsString.charAt(LableEnd - 1) == '\r' ? LableEnd - 1 : LableEnd);
			}
			// String.replace swaps every copy of the old line text, not only the first.
			return commentsString.replace(oldlable, lablePrefix + replaceString);
		}
		return commentsString;
	}


	/**
	 * This method is used to check whether the user entered label name is numeric.
	 * 
	 * @param labelName
	 * @return
	 */
	public boolean isNumeric(String labelName) {
		try {
			// Accepts only decimal integers in int range, with an optional sign; "+7" counts as
			// numeric.
			Integer.parseInt(labelName);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItem() {
		return this.item;
	}

	/**
	 * Seeds the label field before opening; setValues overwrites it with the trimmed text on OK.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Seeds the comment area before opening; setValues later stores the trimmed, LF-normalised
	 * text.
	 */
	public void setComments(String comment) {
		this.comment = comment;
	}

	public String getComments() {
		return this.comment;
	}
}
