package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.srcsafe.pms.core.PatchIterator;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates the Patch tab
 * 
 */
public class PatchesTab extends Composite {
	private Text textArea;
	private Composite composite;
	private Table eipTable;
	private CheckboxTableViewer checkboxTableViewer;
	/**
	 * One table row is created per entry, in list order.
	 */
	private List<PatchIterator> pendingPatchesList;

	/**
	 * The constructor
	 * 
	 * @param parent
	 * @param style
	 * @param pendingPatchesList
	 */
	public PatchesTab(Composite parent, int style,
			List<PatchIterator> pendingPatchesList) {
		super(parent, style);
		this.pendingPatchesList = pendingPatchesList;
		initialize();
	}

	/**
	 * This is used to initialize
	 */
	private void initialize() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		createComposite();
		this.setLayout(gridLayout);
	}

	/**
	 * This is used to create composite.
	 */
	private void createComposite() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;

		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		gd.grabExcessVerticalSpace = true;

		composite = new Composite(this, SWT.NONE);
		composite.setLayout(gridLayout);
		composite.setLayoutData(gd);
		createControl(composite);
	}

	/**
	 * This is used to create controls
	 * 
	 * @param parent
	 */
	private void createControl(Composite parent) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData = new GridData();
		// This replaces the layout data that createComposite gave the composite, leaving it a
		// fixed 400 pixel width hint instead of filling the tab.
		gridData.widthHint = 400;
		composite.setLayoutData(gridData);

		Composite checklistComp = new Composite(composite, SWT.NONE);

		GridData gd_checklistComp = new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1);
		gd_checklistComp.widthHint = 399;
		checklistComp.setLayoutData(gd_checklistComp);
		// Four columns: the table spans three and the description group takes the fourth.
		checklistComp.setLayout(new GridLayout(4, false));

		checkboxTableViewer = CheckboxTableViewer.newCheckList(checklistComp,
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		eipTable = checkboxTableViewer.getTable();
		GridData gd_table = new GridData(SWT.FILL, SWT.CENTER, false, true, 3,
				1);
		gd_table.heightHint = 168;
		gd_table.widthHint = 130;
		eipTable.setLayoutData(gd_table);

		// Only selecting a row updates the description. Checking or unchecking a box does not.
		eipTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateComment();
			}
		});

		Group grpDescription = new Group(checklistComp, SWT.NONE);
		GridData gd_grpDescription = new GridData(SWT.LEFT, SWT.TOP, false,
				true, 1, 1);
		gd_grpDescription.widthHint = 227;
		gd_grpDescription.heightHint = 178;
		grpDescription.setLayoutData(gd_grpDescription);
		grpDescription.setLayout(new GridLayout(1, false));
		grpDescription.setText("Description");

		textArea = new Text(grpDescription, SWT.MULTI | SWT.READ_ONLY
				| SWT.WRAP | SWT.V_SCROLL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.heightHint = 160;
		gridData.minimumWidth = 120;
		textArea.setLayoutData(gridData);

		createEipList();

	}

	/**
	 * This is used to update the Comment to Text field
	 */
	public void updateComment() {
		// -1 means no row is selected, and the description is then cleared. With several rows
		// selected, only the row at the returned index is shown.
		if (eipTable.getSelectionIndex() != -1) {
			TableItem item = eipTable.getItem(eipTable.getSelectionIndex());
			// The row data is the patch comment stored by createEipList.
			textArea.setText(item.getData().toString());
		} else {
			textArea.setText("");
		}
	}

	/**
	 * This is used to create the patch list.
	 */
	private void createEipList() {
		// Clearing first means that calling this again rebuilds the rows instead of appending
		// duplicates.
		eipTable.removeAll();
		textArea.setText("");
		for (PatchIterator patchIterator : pendingPatchesList) {
			TableItem item = new TableItem(eipTable, SWT.CHECK);
			// Row text is the patch key, e.g. patch "P100" with sequence "3" shows "P100.3", and a
			// published security patch, whose sequence is empty, its ID alone.
			item.setText(patchIterator.toString());
			item.setData(patchIterator.getPatchComment());
		}

	}

	/**
	 * This is used to get the patch table.
	 * 
	 * @return
	 */
	public Table getEIPTable() {
		// Callers read the check state from this table. Row order matches pendingPatchesList.
		return eipTable;
	}
}
