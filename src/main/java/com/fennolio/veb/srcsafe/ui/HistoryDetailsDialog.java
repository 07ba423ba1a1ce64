/*
 * Turns one SSHistory entry into a two-column grid of captions and read-only values.
 * createDialogArea first converts the entry to strings, each starting as "", so a null entry gives
 * blank fields. addField then adds one row per value, in a fixed order. The only button closes the
 * dialog.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.helper.SSHistory;

import java.text.DateFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Shows one history entry read-only: item, version, user, date, action, label with its comment,
 * the check-in comment and the patch it belongs to. A null entry (the "Latest" row of the history
 * table) shows empty fields.
 */
public class HistoryDetailsDialog extends Dialog {

	private SSHistory ssHistory;

	public HistoryDetailsDialog(Shell parentShell, IWorkbenchWindow window, SSHistory ssHistory) {
		super(parentShell);
		// Resizing matters because the two multi-line fields fill both directions and grow with
		// the window.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.ssHistory = ssHistory;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("History Details");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		String item = "", version = "", user = "", date = "", action = "";
		String label = "", labelComment = "", comment = "", patch = "";
		if (ssHistory != null) {
			item = ssHistory.getItemName();
			// Concatenating with "" turns the version into the text shown in the field.
			version = "" + ssHistory.getVersion();
			user = ssHistory.getUserName();
			if (ssHistory.getDate() != null) {
				// A short date with a medium time in the default locale; a null date leaves the
				// field blank.
				date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(ssHistory.getDate());
			}
			action = ssHistory.getAction();
			label = ssHistory.getLabel();
			labelComment = ssHistory.getLabelComment();
			comment = ssHistory.getComment();
			// "ID.iteration", or the ID alone when there is no iteration.
			if (ssHistory.getPatchNumber() != null && !ssHistory.getPatchNumber().isEmpty()) {
				// Patch 1234 with iteration 2 reads "1234.2". An empty or null patch number leaves
				// the field blank even when an iteration is set.
				patch = ssHistory.getPatchNumber();
				if (ssHistory.getIterationNumber() != null && !ssHistory.getIterationNumber().isEmpty()) {
					patch += "." + ssHistory.getIterationNumber();
				}
			}
		}

		addField(composite, "Item:", item, false);
		addField(composite, "Version:", version, false);
		addField(composite, "User:", user, false);
		addField(composite, "Date:", date, false);
		addField(composite, "Action:", action, false);
		addField(composite, "Label:", label, false);
		addField(composite, "Label Comment:", labelComment, true);
		addField(composite, "Comment:", comment, true);
		addField(composite, "Patch:", patch, false);

		return composite;
	}

	/**
	 * Adds a caption and a read-only text holding the value (a null value shows as empty).
	 */
	private void addField(Composite composite, String caption, String value, boolean isMultiLine) {
		Label lblCaption = new Label(composite, SWT.NONE);
		lblCaption.setText(caption);
		// The caption is top-aligned so it lines up with the first line of a multi-line value
		// rather than its middle.
		lblCaption.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		int style = SWT.BORDER | SWT.READ_ONLY;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(60);
		// Multi-line fields get a new FILL_BOTH layout four text lines high, so Label Comment and
		// Comment take the extra height when the dialog is resized.
		if (isMultiLine) {
			style |= SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
			gridData = new GridData(GridData.FILL_BOTH);
			gridData.widthHint = convertWidthInCharsToPixels(60);
			gridData.heightHint = convertHeightInCharsToPixels(4);
		}
		Text txtValue = new Text(composite, style);
		txtValue.setLayoutData(gridData);
		// SWT's Text.setText rejects null, and the getters above may return it.
		txtValue.setText(value == null ? "" : value);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only one button is created, with the OK id and a Close label, so closing this way always
		// returns OK.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}
}
