/*
 * Shows a table with one row per file name and its check-out (COO) details, plus Continue and
 * Abort buttons. Each button sets the dialog's return code to OK or CANCEL and closes it, so
 * whoever calls open() reads that code to decide whether to go on.
 */
package com.fennolio.veb.srcsafe.core;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog box responsible for displaying COO report for the modified local files
 */
class COOreportDialog extends Dialog {

	private Shell shell;
	private Table table;
	/**
	 * Maps file name to COO text; the constructor replaces this initial empty map with the
	 * caller's map, which may be null.
	 */
	private HashMap<String, String> cooList = new HashMap<String, String>();

	/**
	 * Constructor
	 * @param shell1 
	 *            : Base shell of the dialog
	 * @param list 
	 *            : List containing COO details
	 */
	public COOreportDialog(Shell shell1, HashMap<String, String> list) {
		super(shell1);
		this.shell = shell1;
		this.cooList = list;
	}
	
	
	protected void configureShell(Shell shell0) {
		super.configureShell(shell0);
		this.shell = shell0;
		this.shell.setText("COO Information for files");
	}

	
	protected void createButtonsForButtonBar(Composite arg0) {
	// No default button bar; the dialog area provides its own buttons
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Two equal-width columns: the table spans both, and Continue and Abort share the row
		// below it.
		composite.setLayout(new GridLayout(2, true));

		table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// A height of 20 text lines sets the table's initial size.
		gd_table.heightHint = convertHeightInCharsToPixels(20);
		table.setLayoutData(gd_table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn tblclmnNewColumn = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn.setWidth(150);
		tblclmnNewColumn.setText("File Name");

		TableColumn tblclmnNewColumn_1 = new TableColumn(table, SWT.NONE);
		tblclmnNewColumn_1.setWidth(279);
		tblclmnNewColumn_1.setText("COO Informations");
		
		Button btnContinue = new Button(composite, SWT.NONE);
		btnContinue.setText("Continue");
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.RIGHT;
		gridData.widthHint = 75;
		btnContinue.setLayoutData(gridData);

		btnContinue.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// Default selection, such as pressing Enter, acts the same as a click.
				widgetSelected(arg0);
			}
			
			public void widgetSelected(SelectionEvent arg0) {
				// OK here is what tells the caller to proceed.
				COOreportDialog.this.setReturnCode(Dialog.OK);
				COOreportDialog.this.close();
			}
				
		});

		Button btnAbort = new Button(composite, SWT.NONE);
		btnAbort.setText("Abort");
		gridData = new GridData();
		gridData.widthHint = 75;
		btnAbort.setLayoutData(gridData);
		btnAbort.addSelectionListener(new SelectionListener() {
			
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}
			
			public void widgetSelected(SelectionEvent arg0) {
				// CANCEL tells the caller to stop.
				COOreportDialog.this.setReturnCode(Dialog.CANCEL);
				COOreportDialog.this.close();
			}
		});
		// Runs last because populateDetails adds rows to the table field created above.
		populateDetails();
		return composite;
	}

	/**
	 * Method for populating the COO details for the modified local files
	 */
	private void populateDetails() {
		TableItem item = null;
		// A null or empty map leaves the table showing only its headers.
		if (cooList == null || cooList.isEmpty()) {
			return;
		}
		Iterator<String> elements = cooList.keySet().iterator();
		while (elements.hasNext()) {
			String key = elements.next();
			String value = cooList.get(key);
			item = new TableItem(table, SWT.NONE);
			String[] itemInfo = new String[2];
			itemInfo[0] = key;
			itemInfo[1] = value;
			item.setText(itemInfo);
			// Rows follow HashMap key order, so they are not sorted; each row keeps its file name
			// as its data.
			item.setData(key);
		}
	}
}
