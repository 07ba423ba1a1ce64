/*
 * Shows a checkable table of source-control components, each with its nested sub-components, and
 * lets the user pick a label for each before updating. createDialogArea walks the given components
 * through collectAllComponents, which fills the table and the caller's updateCompsInfo vector in
 * step. The History and Latest Label buttons query the database for the selected rows and write
 * the result into the Label column; a label found for the first row also flows down to matching
 * sub-component rows. OK rebuilds updateCompsInfo from the checked rows and records the
 * finer-control checkbox, and both must happen before the dialog closes and its widgets are gone.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class UpdateByLabelDialog extends Dialog {
	private Shell shell;
	private Table tblComponents;
	private TableColumn tblClmnComponent;
	private TableColumn tblClmnSrcPath;
	private TableColumn tblClmnLabel;
	private Button btnHistory;
	private Button btnLatestLabel;
	private Button btnOk;
	private Button btnCancel;
	/**
	 * Vector owned by the caller: collectAllComponents appends to it, and updateByLabel clears and
	 * refills it with the checked rows, so the caller reads the result from its own reference.
	 */
	Vector<UploadComponentInfo> updateCompsInfo;
	Vector<VeBComponent> vebComponents;
	Vector<VeBComponent> vebComponents1;
	private SSCmdTarget ssCmdTarget;
	/**
	 * Scratch values overwritten on every collectAllComponents call, recursive ones included; each
	 * is used before the recursion starts.
	 */
	String compPath;
	String compLabel;
	String[] compSplit;
	private Button btnFinerControl;
	/**
	 * Read by the caller after the dialog closes; set from the checkbox when OK is pressed.
	 */
	public boolean bFinerChecked = false;
	/**
	 * Full source paths whose components get no row; starts empty for the single-component
	 * constructor.
	 */
	Vector<String> dupPaths = new Vector<String>();

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 * @param vebComponent
	 * @param updateCompsInfo
	 * @param ssCmdTarget
	 */

	public UpdateByLabelDialog(Shell parentShell, VeBComponent vebComponent, Vector<UploadComponentInfo> updateCompsInfo, SSCmdTarget ssCmdTarget) {
		// Wraps the single component in a one-element vector so the table build is the same as for
		// several roots.
		super(parentShell);
		shell = parentShell;
		vebComponents = new Vector<VeBComponent>();
		vebComponents.add(vebComponent);
		this.updateCompsInfo = updateCompsInfo;
		this.ssCmdTarget = ssCmdTarget;
	}

	/**
	 * Copies the component list into a new vector but keeps the caller's dupPaths vector as given.
	 */
	public UpdateByLabelDialog(Shell parentShell, Vector<VeBComponent> vebComponent, Vector<UploadComponentInfo> updateCompsInfo, SSCmdTarget ssCmdTarget, Vector<String> dupPaths) {
		super(parentShell);
		shell = parentShell;
		vebComponents = new Vector<VeBComponent>();
		vebComponents.addAll(vebComponent);
		this.updateCompsInfo = updateCompsInfo;
		this.ssCmdTarget = ssCmdTarget;
		this.dupPaths = dupPaths;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Replaces the parent shell stored by the constructor with the dialog's own shell, which
		// createDialogArea later passes to CommonUtils.redrawRefresh.
		this.shell = shell;
		this.shell.setText("Update Components");
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Four columns: the table on top, then History, Latest Label, OK and Cancel in one row,
		// then the finer-control checkbox.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		gridLayout.horizontalSpacing = 10;
		gridLayout.verticalSpacing = 24;
		composite.setLayout(gridLayout);
		// SWT.CHECK gives every row a checkbox; a checked row is what updateByLabel sends back.
		tblComponents = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		tblComponents.setLinesVisible(true);
		tblComponents.setHeaderVisible(true);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 8;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(composite, 81);
		gridData.heightHint = convertHeightInCharsToPixels(12);
		tblComponents.setLayoutData(gridData);
		tblClmnComponent = new TableColumn(tblComponents, SWT.NONE);
		tblClmnComponent.setText("Component");
		tblClmnComponent.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblComponents, 20));
		tblClmnSrcPath = new TableColumn(tblComponents, SWT.NONE);
		tblClmnSrcPath.setText("Source Path");
		tblClmnSrcPath.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblComponents, 25));
		tblClmnLabel = new TableColumn(tblComponents, SWT.NONE);
		tblClmnLabel.setText("Label");
		tblClmnLabel.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblComponents, 39));
		TableEditor editor = new TableEditor(tblComponents);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		// The check state is read once the click has toggled it.
		tblComponents.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Only checkbox clicks go to checkEnabled; plain row selections are ignored here.
				if (event.detail == SWT.CHECK) {
					checkEnabled((TableItem) event.item);
				}
			}
		});
		tblComponents.addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Walks the rows from the top visible one and opens an in-place editor when the
				// click falls inside a row's Source Path cell.
				Rectangle clientArea = tblComponents.getClientArea();
				Point pt = new Point(event.x, event.y);
				int index = tblComponents.getTopIndex();
				while (index < tblComponents.getItemCount()) {
					boolean visible = false;
					final TableItem item2 = tblComponents.getItem(index);
					// Column 1 is Source Path; only that column is editable.
					Rectangle rect = item2.getBounds(1);
					if (rect.contains(pt)) {
						// in-place editor for the source path column
						final Text text = new Text(tblComponents, SWT.NONE);
						Listener textListener = new Listener() {
							@Override
							public void handleEvent(final Event e) {
								// Losing focus or pressing Return writes the text into the cell;
								// Escape discards it. The Text is disposed either way, so a new
								// one is made on the next click.
								switch (e.type) {
								case SWT.FocusOut:
									item2.setText(1, text.getText());
									text.dispose();
									break;
								case SWT.Traverse:
									switch (e.detail) {
									case SWT.TRAVERSE_RETURN:
										item2.setText(1, text.getText());
										// FALL THROUGH
									case SWT.TRAVERSE_ESCAPE:
										text.dispose();
										// Stops the key from traversing further, so Return or
										// Escape does not also act on the dialog.
										e.doit = false;
									}
									break;
								}
							}
						};
						text.addListener(SWT.FocusOut, textListener);
						text.addListener(SWT.Traverse, textListener);
						editor.setEditor(text, item2, 1);
						text.setText(item2.getText(1));
						// Gray rows are sub-components forced on by a checked first row, so their
						// path is shown read-only.
						if (item2.getForeground().equals(Display.getDefault().getSystemColor(SWT.COLOR_GRAY))) {
							text.setEditable(false);
						} else {
							text.setEditable(true);
						}
						text.selectAll();
						text.setFocus();
						return;
					}
					// Stops scanning at the first row below the visible area, since later rows
					// can't be under the pointer.
					if (!visible && rect.intersects(clientArea)) {
						visible = true;
					}
					if (!visible) {
						return;
					}
					index++;
				}

			}
		});
		// Every root and its sub-components are shown, with rows in the same order as they are
		// added to updateCompsInfo.
		for (VeBComponent vebComponent : vebComponents) {
			collectAllComponents(vebComponent, true);
		}
		// Applies the first row's checked state to the others; this needs at least one row in the
		// table.
		checkEnabled(tblComponents.getItem(0));
		btnHistory = new Button(composite, SWT.NONE);
		btnHistory.setText("History...");
		gridData = new GridData();
		gridData.widthHint = 87;
		btnHistory.setLayoutData(gridData);
		btnHistory.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleHistory();
			}
		});
		btnLatestLabel = new Button(composite, SWT.NONE);
		btnLatestLabel.setText("Latest Label");
		gridData = new GridData();
		gridData.widthHint = 100;
		btnLatestLabel.setLayoutData(gridData);
		btnLatestLabel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleLatestLabel();
			}
		});
		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		gridData = new GridData();
		gridData.widthHint = 75;
		gridData.horizontalIndent = 142;
		btnOk.setLayoutData(gridData);

		btnOk.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the checkbox and the table now, because okPressed closes the dialog and
				// disposes these widgets.
				getFinerSelection();
				updateByLabel();
				okPressed();
			}
		});
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		gridData = new GridData();
		gridData.widthHint = 75;
		btnCancel.setLayoutData(gridData);

		btnFinerControl = new Button(composite, SWT.CHECK);
		GridData gd_btnFinerControl = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_btnFinerControl.widthHint = 302;
		btnFinerControl.setLayoutData(gd_btnFinerControl);
		btnFinerControl.setText("Allow finer control of update process");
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
		CommonUtils.redrawRefresh(composite, shell);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}

	/**
	 * Recursively records a component and all of its sub-components, depth first, adding a table
	 * row only when isSkipItem is true. Each component is added to updateCompsInfo once, checked
	 * with UploadComponentInfo equality, and its row starts checked.
	 */
	public void collectAllComponents(VeBComponent selectedComp, boolean isSkipItem) {
		// storing component info as upload component along with its attributes
		// for comparison
		UploadComponentInfo compInfo = new UploadComponentInfo(
				selectedComp);
		compPath = selectedComp.getSSFullPath();
		// duplicate paths are not listed, but their sub-components still are
		if (!dupPaths.contains(compPath)) {
			// Passes the full path to VeBProject.parseSSAttr for the component before its label is
			// read for the Label column.
			VeBProject.parseSSAttr(
					compPath,
					selectedComp);
			compLabel = selectedComp.getSSLabel();
			if (!updateCompsInfo.contains(compInfo)) {
				updateCompsInfo.add(compInfo);
				if (isSkipItem) {
					// creating table item
					TableItem item = new TableItem(tblComponents, SWT.FULL_SELECTION);
					// getting selected component path, label from user selected
					// component
					String[] itemText = new String[] { selectedComp.getName(),
							compPath, compLabel };
					item.setText(itemText);
					// storing upload component info for future reference
					item.setData(compInfo);
					item.setChecked(true);
				}
			}
		}
		// Recursion runs even for a component skipped as a duplicate or already present, so its
		// sub-components can still be listed.
		for (VeBComponent subComp : selectedComp.getSubComponents()) {
			collectAllComponents(subComp, isSkipItem);
		}
	}

	/**
	 * Keeps the checkboxes consistent after a row changes. The first row acts as a master:
	 * checking it checks and grays every other row, and unchecking it unchecks them all and turns
	 * them black. Any other row can't be unchecked while the first row is checked. The changed row
	 * is then selected.
	 */
	private void checkEnabled(final TableItem selItem) {
		int selIndex = 0;
		for (TableItem item : tblComponents.getItems()) {
			if (!item.equals(selItem)) {
				selIndex++;
				continue;
			}
			if (selIndex == 0) {
				if (selItem.getChecked()) {
					for (int index = 1; index < tblComponents.getItemCount(); index++) {
						TableItem it = tblComponents.getItem(index);
						it.setChecked(true);
						it.setForeground(Display.getDefault().getSystemColor(
								SWT.COLOR_GRAY));
					}
				} else {
					for (int index = 1; index < tblComponents.getItemCount(); index++) {
						TableItem it = tblComponents.getItem(index);
						it.setChecked(false);
						it.setForeground(Display.getDefault().getSystemColor(
								SWT.COLOR_BLACK));
					}
				}
			} else {
				// A sub-component row unchecked under a checked first row is re-checked at once.
				if (!selItem.getChecked()) {
					if (tblComponents.getItem(0).getChecked()) {
						selItem.setChecked(true);
					}
				}
			}
			tblComponents.setSelection(selIndex);
			break;
		}
	}

	/**
	 * For each selected row, opens the row's database and asks for the newest label of the
	 * component's file. When one is found, it replaces the row's label and is passed on to
	 * sub-components. The row ends checked whether or not a label was found.
	 */
	public void handleLatestLabel() {
		SSTempFile ssTmp = new SSTempFile();
		SrcSafeObject ssObj = new SrcSafeObject();
		// The index array is taken once, so the setSelection calls below don't change which rows
		// the loop visits.
		for (int index : tblComponents.getSelectionIndices()) {
			TableItem tableItem = tblComponents.getItem(index);
			if (tableItem.getData() instanceof UploadComponentInfo) {
				UploadComponentInfo cmpInfo = (UploadComponentInfo) tableItem
						.getData();
				// getting latest str label for current selected component from
				// srcsafe to display
				VeBProject.parseSSAttr(tableItem.getText(1),
						cmpInfo.getVeBComponent());
				ssObj.setSSDbPath(cmpInfo.getVeBComponent().getSSBase());
				ssObj.setSSProjPath(cmpInfo.getVeBComponent().getSSPath());
				if (ssObj.openUI(false)) {
					// Seeds the lookup with the component's current label.
					ssTmp.label = cmpInfo.getVeBComponent().getSSLabel();
					if (ssObj.getNewestLabel(cmpInfo.getVeBComponent()
							.getFileName(), ssTmp, false)) {
						// if a new label select this component automatically
						if (cmpInfo.getAction()) {
							// setSelection replaces the whole selection with this row.
							tblComponents.setSelection(tableItem);
						}
						// if this component is root, set label for it's all
						// sub-components which has same src safe database name
						// and same label as root component previously had.
						// it's work for all sub-components same as root only
						// both root and sub-component database should be same
						cmpInfo.setSSLabel(ssTmp.label);
						setLabelForSubComponents(index,
								cmpInfo.getVeBComponent(), ssTmp.label);
					}
				}
				// Runs even when openUI returned false.
				ssObj.closeDb(true);
				tableItem.setChecked(true);
				tblComponents.forceFocus();
			}
		}
	}

	/**
	 * Same flow as handleLatestLabel, but the label is chosen through ssCmdTarget from the file's
	 * history, and the working directory is also set. closeDb, setChecked and forceFocus run for
	 * every selected row, outside the data check.
	 */
	public void handleHistory() {
		SSTempFile ssTmp = new SSTempFile();
		SrcSafeObject ssObj = new SrcSafeObject();
		// initially set the history option to select latest label
		SSHistoryOptions hisOpt = new SSHistoryOptions();
		// History limited to label entries, with no date range.
		hisOpt.setIncludeLabel(true);
		hisOpt.setIncludeLabelOnly(true);
		hisOpt.setFromDateSpecified(false);
		hisOpt.setToDateSpecified(false);
		for (int index : tblComponents.getSelectionIndices()) {
			TableItem tableItem = tblComponents.getItem(index);
			if (tableItem.getData() instanceof UploadComponentInfo) {
				UploadComponentInfo cmpInfo = (UploadComponentInfo) tableItem
						.getData();
				// getting label from history for current selected component
				// from srcsafe to display
				VeBProject.parseSSAttr(tableItem.getText(1),
						cmpInfo.getVeBComponent());
				ssObj.setSSDbPath(cmpInfo.getVeBComponent().getSSBase());
				ssObj.setSSProjPath(cmpInfo.getVeBComponent().getSSPath());
				ssObj.setSSWrkDir(cmpInfo.getVeBComponent().getDir());
				if (ssObj.openUI(false)) {
					ssTmp.label = cmpInfo.getVeBComponent().getSSLabel();
					if (ssCmdTarget.getLabelFromHistory(
							cmpInfo.getVeBComponent(), ssObj, hisOpt, ssTmp)) {
						// if a new label select this component automatically
						if (cmpInfo.getAction()) {
							tblComponents.setSelection(index);
						}
						// if this component is root, set label for it's all
						// sub-components which has same src safe database name
						// and same label as root component previously had.
						// it's work for all sub-components same as root only
						// both root and sub-component database should be same
						cmpInfo.setSSLabel(ssTmp.label);
						setLabelForSubComponents(index,
								cmpInfo.getVeBComponent(), ssTmp.label);
					}
				}
			}
			ssObj.closeDb(true);
			tableItem.setChecked(true);
			tblComponents.forceFocus();
		}
	}

	/**
	 * Writes the label into the row at index. Only for the first row is it also copied to later
	 * rows on the same database, matched by SS base and ignoring case.
	 */
	private void setLabelForSubComponents(int index, VeBComponent rootComp,
			String label) {
		String currLabel = "";
		// The old label must be read before it is overwritten, since sub-component rows are
		// matched against it.
		String oldLabel = tblComponents.getItem(index).getText(2);
		tblComponents.getItem(index).setText(2, label);
		if (index == 0) {
			// Row i and updateCompsInfo element i are taken to be the same component, as
			// collectAllComponents adds them together.
			for (int i = index + 1; i < updateCompsInfo.size(); i++) {
				currLabel = tblComponents.getItem(i).getText(2); // returns old
																	// label
				UploadComponentInfo cmpInfo = updateCompsInfo.elementAt(i);
				if (rootComp.getSSBase().compareToIgnoreCase(
						cmpInfo.getVeBComponent().getSSBase()) != 0)
					continue;
				// A row takes the new label only if its label is not empty and equals the root's
				// previous label, ignoring case. For example, with root "REL_1" changed to "REL_2",
				// rows showing "rel_1" become "REL_2", and rows showing "" (a private sub-component,
				// whose folder lacks the root's labels; also when the root had none) or "REL_0" keep
				// theirs.
				if (!currLabel.isEmpty() && currLabel.compareToIgnoreCase(oldLabel) == 0) {
					tblComponents.getItem(i).setText(2, label);
					if (cmpInfo.getAction()) {
						tblComponents.setSelection(i);
					}
					cmpInfo.setSSLabel(label);
				}
			}
		}
	}

	/**
	 * Turns the table into the result: only checked rows, in table order, each marked for action
	 * and carrying the label shown in its Label column.
	 */
	private void updateByLabel() {
		updateCompsInfo.clear();
		for (TableItem item : tblComponents.getItems()) {
			if (!item.getChecked()) {
				continue;
			}
			// Each row's data is the UploadComponentInfo stored by collectAllComponents.
			UploadComponentInfo cmpInfo = (UploadComponentInfo) item.getData();
			cmpInfo.setAction(true);
			cmpInfo.setSSLabel(item.getText(2));
			updateCompsInfo.add(cmpInfo);
		}
	}

	public void getFinerSelection() {
		bFinerChecked = btnFinerControl.getSelection();		
	}

	public Vector<String> getDupPaths() {
		return dupPaths;
	}

	/**
	 * Only takes effect if called before the dialog opens, because rows are built once in
	 * createDialogArea.
	 */
	public void setDupPaths(Vector<String> dupPaths) {
		this.dupPaths = dupPaths;
	}
}
