/*
 * Shows patch IDs in two tabs, Recommended and Skipped, and drives three custom buttons (Ignore,
 * Apply, Exit) through one selection listener. Each button carries an integer id in its widget
 * data, and widgetSelected dispatches on that id. Apply collects the checked rows and applies each
 * patch under a forked progress dialog. Every applied patch is removed from both tables on the UI
 * thread, the active project is recorded in that patch's XML, and the file is uploaded. Exit saves
 * the push file for the given project path and file name, then closes. The push info is copied
 * from PatchManager when the dialog is built, so it must be published there first.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PushInfo;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableItem;

public class PushedPatchesDialog extends Dialog implements SelectionListener {

	private Shell shell;
	private Button btnIgnore, btnApply, btnExit;
	/**
	 * These ids are stored in each button's data and matched in widgetSelected, so they must stay
	 * distinct.
	 */
	private final int ID_IGNORE_BUTTON = 10;
	private final int ID_APPLY_BUTTON = 20;
	private final int ID_EXIT_BUTTON = 30;
	private TabFolder tabFolder=null;
	private PatchesTab patchesTab=null;
	private SkippedPatchesTab skippedTab=null;
	/**
	 * Snapshot of PatchManager's shared push info taken at construction time.
	 */
	PushInfo pushInfo;
	/**
	 * Together with fileName, handed to PatchManager.updatePushFile when Exit is pressed.
	 */
	private String projPath="";
	private String fileName="";

	public PushedPatchesDialog(Shell parentShell,String projPath,String fileName) {
		super(parentShell);
		shell = parentShell;
		pushInfo=PatchManager.getPushInfo();
		this.projPath=projPath;
		this.fileName=fileName;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// JFace calls this before createDialogArea, so from here on shell is the dialog's own
		// shell rather than the parent.
		this.shell = shell;
		this.shell.setText("Pushed Patches");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		createTabFolder(composite);
		// The dialog is packed to its preferred size first, so the starting location is computed
		// from the real size.
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}

	private void createTabFolder(Composite parent) {
		// Builds a second composite, nested inside the dialog area, to hold the tabs and the
		// button row.
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL_BOTH);

        // Replaces the FILL_BOTH data just created, leaving a fixed width hint of 428 pixels and
        // no fill.
        gridData = new GridData();
        gridData.widthHint = 428;
        composite.setLayoutData(gridData);

		tabFolder= new TabFolder(composite, SWT.NONE);
		// Tab order is Recommended first and Skipped second.
		TabItem tabItem = new TabItem(tabFolder, SWT.NULL);
		tabItem.setText("Recommended");
		patchesTab.pack();
		tabItem.setControl(patchesTab);

		tabItem = new TabItem(tabFolder, SWT.NULL);
		tabItem.setText("Skipped");
		skippedTab.pack();
		tabItem.setControl(skippedTab);

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		// Three columns, one per button, laid out in a single row.
		buttonComposite.setLayout(new GridLayout(3, false));
		btnIgnore = new Button(buttonComposite, SWT.PUSH);
		btnIgnore.setText("Ignore");
		btnIgnore.setAlignment(SWT.CENTER);
		btnIgnore.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		// Ignore is indented 3 character widths and the other two are indented 6; all three are 15
		// characters wide.
		gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(btnIgnore, 3);
		gridData.horizontalAlignment = SWT.CENTER;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnIgnore, 15);
		btnIgnore.setLayoutData(gridData);
		// The int is autoboxed to an Integer, which widgetSelected unboxes to pick the action.
		btnIgnore.setData(ID_IGNORE_BUTTON);
		btnIgnore.addSelectionListener(this);

		btnApply = new Button(buttonComposite, SWT.PUSH);
		btnApply.setText("Apply");
		btnApply.setAlignment(SWT.CENTER);
		btnApply.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(btnApply, 6);
		gridData.horizontalAlignment = SWT.CENTER;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnApply, 15);
		btnApply.setLayoutData(gridData);
		btnApply.setData(ID_APPLY_BUTTON);
		btnApply.addSelectionListener(this);

		btnExit = new Button(buttonComposite, SWT.PUSH);
		btnExit.setText("Exit");
		btnExit.setAlignment(SWT.CENTER);
		btnExit.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(btnExit, 6);
		gridData.horizontalAlignment = SWT.CENTER;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnExit, 15);
		btnExit.setLayoutData(gridData);
		btnExit.setData(ID_EXIT_BUTTON);
		btnExit.addSelectionListener(this);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {

		if (e.getSource() instanceof Button) {
			Button source = (Button) e.getSource();
			// The listener is only attached to the three buttons above, each of which stores an
			// Integer id.
			int buttonId = (Integer) source.getData();

			switch (buttonId) {
				case ID_IGNORE_BUTTON:
					onIgnoreButton();
					break;

				case ID_APPLY_BUTTON:
					onOK();
					break;

				case ID_EXIT_BUTTON:
					// The push file is written before closing; cancelPressed closes the dialog
					// with a CANCEL return code.
					PatchManager.updatePushFile(projPath, fileName);
					cancelPressed();
					break;

				default:
					break;
			}
		}
	}
	
	/**
	 * records the active project as a user of the patch, rewrites the patch file and uploads it
	 */
	public void updatePatchFile(String patchID)
	{
		// With no commander nothing is recorded or uploaded.
		CommonSSCommander commander =SrcSafeObject.getInstance().getCommander();
		PatchIterator patchIterator=null;
		PatchManager patchManager = new PatchManager(patchID);
		PatchInfo patchinfo = patchManager.getPatchInfo();
		
		if(commander!=null)
		{
				HashMap<String, PatchIterator> patchInfoList = patchinfo.getPatchIteratorList();
				// Looks up the iterator by the full patch ID; when no entry matches, no project is
				// added but the file is still written and uploaded.
				if (patchInfoList!=null && patchInfoList.containsKey(patchID)) {
					patchIterator = patchInfoList.get(patchID);
				}
				if(patchIterator!=null)
				{
					patchIterator.addUsedProject(CommonUtils.getActiveProject().getName());
				}
				try {
					Map<String, PatchIterator> sortedMapByKeys = new TreeMap<>();
					sortedMapByKeys.putAll(patchInfoList);
					// XML write errors are only logged, and the upload below still runs.
					patchinfo.writePatchFile();
				} catch (ParserConfigurationException e) {
					VeBLogger.getInstance().log(e.getMessage());
				} catch (TransformerException e) {
					VeBLogger.getInstance().log(e.getMessage());
				}
				
				// The uploaded name is the patch ID plus ".xml", e.g. "EIP12.xml".
				PatchManager.upload(PatchManager.getPatchLocation(patchID,false,false), patchManager.getPatchInfo().getPatchID() + ".xml");
		}
	}

	/**
	 * removes the patch entry from the recommended and skipped tables
	 */
	private void removeEipItem(String patchID)
	{
		//Purpose: remove EIP entry from EIP list
		for (TableItem item : patchesTab.getEIPTable().getItems()) {
			// getItems returns an array snapshot, so disposing during the loop skips nothing.
			// Matching ignores case, and the tab comment is refreshed after each removal.
			if(item.getText().equalsIgnoreCase(patchID)){
				item.dispose();
				patchesTab.updateComment();
			}
		}
		
		// Any matching row in the Skipped tab is removed in the same way.
		for (TableItem item : skippedTab.getEIPTable().getItems()) {
			if(item.getText().equalsIgnoreCase(patchID)){
				item.dispose();
				skippedTab.updateComment();
			}
		}
	}
	
	/**
	 * apply the selected patch in the patches table
	 */
	public void onOK(){
		PatchManager patchManager=new PatchManager();
		// Filled on the UI thread and then only read by the worker thread.
		final List<String> list=new Vector<String>();//eip applied
		for(TableItem item:patchesTab.getEIPTable().getItems()){
			// The && means only checked rows are validated. An invalid row is disposed and left
			// out of the list.
			if(item.getChecked()&& isValidPatch(item))
			{
				list.add(item.getText());
			}
		}
		
		for(TableItem item:skippedTab.getEIPTable().getItems()){
			// Skipped rows are applied without the validity check.
			if(item.getChecked()){
				list.add(item.getText());
			}
		}

		// With nothing checked, no progress dialog is shown.
		if(list.size() > 0){
			final PatchManager patchManager1 = patchManager;
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						monitor.beginTask("Applying patch is in progress", IProgressMonitor.UNKNOWN);
						for (String patchID : list) {
							// Runs on the worker thread; only a true result removes the row and
							// updates the patch file.
							if (patchManager1.applyPatch(patchID, shell, monitor)) {
								// The tables belong to the UI thread; this runnable is forked off it.
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										removeEipItem(patchID);
									}
								});
								// Runs on the worker thread, outside the syncExec block.
								updatePatchFile(patchID);
							}
						}
					} catch (Exception e) {
						// One exception ends the loop, so later patches in the list are not
						// applied.
						VeBLogger.getInstance().log(e.getMessage());
					} finally {
						monitor.done();
					}
				}
			};

			try {
				// Blocks until the loop finishes; the dialog stays open afterwards.
				new ProgressMonitorDialog(null).run(true, true, op);
			} catch (InterruptedException e) {
				VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
				VeBLogger.getInstance().log("\nOperation failed.");
			} catch (Exception e) {
				VeBLogger.getInstance().log(e.getMessage());
			}
		}
	}
	
	/**
	 * checks for the patch's validity
	 */
	public boolean isValidPatch(TableItem item)
	{
		// A patch with no iterator entry in its loaded info counts as valid.
		boolean isValid=true;
		String patchID=item.getText();
		PatchInfo patchInfo = new PatchInfo();
		patchInfo.load(patchID, null, false);
		PatchIterator patchIterator=patchInfo.getPatchIteratorList().get(patchID);
		if(patchIterator!=null && !patchIterator.isValid()) 
		{
			// Shows an error, removes the row from the Recommended table and refreshes its
			// comment.
			MessageDialog.openError(shell, "VeB",patchID+" is invalid so patch can not be applied");
			item.dispose();
			patchesTab.updateComment();
			isValid=false;
		}
		return isValid;
	}	
	
	public void onIgnoreButton()
	{
		// Each checked Recommended row is disposed, and the Skipped tab's createEipList runs after
		// each one; nothing changes when no row is checked.
		for(TableItem item:patchesTab.getEIPTable().getItems()){
			if(item.getChecked()){
				item.dispose();
				patchesTab.updateComment();
				skippedTab.createEipList();
			}
		}
	}
}
