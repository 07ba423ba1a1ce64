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
 * The "Skipped" tab of the pushed patches: the pending patches that are not (or no longer) listed
 * in the recommended tab, so a patch ignored there shows up here when the list is rebuilt. Rows
 * are checkable like those of PatchesTab and show the patch comment when selected.
 */
public class SkippedPatchesTab extends Composite {
	private Text textArea;
	private Table eipTable;
	private CheckboxTableViewer checkboxTableViewer;
	/** all pending patches of the push */
	private List<PatchIterator> pendingPatchesList;
	/** the recommended tab whose rows are left out of this one */
	private PatchesTab patchesTab;

	/**
	 * @param parent
	 * @param style
	 * @param pendingPatchesList all pending patches
	 * @param patchesTab the recommended tab
	 */
	public SkippedPatchesTab(Composite parent, int style, List<PatchIterator> pendingPatchesList, PatchesTab patchesTab) {
		super(parent, style);
		this.pendingPatchesList = pendingPatchesList;
		this.patchesTab = patchesTab;
		this.setLayout(new GridLayout(1, false));
		createControl();
	}

	/**
	 * Builds the table and the description box, then fills the table.
	 */
	private void createControl() {
		Composite checklistComp = new Composite(this, SWT.NONE);
		GridData gd_checklistComp = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_checklistComp.widthHint = 399;
		checklistComp.setLayoutData(gd_checklistComp);
		checklistComp.setLayout(new GridLayout(4, false));

		checkboxTableViewer = CheckboxTableViewer.newCheckList(checklistComp, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		eipTable = checkboxTableViewer.getTable();
		GridData gd_table = new GridData(SWT.FILL, SWT.CENTER, false, true, 3, 1);
		gd_table.heightHint = 168;
		gd_table.widthHint = 130;
		eipTable.setLayoutData(gd_table);
		eipTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				updateComment();
			}
		});

		Group grpDescription = new Group(checklistComp, SWT.NONE);
		GridData gd_grpDescription = new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1);
		gd_grpDescription.widthHint = 227;
		gd_grpDescription.heightHint = 178;
		grpDescription.setLayoutData(gd_grpDescription);
		grpDescription.setLayout(new GridLayout(1, false));
		grpDescription.setText("Description");

		textArea = new Text(grpDescription, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = 160;
		gridData.minimumWidth = 120;
		textArea.setLayoutData(gridData);

		createEipList();
	}

	/**
	 * Shows the comment of the selected row, or clears the description when none is selected.
	 */
	public void updateComment() {
		if (eipTable.getSelectionIndex() != -1) {
			TableItem item = eipTable.getItem(eipTable.getSelectionIndex());
			textArea.setText(item.getData().toString());
		} else {
			textArea.setText("");
		}
	}

	/**
	 * Rebuilds the rows: one per pending patch (its key, "ID.sequence" or "ID" alone) that the
	 * recommended tab does not list.
	 */
	public void createEipList() {
		eipTable.removeAll();
		textArea.setText("");
		for (PatchIterator patchIterator : pendingPatchesList) {
			String patchKey = patchIterator.toString();
			boolean isRecommended = false;
			for (TableItem recommended : patchesTab.getEIPTable().getItems()) {
				if (recommended.getText().equalsIgnoreCase(patchKey)) {
					isRecommended = true;
					break;
				}
			}
			if (!isRecommended) {
				TableItem item = new TableItem(eipTable, SWT.CHECK);
				item.setText(patchKey);
				item.setData(patchIterator.getPatchComment());
			}
		}
	}

	/**
	 * Returns the table of skipped patches; callers read the checked rows from it.
	 * 
	 * @return Table
	 */
	public Table getEIPTable() {
		return eipTable;
	}
}
