/*
 * Asks the user to choose a flavor module and a file duplication mode, then writes both choices
 * into the supplied SSCmdTarget when OK is pressed. The constructor only stores the flavor list,
 * the selected object and the target. createDialogArea fills the combo with the flavors and
 * preselects the active project's board flavor. It also enables or disables the duplication
 * options according to VeBSSActionManager and the selected file's extension. Cancel changes
 * nothing in the target.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.Vector;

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

public class SelectFlavorDialog extends Dialog {

	private Shell shell;
	private Button btnOk;
	private Button btnCancel;
	private Combo comboSelectFlavor;

	private Button btnRadioNoDuplicationFile;
	private Vector<VeBComponent> flavorComps;
	private SSCmdTarget ssCmdTarget;
	private Button btnRadioDuplicateFile;
	private Button btnRadioDuplicateFile1;
	private Composite compFlavorOption;
	private Object selectedObject;
	
	public SelectFlavorDialog(Shell parentShell, Vector<VeBComponent> flavorComps,Object selectedObject,SSCmdTarget ssCmdTarget) {
		super(parentShell);
		this.shell = parentShell;
		this.selectedObject = selectedObject;
		this.flavorComps = flavorComps;
		this.ssCmdTarget = ssCmdTarget;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		shell = newShell;
		shell.setText("Select the Flavor Module");
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area.
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// Two columns: the label and OK on the first row, the combo and Cancel on the second, and
		// the option group with an empty filler label on the third.
		GridLayout layout = new GridLayout(2, false);
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginHeight = 10;
		layout.verticalSpacing = 13;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);

		GridData data = new GridData(SWT.FILL);
		data.horizontalAlignment = SWT.RIGHT;
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);

		GridData gridData = new GridData();
		// The same 260-pixel width is given to the label and the combo so they line up in the
		// first column.
		gridData.widthHint = 260;

		Label lblSelectFlavor = new Label(composite, SWT.NONE);
		lblSelectFlavor.setText("Select the Flavor Module:");
		lblSelectFlavor.setLayoutData(gridData);


		GridData gridDataButton = new GridData();
		gridDataButton.verticalIndent = 2;
		gridDataButton.horizontalSpan = 1;
		gridDataButton.widthHint = 70;

		btnOk = new Button(composite, SWT.PUSH);
		btnOk.setLayoutData(gridDataButton);
		btnOk.setText("OK");
		btnOk.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				SelectFlavorDialog.this.okPressed();
			}
		});

		comboSelectFlavor = new Combo(composite, SWT.DROP_DOWN);
		comboSelectFlavor.setLayoutData(gridData);

		if(flavorComps.size() >0){
			for (VeBComponent flavor : flavorComps) {
				// Matching ignores case; if several names match, the last one wins because each
				// match resets the text.
				if(CommonUtils.getActiveProject().getBoardFlavor().equalsIgnoreCase(flavor.getName())){
					comboSelectFlavor.setText(flavor.getName());
				}
				comboSelectFlavor.add(flavor.getName());
			}
			// With no match to the board flavor, the first flavor is used; with an empty list the
			// combo stays blank and OK passes an empty flavor name.
			if(comboSelectFlavor.getText() == null || comboSelectFlavor.getText().isEmpty()){
				comboSelectFlavor.setText(comboSelectFlavor.getItem(0));
			}
		}


		btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setLayoutData(gridDataButton);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			@Override
			public void widgetSelected(SelectionEvent arg0) {
				SelectFlavorDialog.this.cancelPressed();
			}
		});
		
		compFlavorOption = new Composite(composite, SWT.NONE);
		compFlavorOption.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		// All three radios share this composite, so SWT clears the others when the user picks one;
		// each spans the three columns and gets its own row.
		compFlavorOption.setLayout(new GridLayout(3, false));

		btnRadioNoDuplicationFile = new Button(compFlavorOption, SWT.RADIO);
		GridData gd_btnRadioNoDuplicationFile = new GridData(SWT.LEFT, SWT.CENTER, false, true, 3, 1);
		btnRadioNoDuplicationFile.setLayoutData(gd_btnRadioNoDuplicationFile);
		btnRadioNoDuplicationFile.setSelection(true);
		btnRadioNoDuplicationFile.setText("No Duplication");
		
		btnRadioDuplicateFile = new Button(compFlavorOption, SWT.RADIO);
		GridData gd_btnRadioDuplicateFile = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		btnRadioDuplicateFile.setLayoutData(gd_btnRadioDuplicateFile);
		btnRadioDuplicateFile.setText("Duplicate file in flavor folder (override selected file)");

		btnRadioDuplicateFile1 = new Button(compFlavorOption, SWT.RADIO);
		GridData gd_btnRadioDuplicateFile1 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		btnRadioDuplicateFile1.setLayoutData(gd_btnRadioDuplicateFile1);
		// The label shows the override folder location read from the preference store.
		btnRadioDuplicateFile1.setText("Duplicate file into flavor under \" "+SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsWorkspaceOverrideFolderLocation")+" \" ");
		// Fills the second column of the third row so the grid stays aligned.
		new Label(composite, SWT.NONE);
		// When no-duplication is not allowed, the in-flavor-folder option is preselected, and the
		// no-duplication radio is both cleared and disabled so exactly one radio stays selected.
		if(!VeBSSActionManager.isNoDuplicationEnabled()){
			btnRadioDuplicateFile.setSelection(true);
			btnRadioNoDuplicationFile.setEnabled(false);
			btnRadioNoDuplicationFile.setSelection(false);
		}
		
		// Example: a selected file named "Board.SDL " trims and lowercases to "board.sdl", so the
		// override-folder option is disabled; any other object, including one that is not a
		// VeBFile, keeps it enabled.
		if(selectedObject instanceof VeBFile && ((VeBFile)selectedObject).getFileName().trim().toLowerCase().endsWith(".sdl")){
			btnRadioDuplicateFile1.setSelection(false);
			btnRadioDuplicateFile1.setEnabled(false);
		}else{
			btnRadioDuplicateFile1.setEnabled(true);
		}
		
		// Keyboard focus moves combo, options, OK, Cancel, unlike the grid order, where OK comes
		// before the combo.
		composite.setTabList(new Control[]{comboSelectFlavor,compFlavorOption,btnOk,btnCancel});

		// Sizes the shell to its content, then places it with VeBUIUtils.getInitialLocation using
		// that packed size.
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}
	
	@Override
	public void okPressed() {
		// The text is read as shown, since the DROP_DOWN combo is editable and may hold a name
		// that is not in the list.
		ssCmdTarget.setSelectedFlavor(comboSelectFlavor.getText());
		// One radio is selected at a time, so one branch runs; No Duplication sets only the
		// duplicate flag and leaves the location flag as it already was on the target.
		if(btnRadioNoDuplicationFile.getSelection()){
			ssCmdTarget.setDuplicate(false);
		}
		if(btnRadioDuplicateFile.getSelection()){
			// true marks duplication in the flavor folder; the third option sets false to
			// duplicate under the override folder instead.
			ssCmdTarget.setduplicateAtProjectLoc(true);
			ssCmdTarget.setDuplicate(true);
		}
		if(btnRadioDuplicateFile1.getSelection()){
			ssCmdTarget.setduplicateAtProjectLoc(false);
			ssCmdTarget.setDuplicate(true);
		}
		close();
	}


}
