/*
 * Shows a dialog that lists saved source control database aliases in an editable three-column
 * table (alias, path, mirror), filled by AliasHelper. The user can pick one to open, remove rows,
 * edit cells in place and enter a username. The Open button, a double-click or Enter in the table
 * all run onOpen. onOpen reads the selected row into aliasName and dbPath, has AliasHelper store
 * the aliases and drops session connections for aliases queued for deletion. The dialog closes
 * only when onOpen returns 0, and callers then read the alias, path and username through the
 * getters.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSPluginsIdentifier;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.srcsafe.core.helper.SSConnection;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class OpenSSDBDialog extends Dialog implements SelectionListener, TraverseListener {

	private Shell shell;
	private Button btnBrowse;
	private Text editableText;
	private Table aliasesTable;
	/**
	 * Column of the cell being edited in place; set on each mouse-down that lands on a cell and
	 * read by the text listener when the edit is committed.
	 */
	private int editableColumn;
	private Button btnOpen;
	private Button btnCancel;
	private Button btnRemove;
	private Button btnHelp;
	private Text txtUsername;
	/**
	 * Starts as the login name from the user.name system property and is replaced by the trimmed
	 * Username field in onOpen.
	 */
	private String user;
	private String dbPath;

	/**
	 * Stored as widget data on the Open and Remove buttons so the shared widgetSelected can tell
	 * which one was pressed.
	 */
	private static final int BUTTON_OPEN_ID = 10;
	private static final int BUTTON_REMOVE_ID = 20;
	private String aliasName;
	/**
	 * The login name shown at start; set only when that name is non-blank, otherwise it stays
	 * null.
	 */
	private String backupUserName;

	public OpenSSDBDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
		this.user = System.getProperty("user.name");
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		this.shell = newShell;
		this.shell.setText("Open Source Control Database");
	}

	@Override
	protected Control createDialogArea(Composite composite) {
		composite = (Composite) super.createDialogArea(composite);
		// Four columns: the heading and Open fill the first row, Cancel, Browse, Remove and Help
		// stack in the right two columns beside the ten-row table, and the filler takes the
		// remaining right-hand rows so the username row falls below the table.
		GridLayout gridLayout = new GridLayout(4, false);
		composite.getShell().setText("Open Source Control Database");
		composite.setLayout(gridLayout);

		Label common = new Label(composite, SWT.NONE);
		common.setText("Common Aliases");
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		common.setLayoutData(gridData);

		btnOpen = new Button(composite, SWT.PUSH);
		btnOpen.setText("Open");
		GridData gridData1 = new GridData();
		gridData1.horizontalSpan = 2;
		gridData1.verticalSpan = 1;
		gridData1.widthHint = 80;
		gridData1.horizontalAlignment = SWT.END;
		btnOpen.setLayoutData(gridData1);
		btnOpen.setData(new Integer(BUTTON_OPEN_ID));
		btnOpen.addSelectionListener(this);

		gridLayout.horizontalSpacing = 10;
		gridLayout.marginRight = 10;
		gridLayout.marginBottom = 10;
		aliasesTable = new Table(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.verticalSpan = 10;
		gridData.verticalAlignment = SWT.FILL;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		// 15 lines high and 70 characters wide, converted to pixels using the table's font; the
		// width hint is reused below to size the username row.
		gridData.heightHint = VeBUIUtils.convertHeightInCharsToPixels(aliasesTable, 15);
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(aliasesTable, 70);
		aliasesTable.setLayoutData(gridData);

		aliasesTable.setHeaderVisible(true);
		aliasesTable.setLinesVisible(true);

		createTableEditor(aliasesTable);
		aliasesTable.addTraverseListener(this);

		// A double-click opens the selected alias exactly as the Open button does.
		aliasesTable.addListener(SWT.MouseDoubleClick, new Listener() {

			@Override
			public void handleEvent(Event event) {
				OpenSSDBDialog.this.okPressed();
			}
		});


		// Column order matters: onOpen reads the alias from column 0 and the path from column 1.
		TableColumn aliasName = new TableColumn(aliasesTable, SWT.NONE);
		aliasName.setText("Alias");
		aliasName.setWidth(VeBUIUtils.convertWidthInCharsToPixels(aliasesTable, 18));

		TableColumn aliasPath = new TableColumn(aliasesTable, SWT.NONE);
		aliasPath.setText("Path");
		aliasPath.setWidth(VeBUIUtils.convertWidthInCharsToPixels(aliasesTable, 46));


		TableColumn isMirror = new TableColumn(aliasesTable, SWT.NONE);
		isMirror.setText("Mirror");
		isMirror.setWidth(VeBUIUtils.convertWidthInCharsToPixels(aliasesTable, 10));

		gridData1 = new GridData();
		gridData1.horizontalSpan = 2;
		gridData1.verticalSpan = 1;
		gridData1.widthHint = 80;
		gridData1.horizontalAlignment = SWT.END;
		btnCancel = new Button(composite, SWT.PUSH);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(gridData1);
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenSSDBDialog.this.cancelPressed();		
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("Browse");
		btnBrowse.setLayoutData(createButtonData());
		btnBrowse.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				displayMenu();
			}

			private void displayMenu() {
				// A fresh menu is built on every click, so any menu from an earlier click is
				// disposed first.
				if (btnBrowse.getMenu() != null)
					btnBrowse.getMenu().dispose();
				Menu ssMenu = new Menu(shell, SWT.PUSH);
				SSPluginsIdentifier.getInstance().createSSMenu(ssMenu,shell);
				btnBrowse.setMenu(ssMenu);
				Rectangle rect = btnBrowse.getBounds();
				// Converts the button's bottom-left corner from parent coordinates to display
				// coordinates so the menu pops up just under the button.
				Point menuLocation = btnBrowse.getParent().toDisplay(rect.x, rect.y + rect.height);
				ssMenu.setLocation(menuLocation.x, menuLocation.y);
				btnBrowse.getMenu().setVisible(true);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});


		btnRemove = new Button(composite, SWT.PUSH);
		btnRemove.setText("Remove");
		btnRemove.setLayoutData(createButtonData());
		btnRemove.setData(new Integer(BUTTON_REMOVE_ID));
		btnRemove.addSelectionListener(this);

		btnHelp = new Button(composite, SWT.PUSH);
		btnHelp.setText("Help");
		btnHelp.setLayoutData(createButtonData());

		gridData1 = new GridData();
		gridData1.horizontalSpan = 2;
		gridData1.verticalSpan = 6;
		Label filler = new Label(composite,SWT.NONE);
		filler.setLayoutData(gridData1);

		gridData1 = new GridData();
		gridData1.horizontalSpan = 1;
		gridData1.verticalSpan = 1;
		// Half the table's width hint, because gridData still refers to the table's layout data
		// here; this same GridData object is given to both the label and the text field.
		gridData1.widthHint = (gridData.widthHint * 1) / 2;
		Label lblUsername = new Label(composite, SWT.RIGHT);
		lblUsername.setText("Username:");
		lblUsername.setLayoutData(gridData1);
		txtUsername = new Text(composite, SWT.BORDER);
		txtUsername.setLayoutData(gridData1);
		// A missing or blank login name leaves the field empty and backupUserName null.
		if(user != null && user.trim().length()>0 ){
			txtUsername.setText(user);
			this.backupUserName = user;
		}

		// AliasHelper keeps this table and fills its rows; onOpen later asks it to store the
		// aliases and to report which ones are to be deleted.
		AliasHelper.getInstance().setAliasesTable(aliasesTable);
		AliasHelper.getInstance().populateAliases();
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		composite.setTabList(new Control[]{aliasesTable, btnOpen, btnCancel, btnBrowse, btnRemove, btnHelp, txtUsername});
		// Preselects the first alias; with an empty table SWT ignores the out-of-range index, so
		// nothing is selected and onOpen shows the "Select Alias." prompt.
		aliasesTable.select(0);
		return composite;
	}


	/**
	 * Installs in-place cell editing: a mouse-down on a cell selects its row and creates a Text
	 * editor. The editor commits on focus loss or Return and closes without saving on Escape.
	 */
	private void createTableEditor(final Table table) {
		final TableEditor editor = new TableEditor(table);

		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;

		table.addListener(SWT.MouseDown, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Disposes a still-visible editor from an earlier click before hit-testing the new
				// point.
				if (editableText != null && !editableText.isDisposed() && editableText.isVisible())
					editableText.dispose();
				Rectangle clientArea = table.getClientArea();
				Point pt = new Point(event.x, event.y);
				// Scans rows starting from the first visible one, testing each column's cell
				// bounds against the click point.
				int index = table.getTopIndex();

				while (index < table.getItemCount()) {
					boolean visible = false;

					final TableItem item = table.getItem(index);
					for (int i = 0; i < table.getColumnCount(); i ++) {
						Rectangle rect = item.getBounds(i);
						if (rect.contains(pt)) {
							table.setSelection(index);

							editableColumn = i;
							editableText = new Text(table, SWT.FLAT);

							Listener textListener = new Listener() {

								@Override
								public void handleEvent(Event e) {
									switch (e.type) {

									case SWT.FocusOut:

										// Alias cells keep their old text when the edit is blank;
										// the other columns accept any text, including an empty
										// one.
										if (editableColumn == 0) {
											if (editableText.getText().trim().length() > 0)
												item.setText(editableColumn, editableText.getText());
										} else {
											item.setText(editableColumn, editableText.getText());
										}
										editableText.dispose();
										break;

									case SWT.Traverse:
										switch (e.detail) {
										case SWT.TRAVERSE_ESCAPE:

											// Escape closes the editor without saving
											break;

										case SWT.TRAVERSE_RETURN:

											if (editableColumn == 0) {
												if (editableText.getText().trim().length() > 0)
													item.setText(editableColumn, editableText.getText());
											} else {
												item.setText(editableColumn, editableText.getText());
											}
											break;

										// Other traversals, such as Tab, are left to SWT and keep
										// the editor open.
										default:
											return;
										}
										editableText.dispose();
										// Consumes Escape and Return so the dialog does not also
										// act on them.
										e.doit = false;
										break;
									}
								}
							};
							editableText.addListener(SWT.FocusOut, textListener);
							editableText.addListener(SWT.Traverse, textListener);

							// Only non-alias columns get the editor placed over the cell, filled
							// with the cell text and focused; for column 0 the Text is created
							// with its listeners but is not positioned or focused.
							if (i != 0) {
								table.setSelection(index);
								editor.setEditor(editableText, item, i);
								editableText.setText(item.getText(i));
								editableText.selectAll();
								editableText.setFocus();
							}
							return;
						}
						if (!visible && rect.intersects(clientArea)) {
							visible = true;
						}
					}
					// No cell of this row intersects the client area, so the row lies below the
					// visible part and the scan stops here.
					if (!visible)
						return;
					index ++;
				}
			}
		});
	}

	public String getBackupUserName(){
		return backupUserName; 
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only the Open and Remove buttons register this listener, each carrying its Integer id.
		int button_id = ((Integer) e.widget.getData()).intValue();
		if(button_id == BUTTON_OPEN_ID) {
			OpenSSDBDialog.this.okPressed();
		} else if(button_id  == BUTTON_REMOVE_ID) {
			onSsRemoveButton();
		}
	}

	@Override
	protected void okPressed() {
		// onOpen returns -1 when no row is selected, which keeps the dialog open.
		if (onOpen() == 0)
			super.okPressed();
	}

	private GridData createButtonData() {
		// Right-aligned, spanning the two button columns and 80 pixels wide.
		GridData data = new GridData(SWT.END, SWT.CENTER, false, false, 2, 1);
		data.widthHint = 80;
		return data;
	}

	public int onOpen() {
		if(aliasesTable.getSelectionIndex() == -1) {
			MessageDialog.openInformation(shell,"VisualeBios","Select Alias.");
			return -1;
		}
		// Path and alias come from columns 1 and 0, matching the column order built in
		// createDialogArea.
		dbPath = aliasesTable.getItem(aliasesTable.getSelectionIndex()).getText(1);
		aliasName = aliasesTable.getItem(aliasesTable.getSelectionIndex()).getText(0);
		AliasHelper aliasHelp = AliasHelper.getInstance();
		aliasHelp.storeAliases();
		// The aliases added or removed here change the Clear Connection Data menu
		VeBSSActionManager.getDefault().updateClearConDataStatus();
		// Trimmed, so an entry made only of spaces yields an empty user name.
		this.user = txtUsername.getText().trim();
		Vector<String> aliasToDel = AliasHelper.getInstance().getAliasToDelete();
		// For each alias queued for deletion, removes the first session connection whose database
		// ini name matches it, ignoring case. continue nextAlias leaves the iterator right after
		// the Vector changes, so it never advances over the modified list. Example: with queue
		// [Main] and connections [main, Main], only the first connection is removed.
		nextAlias:	
			for (String aliasName : aliasToDel) {
				Vector<SSConnection> conc = SSSession.getInstance().getSsCons();
				if(conc != null) {
					Iterator<SSConnection> iterator = conc.iterator();
					while (iterator.hasNext()) {
						SSConnection conne = iterator.next();
						if(conne.getDBIni().equalsIgnoreCase(aliasName)) {

							conc.remove(conne);
							continue  nextAlias;
						} 
					}
				}
			}
		return 0;
	}

	/**
	 * With several rows selected, only the row at getSelectionIndex is named in the prompt and
	 * removed, and only from the table.
	 */
	public void onSsRemoveButton() {
		if(aliasesTable.getSelectionIndex() == -1){
			MessageDialog.openInformation(shell,"VisualeBios","No alias has been selected!");
			return;
		}
		if(!MessageDialog.openQuestion(shell,"VisualeBios","Remove "+aliasesTable.getItem(
				aliasesTable.getSelectionIndex()).getText(0)+" from your Database list?")) {
			return;
		}

		aliasesTable.remove(aliasesTable.getSelectionIndex());
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setDBPath(String path) {
		dbPath = path;
	}

	public String getDBPath() {
		return dbPath;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}



	/**
	 * Registered on the table, so Return there opens the selected alias just as Open does.
	 */
	@Override
	public void keyTraversed(TraverseEvent e) {
		if (e.detail == SWT.TRAVERSE_RETURN) {
			OpenSSDBDialog.this.okPressed();
			// Consumed, so the default button does not press OK a second time.
			e.doit = false;
		}
	}

}
