/*
 * Collects history-report options (date range, user, keyword, file mask, label inclusion, an
 * optional label range and an optional patch type) and writes them into a caller-supplied
 * SSFileReportOptions record and SSTempFile. Callers set the record, the label map and the
 * patch-report flag before the dialog opens, because createDialogArea reads labelMap and
 * isPatchReport only once while building the widgets. OK runs the field checks in its listener,
 * then populateFileReportRec copies widget values into the record, and okPressed closes the dialog
 * only if that copy succeeds. The standard button bar is suppressed, so OK, Cancel and Help sit in
 * the dialog area's own grid.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FilesReportDialog extends Dialog {

	/**
	 * Starts as the parent shell and is replaced in configureShell by the dialog's own shell,
	 * which createDialogArea later packs and positions.
	 */
	private Shell shell;
	private Button chkIncludeLabels;
	private Button chkLabelsOnly, chkCurrLabelStart;
	private Button btnOk;
	private Button btnCancel;
	private Button btnHelp;
	private Label lblFrom;
	private Label lblTo;
	private Label lblUser;
	private Label lblMask;
	private Label lblFind;
	private Text txtFrom;
	private Text txtTo;
	private Text txtUser;
	private Text txtMask;
	private Text txtFind;
	private Group grpIncludeOptions;
	private SSTempFile ssTmp;
	private SSFileReportOptions fileReportRec; //Parameters from UI will be put here.
	private Button chkFilterByLabel;
	private Label lblFromLabel, lblToLabel;
	private Combo cmbFromLabel, cmbToLabel;
	/**
	 * Maps each label's display text to a numeric value; the combos show the keys, and the values
	 * are compared to check that the From label comes before the To label. Null or empty disables
	 * filtering by label.
	 */
	private Map<String, Long> labelMap = null;
	private Label lblPatchType;
	private Combo cmbPatchType;
	/**
	 * Read only while the dialog area is built, so it must be set before open() to add the Patch
	 * Type combo.
	 */
	private boolean isPatchReport = false;
	private GridData gridDataDateFormat;

	/**
	 * @param parentShell
	 *            parent shell
	 */
	public FilesReportDialog(Shell parentShell, SSTempFile ssTmp) {
		// ssTmp is written on OK with the file mask and the "Start from current Label" flag.
		super(parentShell);
		shell = parentShell;
		this.ssTmp = ssTmp;
	}

	@Override
	protected void configureShell(Shell shell) {

		super.configureShell(shell);
		// Replaces the parent shell held since construction, so the later pack and setLocation act
		// on the dialog's own window.
		this.shell = shell;
		this.shell.setText("History Options");
	}

	/**
	 * Left empty so JFace adds no button bar; without this the dialog would show a second
	 * OK/Cancel pair.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK, Cancel and Help are created in the dialog area instead.
	}

	/**
	 * Create the dialog's contents.
	 * 
	 * @param parent
	 *            the parent composite
	 * @return Control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Three columns: the options group spans two columns and five rows, so OK, a spacer,
		// Cancel, a spacer and Help fill the third column beside it, one per row.
		GridLayout gl_composite = new GridLayout(3, false);

		gl_composite.verticalSpacing = 0;
		gl_composite.marginWidth = 10;
		gl_composite.marginHeight = 4;
		composite.setLayout(gl_composite);

		grpIncludeOptions = new Group(composite, SWT.NONE);

		GridLayout gl_group = new GridLayout();
		gl_group.marginWidth = 8;
		grpIncludeOptions.setLayout(gl_group);
		GridData grpIncOptGridData = new GridData();
		grpIncOptGridData.widthHint = convertWidthInCharsToPixels(30);
		grpIncOptGridData.horizontalSpan = 2;
		grpIncOptGridData.verticalSpan = 5;
		grpIncludeOptions.setLayoutData(grpIncOptGridData);
		// Layout for Include Options
		chkIncludeLabels = new Button(grpIncludeOptions, SWT.CHECK);
		chkIncludeLabels.setText("Include Labels:");
		// Labels are included by default; this value is copied to the record on OK.
		chkIncludeLabels.setSelection(true);

		chkLabelsOnly = new Button(grpIncludeOptions, SWT.CHECK);
		chkLabelsOnly.setText("Labels Only");
		GridData labelsOnlyGrdData = new GridData();
		labelsOnlyGrdData.horizontalIndent = 13;
		chkLabelsOnly.setLayoutData(labelsOnlyGrdData);

		chkCurrLabelStart = new Button(grpIncludeOptions, SWT.CHECK);
		chkCurrLabelStart.setText("Start from current Label");
		chkCurrLabelStart.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checking "Start from current Label", or having no labels, clears and disables
				// the label filter and both combos. Unchecking re-enables the filter checkbox, but
				// the combos come back only if the filter is still checked; since checking cleared
				// it, a check-then-uncheck leaves the combos disabled until the filter is checked
				// again.
				if (chkCurrLabelStart.getSelection() || labelMap == null || labelMap.isEmpty()) {
					// Disable all the label fields/controls
					chkFilterByLabel.setSelection(false);
					chkFilterByLabel.setEnabled(false);
					cmbFromLabel.setEnabled(false);
					cmbToLabel.setEnabled(false);
				} else {
					if (chkFilterByLabel.getSelection()) {
						// Enable all the label fields/controls
						chkFilterByLabel.setEnabled(true);
						cmbFromLabel.setEnabled(true);
						cmbToLabel.setEnabled(true);
					} else {
						// Enable only chkFilterByLabel control
						chkFilterByLabel.setEnabled(true);
						cmbFromLabel.setEnabled(false);
						cmbToLabel.setEnabled(false);
					}
				}
			}
		});

		chkFilterByLabel = new Button(grpIncludeOptions, SWT.CHECK);
		chkFilterByLabel.setText("Filter By Label");
		/*
		 * "Start from current Label" is unavailable when a project is selected
		 */
		Object selectedObj = CommonUtils.getSelectedObject();
		// When the selection is a project, starting from the current label is not offered.
		if (selectedObj instanceof VeBProject) {
			chkCurrLabelStart.setEnabled(false);
		}
		
		// With no selection the filter checkbox is disabled and gets no listener, so nothing in
		// the dialog can enable the label combos.
		if (selectedObj == null) {  // no selection: filtering by label is unavailable
			chkFilterByLabel.setEnabled(false);
		} else {
			chkFilterByLabel.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetDefaultSelected(SelectionEvent arg0) {
					widgetSelected(arg0);
				}

				@Override
				public void widgetSelected(SelectionEvent e) {
					if (chkFilterByLabel.getSelection()) {
						cmbFromLabel.setEnabled(true);
						cmbToLabel.setEnabled(true);
					} else {
						cmbFromLabel.setEnabled(false);
						cmbToLabel.setEnabled(false);
					}
				}
			});
		}

		GridData okBtnGrdData = new GridData();
		okBtnGrdData.widthHint = convertWidthInCharsToPixels(11);
		okBtnGrdData.horizontalAlignment = SWT.LEFT;
		okBtnGrdData.verticalIndent = 5;

		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		btnOk.setLayoutData(okBtnGrdData);
		btnOk.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// do validation
				if (txtFrom.getText() != null && txtFrom.getText().trim().length() > 0) {
					if(!SrcSafeUtils.validateDateFormat(txtFrom.getText().trim())){
						MessageDialog.openWarning(null, "Visual eBIOS", "Enter valid Date(MM/DD/YYYY).");
						return;
					}						
				}
				if(txtTo.getText() != null && txtTo.getText().trim().length() > 0) {
					if(!SrcSafeUtils.validateDateFormat(txtTo.getText().trim())) {
						MessageDialog.openWarning(null, "Visual eBIOS", "Enter valid Date(MM/DD/YYYY).");
						return;
					}
				} 
				if(chkFilterByLabel.getSelection()) {
					// An index of -1 means the read-only combo has no item chosen, which would
					// make the label lookup in populateFileReportRec fail.
					if(-1 == cmbFromLabel.getSelectionIndex()){
						MessageDialog.openWarning(null, "Visual eBIOS", "Select From Label");
						return;
					}
					if(-1 == cmbToLabel.getSelectionIndex()){
						MessageDialog.openWarning(null, "Visual eBIOS", "Select To Label");
						return;
					}
				}
				// populate the FileReportRec object.
				if (!populateFileReportRec())
					return;
				// To close dialog.
				okPressed();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
		});

		// Fills the third-column cell of the next row so Cancel lands one row below OK.
		createSpacer(composite, 1);

		btnCancel = new Button(composite, SWT.NONE);
		GridData gd_btnCancel = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_btnCancel.widthHint = convertWidthInCharsToPixels(11);
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
		});

		createSpacer(composite, 1);
		btnHelp = new Button(composite, SWT.NONE);
		GridData gd_btnHelp = new GridData(SWT.LEFT, SWT.TOP, false, false, 1,
				1);
		gd_btnHelp.widthHint = convertWidthInCharsToPixels(11);
		btnHelp.setLayoutData(gd_btnHelp);
		btnHelp.setText("Help");

		// A full-width empty row ends the button column and starts the field rows below the group.
		createSpacer(composite, 3);

		GridData labelGridData = new GridData();
		labelGridData.horizontalAlignment = SWT.LEFT;

		lblFrom = new Label(composite, SWT.NONE);
		lblFrom.setText("From Date:");
		lblFrom.setLayoutData(labelGridData);

		// Below code is used to apply common settings and specify span depending
		// upon the number of columns required
		GridData txtFldGridData = new GridData();
		txtFldGridData.widthHint = convertWidthInCharsToPixels(29);
		txtFldGridData.horizontalAlignment = SWT.LEFT;
		// Spans the two remaining columns so each label and its field share one row.
		txtFldGridData.horizontalSpan = 2;
		txtFrom = new Text(composite, SWT.BORDER | SWT.LEFT);
		txtFrom.setLayoutData(txtFldGridData);

		createSpacer(composite, 3);

		lblTo = new Label(composite, SWT.NONE);
		lblTo.setText("To Date:");
		txtTo = new Text(composite, SWT.BORDER | SWT.LEFT);
		GridData gd_txtTo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2,
				1);
		gd_txtTo.widthHint = convertWidthInCharsToPixels(29);
		txtTo.setLayoutData(gd_txtTo);
		
		createSpacer(composite, 3);
		Label lblDateFormat = new Label(composite, SWT.NONE);
		lblDateFormat.setText("Date Format: MM/DD/YYYY");
		this.gridDataDateFormat = new GridData();
		this.gridDataDateFormat.widthHint = 156;
		this.gridDataDateFormat.horizontalSpan = 4;
		lblDateFormat.setLayoutData(this.gridDataDateFormat);
		createSpacer(composite, 3);

		lblUser = new Label(composite, SWT.NONE);
		lblUser.setText("User:");
		txtUser = new Text(composite, SWT.BORDER | SWT.LEFT);
		GridData gd_txtUser = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				2, 1);
		gd_txtUser.widthHint = convertWidthInCharsToPixels(29);
		txtUser.setLayoutData(gd_txtUser);

		createSpacer(composite, 3);

		lblFind = new Label(composite, SWT.NONE);
		lblFind.setText("Find:");
		txtFind = new Text(composite, SWT.BORDER | SWT.LEFT);
		GridData gd_txtFind = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				2, 1);
		gd_txtFind.widthHint = convertWidthInCharsToPixels(29);
		txtFind.setLayoutData(gd_txtFind);

		createSpacer(composite, 3);

		lblMask = new Label(composite, SWT.NONE);
		lblMask.setText("Mask:");
		txtMask = new Text(composite, SWT.BORDER | SWT.LEFT);
		GridData gd_txtMask = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				2, 1);
		gd_txtMask.widthHint = convertWidthInCharsToPixels(29);
		txtMask.setLayoutData(gd_txtMask);
		// If left unchanged, this mask is passed to ssTmp as is.
		txtMask.setText("*.*"); // default value
		// Displays the Labels Combo boxes

		createSpacer(composite, 3);

		lblFromLabel = new Label(composite, SWT.NONE);
		lblFromLabel.setText("From Label:");
		cmbFromLabel = new Combo(composite, SWT.BORDER | SWT.READ_ONLY
				| SWT.LEFT);
		GridData gd_cmbFromLabel = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1);
		gd_cmbFromLabel.widthHint = convertWidthInCharsToPixels(27);
		cmbFromLabel.setLayoutData(gd_cmbFromLabel);
		// Both label combos start disabled; only the filter checkbox listener enables them.
		cmbFromLabel.setEnabled(false);

		createSpacer(composite, 3);

		lblToLabel = new Label(composite, SWT.NONE);
		lblToLabel.setText("To Label:");
		cmbToLabel = new Combo(composite, SWT.BORDER | SWT.READ_ONLY
				| SWT.LEFT);
		GridData gd_cmbToLabel = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1);
		gd_cmbToLabel.widthHint = convertWidthInCharsToPixels(27);
		cmbToLabel.setLayoutData(gd_cmbToLabel);
		cmbToLabel.setEnabled(false);

		createSpacer(composite, 3);

		// Sets the Tab order; it is replaced below when the Patch Type combo is added.
		composite.setTabList(new Control[] { grpIncludeOptions, txtFrom, txtTo,
				txtUser, txtFind, txtMask, cmbFromLabel, cmbToLabel, btnOk,
				btnCancel, btnHelp });
		
		// The filler label and the spacer after the combo complete its row, and the new tab list
		// puts the combo before the buttons.
		if (isPatchReport) {
			lblPatchType = new Label(composite, SWT.NONE);
			lblPatchType.setText("Patch Type:");
			cmbPatchType = new Combo(composite, SWT.BORDER | SWT.READ_ONLY| SWT.LEFT);
			GridData gd_cmbPatchType = new GridData(SWT.LEFT, SWT.CENTER,
					false, false, 1, 1);
			gd_cmbPatchType.widthHint = convertWidthInCharsToPixels(13);
			cmbPatchType.setLayoutData(gd_cmbPatchType);
			cmbPatchType.setItems(new String[] { "All", "EIP",
					"Security", "Tag" });
			cmbPatchType.select(0);
			new Label(composite, SWT.NONE);
			createSpacer(composite, 3);
			composite.setTabList(new Control[] { grpIncludeOptions, txtFrom, txtTo,
					txtUser, txtFind, txtMask, cmbFromLabel, cmbToLabel, cmbPatchType, btnOk,
					btnCancel, btnHelp });
		}

		// Packs first so the computed size can be used to place the window.
		shell.pack();
		// set dialog location
		Point initialLocation = VeBUIUtils.getInitialLocation(this.shell,this.shell.getSize());
		this.shell.setLocation(initialLocation);
		// Populate combo boxes for label filter
		if (labelMap == null || labelMap.isEmpty()) {
			chkFilterByLabel.setEnabled(false);
		} else {
			for (String label : labelMap.keySet()) {
				cmbFromLabel.add(label);
				cmbToLabel.add(label);
			}
		}
		return composite;
	}

	private void createSpacer(Composite composite, int horizontalSpan) {
		Label filler = new Label(composite, SWT.NONE);
		int style = SWT.LEFT;
		filler.setLayoutData(new GridData(style, SWT.CENTER, false, false,
				horizontalSpan, 1));
	}
	
	/**
	 * Copies widget values into fileReportRec, which must have been set before OK, or the first
	 * record access fails. It returns false only when the label range is out of order, after
	 * showing an error; the dialog then stays open and the record keeps the fields already
	 * written, which the next OK overwrites. Unparsable dates are only logged and marked
	 * unspecified. User name and keyword are written only when non-blank, so blank fields leave
	 * any earlier values in the record.
	 */
	private boolean populateFileReportRec() {

		// set "fromDate"
		if (txtFrom.getText().trim().length() > 0) {
			// The pattern has no time part, and SimpleDateFormat.parse(String) stops at the end of
			// the pattern, so the appended "T00:00:00" is ignored and the From date is midnight at
			// the start of that day.
			try {
				fileReportRec.getHistoryOptionsRecord().setFromDate(
						new SimpleDateFormat("MM/dd/yyyy")
								.parse(txtFrom.getText() + "T00:00:00"));
				fileReportRec.getHistoryOptionsRecord().setFromDateSpecified(true);
			} catch (ParseException e) {
				fileReportRec.getHistoryOptionsRecord().setFromDateSpecified(false);
				VeBLogger.getInstance().log(e.getMessage());

			}

		} else {
			fileReportRec.getHistoryOptionsRecord().setFromDateSpecified(false);
		}

		// set "includeLabel"
		fileReportRec.getHistoryOptionsRecord().setIncludeLabel(chkIncludeLabels.getSelection());

		// set "includeLabelsOnly"
		fileReportRec.getHistoryOptionsRecord().setIncludeLabelOnly(chkLabelsOnly.getSelection());

		// set "toDate"
		if (txtTo.getText().trim().length() > 0) {
			try {
				// Unlike the From date, the pattern includes the time, so appending "T23:59:59"
				// makes the To date the last second of that day and the range includes the whole
				// end date. The date is validated again; on failure it is logged and marked
				// unspecified instead of stopping.
				DateFormat monthDayYear = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss");
				String toDate = txtTo.getText().trim();
				if(SrcSafeUtils.validateDateFormat(toDate)) {
					fileReportRec.getHistoryOptionsRecord().setToDate(monthDayYear.parse(toDate + "T23:59:59"));
					fileReportRec.getHistoryOptionsRecord().setToDateSpecified(true);
				} else {
					fileReportRec.getHistoryOptionsRecord().setToDateSpecified(false);
					VeBLogger.getInstance().log("Invalid date entered!!");
				}
			} catch (ParseException parseEx) {
				fileReportRec.getHistoryOptionsRecord().setToDateSpecified(false);
				VeBLogger.getInstance().log(parseEx.getMessage());
			}
		} else {
			fileReportRec.getHistoryOptionsRecord().setToDateSpecified(false);
		}

		// set "userName"
		if (txtUser.getText().trim().length() > 0)
			fileReportRec.getHistoryOptionsRecord().setUserName(txtUser.getText());

		// set "keyword"
		if (txtFind.getText().trim().length() > 0)
			fileReportRec.setKeyword(txtFind.getText().trim());

		// set "file mask" & others
		ssTmp.setFileMask(txtMask.getText());
		// Written straight to the temp-file object rather than to the report record.
		ssTmp.currLabel = chkCurrLabelStart.getSelection();
		// Set filter by label related fields.
		if (chkFilterByLabel.getSelection()) {
			// Both combos have a selection here, because the OK listener already rejected an index
			// of -1.
			fileReportRec.getHistoryOptionsRecord().setFilterByLabel(
					chkFilterByLabel.getSelection());
			fileReportRec.getHistoryOptionsRecord().setStartLabel(
					labelMap.get(cmbFromLabel.getItem(cmbFromLabel
							.getSelectionIndex())));
			fileReportRec.getHistoryOptionsRecord().setEndLabel(
					labelMap.get(cmbToLabel.getItem(cmbToLabel
							.getSelectionIndex())));
			// Equal values are rejected too: if both labels map to 12, 12 >= 12 shows the error
			// and OK does nothing more.
			if (fileReportRec.getHistoryOptionsRecord().getStartLabel() >= fileReportRec.getHistoryOptionsRecord()
					.getEndLabel()) {
				MessageDialog.openError(this.getParentShell(), "Visual eBIOS",
						"From Label should be older than the To Label");

				return false;
			}
		}
		// cmbPatchType is null unless the dialog was built as a patch report; its read-only text
		// is one of the four listed items, "All" by default.
		if (cmbPatchType != null && cmbPatchType.getText() != null) {
			fileReportRec.getHistoryOptionsRecord().setPatchType(cmbPatchType.getText());
		}
		
		setFileReportRec(fileReportRec);
		return true;
	}

	/**
	 * After OK, this is the record passed to setFileReportRec, now holding the dialog's choices.
	 */
	public SSFileReportOptions getFileReportRec() {
		return fileReportRec;
	}

	public void setFileReportRec(SSFileReportOptions fileReportRec) {
		this.fileReportRec = fileReportRec;
	}

	public Map<String, Long> getLabelMap() {
		return labelMap;
	}

	/**
	 * Must be called before open(); a map set later neither fills the combos nor enables the
	 * filter checkbox.
	 */
	public void setLabelMap(Map<String, Long> labelMap) {
		this.labelMap = labelMap;
	}

	public void setPatchReport(boolean isPatchReport) {
		this.isPatchReport = isPatchReport;
	}
}
