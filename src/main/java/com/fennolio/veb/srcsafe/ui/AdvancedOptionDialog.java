/*
 * Shows a modal options dialog whose contents depend on dialogType, and turns the chosen options
 * into bit flags. createDialogArea builds a three-column grid of option labels and combos, spacer
 * labels, and its own OK, Cancel and Help buttons. The undo-checkout type gets a single
 * Leave/Replace combo, and every other type gets a replace-writable combo plus a set-time combo.
 * Pressing OK runs updateFlags while the combos still exist, then closes the dialog. Callers seed
 * flags with setFlags before open and read the result with getFlags after open returns; for the
 * Get type, createDialogArea overwrites any seeded value with its own preset.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class AdvancedOptionDialog extends Dialog {

	private Shell shell;
	private int dialogType;
	private Combo comboReplWritable;
	private Button btnOk;
	private Button btnHelp;
	private Combo comboSetTime;
	private Button btnCancel;
	private int flags;
	private SrcSafeObject ssObj;
	private String addRootItem;

	/**
	 * Leaves dialogType at 0, and leaves shell unset until configureShell runs.
	 */
	protected AdvancedOptionDialog(Shell parentShell) {
		super(parentShell);
	}

	public AdvancedOptionDialog(Shell parentShell, int dialogType) {
		super(parentShell);
		this.shell = parentShell;
		this.dialogType = dialogType;
	}

	/**
	 * JFace calls this while creating the window, before createDialogArea, so shell then refers to
	 * the dialog's own shell and the pack and setLocation calls at the end of createDialogArea
	 * size and place the dialog rather than the parent window.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		this.shell = newShell;
	}
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area.
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		if(dialogType==SSConstants.ID_CHECK_OUT)
			composite.getShell().setText("Advanced Checkout Options");
		else if (dialogType==SSConstants.ID_LABEL)
			composite.getShell().setText("Advanced set Label options");
		else if(dialogType == SSConstants.ID_GET_LATEST_VERSION)	{
			composite.getShell().setText("Advanced Get options");
			// The Get type starts from this preset, replacing anything given to setFlags;
			// updateFlags adjusts it when OK is pressed.
			flags = 65604;
		}
		else if(dialogType == SSConstants.ID_UNDO_CHECK_OUT)
			composite.getShell().setText("Advanced Undo Checkout options");

		// Apply GridLayout to a composite widget
		GridLayout gridLayout = new GridLayout(3, false);
		// Children fill the grid row by row in creation order: column one holds the option labels
		// and combos, column two spacer labels, column three the OK, Cancel and Help buttons, so
		// the creation order below decides where each control lands.
		composite.setLayout(gridLayout);

		GridData labelData = new GridData();
		labelData.horizontalSpan = 1;
		labelData.widthHint = 150;

		GridData gridData = new GridData();
		gridData.horizontalSpan =1;
		gridData.widthHint = 100;

		GridData fillGrid = new GridData();
		fillGrid.horizontalSpan = 1;
		fillGrid.widthHint = 70;

		Label lblReplWritable = new Label (composite, SWT.NONE);
		if (dialogType!=SSConstants.ID_UNDO_CHECK_OUT)
			lblReplWritable.setText ("Replace Writable");
		else
			lblReplWritable.setText ("Local Copy");
		lblReplWritable.setLayoutData (labelData);

		Label filler = new Label (composite, SWT.NONE);
		filler.setLayoutData (fillGrid);
		btnOk = new Button(composite, SWT.PUSH);
		btnOk.setText("OK");
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			// updateFlags must run before okPressed, because okPressed closes the dialog and
			// disposes the combos it reads.
			public void widgetSelected(SelectionEvent e) {
				updateFlags();
				okPressed();
			}
		});

		// READ_ONLY keeps the choice to the listed items, and select(0) below means
		// getSelectionIndex does not return -1, so updateFlags can index its arrays directly; the
		// item order must stay in step with those arrays.
		comboReplWritable = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.V_SCROLL);
		comboReplWritable.setLayoutData(gridData);
		if (dialogType!=SSConstants.ID_UNDO_CHECK_OUT)	{
			comboReplWritable.add("Ask");
			comboReplWritable.add("Replace");
			comboReplWritable.add("Skip");
			comboReplWritable.add("Merge");
			comboReplWritable.select(0);
		}
		else {
			comboReplWritable.add("Leave");
			comboReplWritable.add("Replace");
			comboReplWritable.select(0);
		}

		Label filler1 = new Label (composite, SWT.NONE);
		filler1.setLayoutData (fillGrid);
		btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
		});

		if (dialogType!=SSConstants.ID_UNDO_CHECK_OUT)	{
			Label lblSetTime = new Label (composite, SWT.NONE);
			lblSetTime.setText ("Set Time");
			lblSetTime.setLayoutData (labelData);
		}
		else	{
			// Undo checkout has no set-time label, so a spacer holds the first column and keeps
			// Help in the third.
			Label filler2 = new Label (composite, SWT.NONE);
			filler2.setLayoutData (fillGrid);			
		}

		Label filler2 = new Label (composite, SWT.NONE);
		filler2.setLayoutData (fillGrid);
		btnHelp = new Button(composite, SWT.PUSH);
		btnHelp.setText("Help");
		btnHelp.setLayoutData(gridData);

		if (dialogType!=SSConstants.ID_UNDO_CHECK_OUT)	{
			comboSetTime = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			comboSetTime.setLayoutData(gridData);
			comboSetTime.add("Current");
			comboSetTime.add("Modification");
			comboSetTime.add("Check in");
			comboSetTime.select(0);
		}
		else	{
			// Spacer in place of the set-time combo; comboSetTime stays null for undo checkout,
			// and updateFlags does not read it for that type.
			filler2 = new Label (composite, SWT.NONE);
			filler2.setLayoutData (fillGrid);
		}
		// The undo-checkout tab list leaves out comboSetTime, which is null for that type.
		if (dialogType==SSConstants.ID_UNDO_CHECK_OUT)
			composite.setTabList(new Control[]{comboReplWritable, btnOk, btnCancel, btnHelp});
		else
			composite.setTabList(new Control[]{comboReplWritable, comboSetTime, btnOk, btnCancel, btnHelp});
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));

		return composite;
	}

	public void setSSObject(SrcSafeObject ssObj) {
		this.ssObj = ssObj;
	}

	public SrcSafeObject getSSObject() {
		return ssObj;
	}
	public void setAddRootItem(String addRootItem) {
		this.addRootItem = addRootItem;
	}

	public String getAddRootItem() {
		return addRootItem;
	}
	/**
	 * Applies the combo choices to flags for the Get, Checkout and Undo Checkout types; for any
	 * other type, such as Label, flags keeps the value it was seeded with.
	 */
	private void updateFlags() {
		if(dialogType == SSConstants.ID_GET_LATEST_VERSION || dialogType == SSConstants.ID_CHECK_OUT) {
			int uRep[] = {SSConstants.VSSFLAG_REPASK, SSConstants.VSSFLAG_REPREPLACE, SSConstants.VSSFLAG_REPSKIP, SSConstants.VSSFLAG_REPMERGE};
			int uTime[] = {SSConstants.VSSFLAG_TIMENOW, SSConstants.VSSFLAG_TIMEMOD, SSConstants.VSSFLAG_TIMEUPD};
			// Combo index picks the value: Ask 64, Replace 128, Skip 192, Merge 256; Set Time puts
			// 4, 8 or 12 in place of the earlier time bits.
			int writableSel = uRep[comboReplWritable.getSelectionIndex()];
			// Ask clears the Replace bits, Replace or Merge clear the Ask bits, and Skip clears
			// neither before the choice is ORed in; for example, flags seeded with
			// VSSFLAG_REPREPLACE and a choice of Ask lose the Replace bits and gain
			// VSSFLAG_REPASK.
			if (writableSel == SSConstants.VSSFLAG_REPASK)	{
				flags = flags & ~SSConstants.VSSFLAG_REPREPLACE;
			}
			else if (writableSel == SSConstants.VSSFLAG_REPREPLACE || writableSel == SSConstants.VSSFLAG_REPMERGE)	{
				flags = flags & ~SSConstants.VSSFLAG_REPASK;
			}
			flags |= writableSel;
			// The bits of VSSFLAG_TIMEUPD are cleared before the chosen time flag is ORed in, so
			// the time choice replaces those bits instead of adding to them.
			flags = (flags & ~SSConstants.VSSFLAG_TIMEUPD) | uTime[comboSetTime.getSelectionIndex()];
		}
		else if (dialogType==SSConstants.ID_UNDO_CHECK_OUT)	{
			// For dialogType 80 the Leave or Replace value takes the place of the earlier one.
			int uRep[] = {SSConstants.VSSFLAG_DELNOREPLACE, SSConstants.VSSFLAG_DELNO};
			// Leave maps to VSSFLAG_DELNOREPLACE and Replace to VSSFLAG_DELNO, by combo position.
			flags = (flags & ~SSConstants.VSSFLAG_DELNOREPLACE) | uRep[comboReplWritable.getSelectionIndex()];
		}
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}
}
