/*
 * Runs a modal dialog in which the user assigns origin strings to a batch of file records and adds
 * origins to a shared master list. The constructor gives each record a working copy of its origins
 * in newCOOList, and every edit in the dialog changes only that copy. Files are shown filtered by
 * extension; selecting files checks every origin any of them carries, and ticking a row adds or
 * removes that origin on all selected files. OK writes new table rows into the master list and its
 * checked-in file, then copies each working list back into cooList. Suggest scans each file's text
 * against per-origin regular expressions read from a properties file.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class AdvancedFileOrgin extends Dialog implements SelectionListener {

	private Shell shell = null;
	private Combo extCombo;
	public static final int BUTTON_FILES_SELECT_ALL = 10;
	public static final int BUTTON_FILES_CLEAR_ALL = 20;
	public static final int BUTTON_ADD_NEW_ORIGIN = 30;
	public static final int BUTTON_APPLY_NEW_ORIGIN = 40;
	public static final int BUTTON_OK = 50;
	public static final int BUTTON_CANCEL = 60;
	public static final int BUTTON_REMOVE_ORIGIN = 70;
	public static final int BUTTON_CLEAR_ORIGIN = 80;
	public static final int LIST_FILE_SELECTION = 90;
	public static final int BUTTON_SUGGEST_ORIGIN = 100;
	/**
	 * Singleton handle used only to get the source-control commander when the master file has to
	 * be rewritten.
	 */
	private SrcSafeObject ssObject;
	public Vector<AddToSSRec> nameList;
	public Vector<String> masterCOOList;
	/**
	 * Names currently shown as rows in the origin table, kept so Add and Suggest never create a
	 * second row with the same text; it reaches masterCOOList only through the table rows when OK
	 * is pressed.
	 */
	public Vector<String> tempMasterCOOList;
	public Vector<String> commonCOOList;
	public boolean bApplyAll = false;
	private Composite composite;
	private List filesList;
	private Group grpSelectFiles;
	private Button btnSelectAll;
	private Button btnClearFileSelection;
	private Button btnSuggest;
	private Button btnAdd;
	private Button btnRemove;
	private Button btnClearOrigin;
	private Table originTable;
	private CheckboxTableViewer checkboxTableViewer;
	private Button btnOk;
	private Button btnCancel;
	/**
	 * Overwritten by every getSelFileRecord call, so it holds only the latest selection snapshot.
	 */
	private int[] fileSelIndices;
	/**
	 * Static, so it is shared by every instance of the dialog; each popup resets it to empty
	 * before use.
	 */
	private static String newOriginStr;

	public AdvancedFileOrgin(Shell parentShell, Vector<AddToSSRec> nameList,
			Vector<String> masterCOOList) {
		super(parentShell);
		shell = parentShell;
		this.nameList = nameList;
		this.masterCOOList = masterCOOList;
		tempMasterCOOList = new Vector<String>();
		ssObject = SrcSafeObject.getInstance();

		// Each record's newCOOList becomes a copy of cooList, so later edits leave cooList alone
		// until OK copies them back; an existing vector is emptied and reused rather than
		// replaced.
		for (AddToSSRec ssRec : nameList) {
			if (ssRec.newCOOList == null) {
				ssRec.newCOOList = new Vector<String>();
			} else {
				ssRec.newCOOList.removeAllElements();
			}
			if (ssRec.cooList != null) {
				ssRec.newCOOList.addAll(ssRec.cooList);
			}
		}
	}

	/**
	 * Replaces the parent shell stored by the constructor with the dialog's own shell, so the Add
	 * popup and the suggestion message boxes are parented to this dialog.
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("File Origins - Advanced Options");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = ((GridLayout) composite.getLayout());
		// Seven columns: the file group spans all seven, the origin table spans six with the four
		// origin buttons in the seventh, and the last row holds OK and Cancel.
		gridLayout.numColumns = 7;
		createSelectFilesGroup();
		createOriginGroup();

		// Three filler labels plus the one between the buttons put OK in column four and Cancel in
		// column six of the bottom row.
		Label label = new Label(composite, SWT.NONE);
		label.setText("      ");
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);

		btnOk = new Button(composite, SWT.NONE);
		GridData gd_btnOk = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_btnOk.widthHint = 84;
		btnOk.setLayoutData(gd_btnOk);
		btnOk.setText("OK");
		// The Integer stored as widget data is the id that widgetSelected switches on; every
		// widget sharing this listener must carry one.
		btnOk.setData(Integer.valueOf(BUTTON_OK));
		btnOk.addSelectionListener(this);

		new Label(composite, SWT.NONE);

		btnCancel = new Button(composite, SWT.NONE);
		GridData gd_btnCancel = new GridData(SWT.CENTER, SWT.CENTER, false, false,
				1, 1);
		gd_btnCancel.widthHint = 84;
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.setText("Cancel");
		btnCancel.setData(Integer.valueOf(BUTTON_CANCEL));
		btnCancel.addSelectionListener(this);

		// With no master list the table starts empty and no check-box listener is installed.
		// Building the extension filter afterwards matters, because its first list refresh checks
		// rows that must already exist.
		if (masterCOOList != null) {
			initializeOrigin();
		}
		initializeExtCombo();

		return composite;
	}

	private void createSelectFilesGroup() {
		grpSelectFiles = new Group(composite, SWT.NONE);
		grpSelectFiles.setLayout(new GridLayout(2, false));
		GridData gd_grpSelectFiles = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 7, 1);
		gd_grpSelectFiles.widthHint = 358;
		grpSelectFiles.setLayoutData(gd_grpSelectFiles);
		grpSelectFiles.setText("Select Files:");

		Label lblFilterByExtension = new Label(grpSelectFiles, SWT.NONE);
		GridData gd_lblFilterByExtension = new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1);
		gd_lblFilterByExtension.widthHint = 135;
		lblFilterByExtension.setLayoutData(gd_lblFilterByExtension);
		lblFilterByExtension.setText("Filter by Extension:");

		extCombo = new Combo(grpSelectFiles, SWT.READ_ONLY);
		GridData gd_extCombo = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_extCombo.widthHint = 133;
		extCombo.setLayoutData(gd_extCombo);

		// Each item's record is stored under the file name as key, so records are later found by
		// the displayed text; two records with the same name resolve to whichever was stored last.
		filesList = new List(grpSelectFiles, SWT.BORDER | SWT.MULTI
				| SWT.V_SCROLL);
		GridData gd_originList = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1);
		gd_originList.heightHint = convertHeightInCharsToPixels(9);
		gd_originList.widthHint = 283;
		filesList.setLayoutData(gd_originList);
		filesList.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Any change in file selection re-derives the check marks from the newly selected
				// files.
				updateOriginTable("", LIST_FILE_SELECTION);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		btnSelectAll = new Button(grpSelectFiles, SWT.NONE);
		GridData gd_btnSelectAll = new GridData(SWT.CENTER, SWT.TOP, false,
				false, 1, 1);
		gd_btnSelectAll.widthHint = 84;
		btnSelectAll.setLayoutData(gd_btnSelectAll);
		btnSelectAll.setText("Select All");
		btnSelectAll.setData(Integer.valueOf(BUTTON_FILES_SELECT_ALL));
		btnSelectAll.addSelectionListener(this);

		btnClearFileSelection = new Button(grpSelectFiles, SWT.NONE);
		GridData gd_btnClear = new GridData(SWT.CENTER, SWT.CENTER, false,
				false, 1, 1);
		gd_btnClear.widthHint = 84;
		btnClearFileSelection.setLayoutData(gd_btnClear);
		btnClearFileSelection.setText("Clear");
		btnClearFileSelection.setData(Integer.valueOf(BUTTON_FILES_CLEAR_ALL));
		btnClearFileSelection.addSelectionListener(this);
	}

	private void createOriginGroup() {
		checkboxTableViewer = CheckboxTableViewer.newCheckList(composite,
				SWT.BORDER | SWT.FULL_SELECTION);
		originTable = checkboxTableViewer.getTable();
		// Spans six columns and four rows so the Suggest, Add, Remove and Clear buttons stack in
		// the seventh column beside it.
		GridData gd_table = new GridData(SWT.LEFT, SWT.TOP, true, true, 6, 4);
		gd_table.heightHint = convertHeightInCharsToPixels(7);
		gd_table.widthHint = 266;
		originTable.setLayoutData(gd_table);

		btnSuggest = new Button(composite, SWT.NONE);
		GridData gd_btnSuggest = new GridData(SWT.LEFT, SWT.TOP, false, false,
				1, 1);
		gd_btnSuggest.widthHint = 84;
		btnSuggest.setLayoutData(gd_btnSuggest);
		btnSuggest.setText("Suggest");
		btnSuggest.setData(new Integer(BUTTON_SUGGEST_ORIGIN));
		btnSuggest.addSelectionListener(this);

		btnAdd = new Button(composite, SWT.NONE);
		GridData gd_newOriginApply = new GridData(SWT.LEFT, SWT.TOP, false,
				false, 1, 1);
		gd_newOriginApply.widthHint = 84;
		btnAdd.setLayoutData(gd_newOriginApply);
		btnAdd.setText("Add");
		btnAdd.setData(new Integer(BUTTON_ADD_NEW_ORIGIN));
		btnAdd.addSelectionListener(this);

		btnRemove = new Button(composite, SWT.NONE);
		GridData gd_btnRemove = new GridData(SWT.LEFT, SWT.TOP, false, false, 1,
				1);
		gd_btnRemove.widthHint = 84;
		btnRemove.setLayoutData(gd_btnRemove);
		btnRemove.setText("Remove");
		btnRemove.setData(new Integer(BUTTON_REMOVE_ORIGIN));
		btnRemove.addSelectionListener(this);

		btnClearOrigin = new Button(composite, SWT.NONE);
		GridData gd_btnClear_1 = new GridData(SWT.LEFT, SWT.TOP, false, false,
				1, 1);
		gd_btnClear_1.widthHint = 84;
		btnClearOrigin.setLayoutData(gd_btnClear_1);
		btnClearOrigin.setText("Clear");
		btnClearOrigin.setData(new Integer(BUTTON_CLEAR_ORIGIN));
		btnClearOrigin.addSelectionListener(this);
	}

	private void initializeOrigin() {

		// Every master origin becomes a row and is also recorded in tempMasterCOOList so later
		// additions skip it.
		for (String origin : masterCOOList) {
			TableItem item = new TableItem(originTable, SWT.CHECK);
			item.setText(origin);
			tempMasterCOOList.add(origin);
		}

		// Only a click on a row's check box counts. The row's checked state, read after the click
		// toggled it, adds or removes that origin on every selected file. This listener is
		// installed only when masterCOOList is non-null.
		originTable.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {

				// A plain row click reports no CHECK detail and is ignored; only toggling the box
				// edits the files.
				if (event.detail != SWT.CHECK) {
					return;
				}
				TableItem selItem = (TableItem) event.item;
				if (selItem == null) {
					return;
				}
				String origin = selItem.getText();
				// With no file selected the list is empty, so toggling only changes the row's own
				// mark.
				Vector<AddToSSRec> recordList = getSelFileRecord();
				if (selItem.getChecked()) {

					for (AddToSSRec ssRec : recordList) {
						addOrigin(ssRec, origin);
					}
				} else {
					for (AddToSSRec ssRec : recordList) {
						if (ssRec.newCOOList != null
								&& !ssRec.newCOOList.isEmpty()) {
							// Vector.remove drops only the first equal entry; addOrigin keeps
							// entries unique, so that is normally the only one.
							ssRec.newCOOList.remove(origin);
						}
					}
				}

			}

			private void addOrigin(AddToSSRec ssRec, String origin) {
				if (ssRec.newCOOList == null) {
					ssRec.newCOOList = new Vector<String>();
				}
				// Prevents the same origin being stored twice when several selected files already
				// share it.
				if (!ssRec.newCOOList.contains(origin)) {
					ssRec.newCOOList.add(origin);
				}
			}
		});
	}

	private void initializeExtCombo() {
		// The catch-all entry is always first, at index 0, and is selected at startup.
		extCombo.add("*.*");
		Vector<String> ext = new Vector<String>();
		for (AddToSSRec ssRec : nameList) {
			String name = ssRec.getName();
			if (name.contains(".")) {
				// The extension starts at the first dot and is lower-cased, so "Main.Test.JAVA"
				// yields "*.test.java"; names without a dot add no entry.
				name = "*" + name.substring(name.indexOf(".")).toLowerCase();
				if (!ext.contains(name)) {
					extCombo.add(name);
					ext.add(name);
				}
			}
		}
		// The modify listener is attached only after this explicit call, so the initial list fill
		// happens exactly once here.
		extCombo.select(0);
		actionHandlerForExtSelection();
		extCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				actionHandlerForExtSelection();
			}
		});
	}

	private void actionHandlerForExtSelection() {
		String ext = extCombo.getText();
		// Clearing the list also drops the file selection, so the final refresh leaves every
		// origin unchecked.
		filesList.removeAll();
		if (ext.equalsIgnoreCase("*.*")) {
			for (AddToSSRec ssRec : nameList) {
				filesList.add(ssRec.getName());
				filesList.setData(ssRec.getName(), ssRec);
			}
		} else {
			// Keeps everything from the first dot, so "*.test.java" becomes ".test.java" and
			// matches names ending in it ignoring case; filter "*.java" also matches
			// "a.test.java".
			ext = ext.substring(ext.indexOf("."));
			for (AddToSSRec ssRec : nameList) {
				if (ssRec.getName().toLowerCase().endsWith(ext)) {
					filesList.add(ssRec.getName());
					filesList.setData(ssRec.getName(), ssRec);
				}
			}
		}
		updateOriginTable("", LIST_FILE_SELECTION);
	}

	/**
	 * Checks a row when any selected file has that origin (a union, not an intersection); null or
	 * empty input unchecks every row.
	 */
	private void selectOrigin(Vector<String> originList) {
		if (originList == null || originList.isEmpty()) {
			for (TableItem item : originTable.getItems()) {
				item.setChecked(false);
			}
			return;
		}
		for (TableItem item : originTable.getItems()) {
			item.setChecked(false);
			if (originList.contains(item.getText())) {
				item.setChecked(true);
			}
		}
	}

	/**
	 * Suppresses the standard button bar because OK and Cancel are built inside the dialog area
	 * and routed through widgetSelected.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Do nothing
	}

	@SuppressWarnings("unused")
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Assumes the widget's data is an Integer; a widget registered without one would fail
		// here.
		int button_id = ((Integer) e.widget.getData()).intValue();
		if (button_id == BUTTON_OK) {
			// The master list is updated before the copy back, and the copy covers every record in
			// nameList, including ones hidden by the current extension filter.
			updateMasterCOOFile();
			for (AddToSSRec ssRec : nameList) {
				if (ssRec.cooList == null) {
					ssRec.cooList = new Vector<String>();
				}
				ssRec.cooList.removeAllElements();
				ssRec.cooList.addAll(ssRec.newCOOList);
			}
			this.okPressed();
		} else if (button_id == BUTTON_CANCEL) {
			this.cancelPressed();
		} else if (button_id == BUTTON_ADD_NEW_ORIGIN) {
			// Converts the Add button's top-right corner to display coordinates so the popup opens
			// beside it.
			Rectangle rect = btnAdd.getBounds();
			Point location = btnAdd.getParent().toDisplay(
					rect.x + rect.width, rect.y);
			popupNewOriginShell(shell, location);
		} else if (button_id == 1) {
			for (AddToSSRec ssRec : nameList) {
				ssRec.newCOOList.removeAllElements();
			}
			return;
		} else if (button_id == BUTTON_FILES_SELECT_ALL) {
			filesList.selectAll();
			updateOriginTable("", LIST_FILE_SELECTION);
		} else if (button_id == BUTTON_FILES_CLEAR_ALL) {
			filesList.deselectAll();
			updateOriginTable("", LIST_FILE_SELECTION);
		} else if (button_id == BUTTON_CLEAR_ORIGIN) {
			updateOriginTable("", BUTTON_CLEAR_ORIGIN);
		} else if (button_id == BUTTON_REMOVE_ORIGIN) {
			updateOriginTable("", BUTTON_REMOVE_ORIGIN);
		} else if (button_id == BUTTON_SUGGEST_ORIGIN) {
			updateOriginTable("", BUTTON_SUGGEST_ORIGIN);
		}

	}

	/**
	 * Opens a borderless child shell with one text field; Apply sends the text, prefixed with
	 * "(C)" when absent, to updateOriginTable, which upper-cases it, so "abc" becomes the row
	 * "(C)ABC".
	 */
	public void popupNewOriginShell(final Shell shell, Point location) {
		newOriginStr = "";
		GridLayout gridLayout = new GridLayout();
		final Shell newOriginShell = new Shell(shell, SWT.NONE);
		newOriginShell.setLayout(gridLayout);

		Group grpOrigin = new Group(newOriginShell, SWT.NONE);
		GridLayout gl_grpOrigin = new GridLayout(1, false);
		grpOrigin.setLayout(gl_grpOrigin);
		GridData gd_grpOrigin = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_grpOrigin.widthHint = 150;
		grpOrigin.setLayoutData(gd_grpOrigin);
		grpOrigin.setText("Add New Origin:");

		final Text newOriginTxt = new Text(grpOrigin, SWT.BORDER);
		GridData gd_text = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
		gd_text.widthHint = 150;
		newOriginTxt.setLayoutData(gd_text);

		// Hide the popup when it loses focus, dispose on dispose.
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					newOriginShell.dispose();
					break;
				// Losing focus only hides the popup; it is disposed by a successful Apply.
				case SWT.Deactivate:
					newOriginShell.setVisible(false);
					break;
				default:
					break;
				}
			}
		};
		newOriginShell.addListener(SWT.Deactivate, listener);
		newOriginShell.addListener(SWT.Dispose, listener);

		Button applyButton = new Button(grpOrigin, SWT.PUSH);
		applyButton.setText("Apply");
		applyButton.setAlignment(SWT.CENTER);
		applyButton.setFont(JFaceResources.getDialogFont());

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.CENTER;
		gridData.widthHint = VeBUIUtils
				.convertWidthInCharsToPixels(applyButton, 15);
		applyButton.setLayoutData(gridData);
		applyButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				newOriginStr = newOriginTxt.getText();
				// An empty field leaves the popup open and changes nothing.
				if (newOriginStr == null || newOriginStr.isEmpty()) {
					return;
				}
				// The prefix test looks anywhere in the text, so input already containing "(C)" in
				// any position is kept as typed apart from case.
				if (!newOriginStr.contains("(C)")) {
					newOriginStr = "(C)" + newOriginStr;
				}

				updateOriginTable(newOriginStr, BUTTON_APPLY_NEW_ORIGIN);
				newOriginShell.dispose();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Pack the shell and set the startup location
		newOriginShell.pack();
		newOriginTxt.setText("");
		// Keeps the packed size but moves the popup to the anchor point passed in.
		newOriginShell.setBounds(location.x, location.y,
				newOriginShell.getBounds().width,
				newOriginShell.getBounds().height);
		newOriginShell.open();

	}

	/**
	 * Adds every table row missing from masterCOOList and, only when something was added, rewrites
	 * the whole master file under source control; rows removed from the table are never removed
	 * from the master list.
	 */
	private void updateMasterCOOFile() {

		if (masterCOOList == null) {
			return;
		}
		boolean isDirty = false;
		for (TableItem item : originTable.getItems()) {
			String origin = item.getText();
			if (!masterCOOList.contains(origin)) {
				masterCOOList.add(origin);
				isDirty = true;
			}
		}

		if (isDirty) {
			CommonSSCommander comSSCmd = ssObject.getCommander();
			String localPath = SrcSafeUtils.createTempDir() + File.separator
					+ "COOMaster.txt";
			String srcSafePath = "/COO/COOMaster.txt";
			// The master file is checked out into a fresh temp directory; if the checkout fails
			// nothing is written, although the new entries stay in masterCOOList.
			if (comSSCmd.internalCheckOut(srcSafePath, localPath, "",
					67108932)) {
				File masterFile = new File(localPath);
				if (masterFile.exists()) {
					try {
						BufferedWriter bufferedWriter = new BufferedWriter(
								new FileWriter(masterFile));
						for (String origin : masterCOOList) {
							// The file is rewritten from scratch, one origin per line in
							// masterCOOList order.
							bufferedWriter.write(origin + "\n");
						}
						bufferedWriter.close();
						comSSCmd.setCOOSupport(true);
						comSSCmd.internalCheckIn(srcSafePath, localPath,
								"Add new Origin", 0, "", null, null);

					} catch (IOException e1) {
						// A write failure releases the checkout so the file is not left locked.
						comSSCmd.internalUndoCheckOutFile(srcSafePath,
								localPath, 0);
						e1.printStackTrace();
					}
				}
			}
		}
	}

	private void updateOriginTable(String newOrigin, int actionID) {
		// Dispatches on the action id: Apply and Suggest add rows, Remove deletes checked rows,
		// Clear empties the selected files, and file selection re-syncs the check marks.
		if (actionID == BUTTON_APPLY_NEW_ORIGIN) {
			if (newOrigin == null || newOrigin.isEmpty()) {
				return;
			}
			// Upper-casing happens before the duplicate test, so "(C)abc" and "(C)ABC" map to one
			// row; the new row starts unchecked and is assigned to no file until ticked.
			newOrigin = newOrigin.toUpperCase();
			if (!tempMasterCOOList.contains(newOrigin)) {
				TableItem item = new TableItem(originTable, SWT.CHECK);
				item.setText(newOrigin);
				tempMasterCOOList.add(newOrigin);
			}
		} else if (actionID == BUTTON_REMOVE_ORIGIN) {

			// getItems returns an array, so disposing items inside the loop does not disturb the
			// iteration. Removing a row leaves that origin in any record's newCOOList.
			for (TableItem item : originTable.getItems()) {
				if (item.getChecked()) {
					String origin = item.getText();
					tempMasterCOOList.remove(origin);
					item.dispose();
				}
			}
			return;
		} else if (actionID == BUTTON_CLEAR_ORIGIN) {
			for (TableItem item : originTable.getItems()) {
				item.setChecked(false);
			}
			for (AddToSSRec ssRec : getSelFileRecord()) {
				// The constructor guarantees newCOOList is non-null for every record, so no null
				// check is needed here.
				ssRec.newCOOList.removeAllElements();
			}
			return;
		} else if (actionID == LIST_FILE_SELECTION) {
			Vector<String> originList = new Vector<String>();
			// Files without origins are skipped; duplicates among files do not matter because
			// selectOrigin only tests membership.
			for (AddToSSRec ssRec : getSelFileRecord()) {
				if (ssRec.newCOOList == null || ssRec.newCOOList.isEmpty()) {
					continue;
				}
				originList.addAll(ssRec.newCOOList);
			}
			selectOrigin(originList);
			return;
		} else if (actionID == BUTTON_SUGGEST_ORIGIN) {
			// Suggestions are added as unchecked rows in the form read from the properties keys,
			// without the upper-casing that Apply uses.
			Vector<String> originList = onSuggestCOO(shell,
					getSelFileRecord());
			for (String origin : originList) {
				if (origin == null || origin.isEmpty()) {
					continue;
				}
				if (!tempMasterCOOList.contains(origin)) {
					TableItem item = new TableItem(originTable, SWT.CHECK);
					item.setText(origin);
					tempMasterCOOList.add(origin);
				}
			}
		}
	}

	/**
	 * Maps each selected index to its item text and then to the record stored under that text;
	 * with no selection it returns an empty vector.
	 */
	private Vector<AddToSSRec> getSelFileRecord() {

		Vector<AddToSSRec> recordList = new Vector<AddToSSRec>();
		fileSelIndices = filesList.getSelectionIndices();
		if (fileSelIndices == null || fileSelIndices.length <= 0) {
			return recordList;
		}
		for (int index : fileSelIndices) {
			String fileName = filesList.getItem(index);
			AddToSSRec ssRec = (AddToSSRec) filesList
					.getData(fileName);
			recordList.add(ssRec);
		}
		return recordList;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Reads origin-to-pattern pairs from the COOMaster properties file, where the key is the
	 * origin and the value a regular expression, and tests each pattern against every record's
	 * file on disk. It always shows a message box, and it returns the unique matching origins in
	 * the order found.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public static Vector<String> onSuggestCOO(Shell shell,
			Vector<AddToSSRec> nameList) {
		Properties prop = new Properties();
		Vector<String> suggestOrigin = new Vector<String>();
		HashMap<String, String> cooMap = new HashMap<String, String>();

		try {
			String propetyFile = SrcSafeObject.getInstance()
					.getCOOMasterPropertiesFile();

			if (propetyFile == null || propetyFile.isEmpty()) {
				MessageDialog.openWarning(shell, "Visual eBios",
						"Unable to get the file COOMaster.properties");
				// A missing properties path returns at once, so the empty-result warning below is
				// not also shown.
				return suggestOrigin;
			}

			FileReader propReader = new FileReader(new File(propetyFile));
			try {
				prop.load(propReader);
			} finally {
				propReader.close();
			}
			Set<Object> keys = prop.keySet();

			for (Object key : keys) {
				String value = prop.getProperty((String) key);
				cooMap.put((String) key, value);
			}

			for (AddToSSRec addToSS : nameList) {
				String local = "";
				// A record's own working directory takes precedence; otherwise the global working
				// directory is joined with the file name.
				if (addToSS.getSSWrkDir() != null) {
					local = SrcSafeObject.mergePaths(addToSS.getSSWrkDir(),
							addToSS.getName());
				} else {
					local = SrcSafeObject.mergePaths(SrcSafeObject
							.getInstance().getSSWrkDir(), addToSS.getName());
				}

				Iterator iter = cooMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String value = (String) entry.getValue();
					String suggestion = (String) entry.getKey();
					if (isfound(local, value)) {
						if (!suggestOrigin.contains(suggestion)) {
							suggestOrigin.add(suggestion);
						}
					}
				}
			}

		} catch (IOException ex) {
			// Any I/O error, including an unreadable file, ends the whole scan; suggestions found
			// before it are still reported and returned.
			VeBLogger.getInstance().log(ex.getMessage());
		}

		if (suggestOrigin.isEmpty()) {
			MessageDialog.openWarning(shell, "Visual eBios",
					"There is no Origin Suggestions for this file(s)");
		} else {
			String suggest = SrcSafeUtils.mergeCOO(suggestOrigin, false);
			MessageDialog.openInformation(shell, "Visual eBios",
					"Origin Suggestions for this file(s) - " + suggest);
		}

		return suggestOrigin;
	}

	/**
	 * Returns true as soon as any line of the file contains a match for the trimmed pattern,
	 * ignoring case.
	 */
	private static boolean isfound(String fileName, String searchString)
			throws IOException {

		BufferedReader bufferedReader = null;
		byte[] buf = new byte[2];
		FileInputStream fis = new FileInputStream(new File(fileName));
		// Only the first two bytes are sampled to choose the decoding; a file shorter than two
		// bytes leaves zeros there and is read with the default reader.
		fis.read(buf, 0, 2);
		fis.close();
		Pattern compiledPatterns = Pattern
				.compile(searchString.trim(), Pattern.CASE_INSENSITIVE);

		// Check for a UTF-16LE BOM
		if (((int) buf[0] & 0xFF) == 0xFF && ((int) buf[1] & 0xFE) == 0xFE) {
			bufferedReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(fileName), "UTF-16LE"));
		} else {
			// FileReader uses the platform default charset for every file without that marker.
			bufferedReader = new BufferedReader(new FileReader(fileName));
		}

		String line = bufferedReader.readLine();
		while (line != null) {
			Matcher matcher = compiledPatterns.matcher(line);
			if (matcher.find()) {
				// The reader is closed on both the match path and the end-of-file path before
				// returning.
				bufferedReader.close();
				return true;
			}

			line = bufferedReader.readLine();
		}
		bufferedReader.close();

		return false;
	}
}
