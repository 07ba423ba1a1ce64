/*
 * Looks up a typed patch ID and shows it in a PullAssociatedPatchesListDialog if the active
 * project has not already applied it. The Apply listener stores the trimmed text in patchIdName,
 * which isPatchApplied, discoverByPatchID and checkOriginalSecId then read. Discovery reads master
 * files by index, starting at 1, and stops at the first file holding the ID, either as a patch key
 * or as a security patch's original ID. Results and misses are reported only through the log.
 * Closing rewrites the project's push file and reopens the project when component patches were
 * applied.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PushInfo;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DiscoverPatchDialog extends Dialog {

	/**
	 * Starts as the parent shell and is replaced by the dialog's own shell in configureShell;
	 * createDialogArea packs it, and discovered patches open their dialogs on it.
	 */
	private Shell shell;
	
	private Button btnApply;
	private Button btnCancel;
	private Text patchIdText;	
	/**
	 * Null until Apply is pressed, so discoverByPatchID and isPatchApplied depend on the listener
	 * having set it first.
	 */
	private String patchIdName;
	
	public DiscoverPatchDialog(Shell parentShell) {
		super(parentShell);
		shell = parentShell;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("Discover by Patch Id");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		// Three columns hold the label, the text field and Apply on one row; Exit spans all three
		// on the next row and is aligned to the end.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);
		
		GridData gridDataLabel = new GridData();
		gridDataLabel.horizontalSpan = 1;
		Label labelPatch = new Label(composite, SWT.NORMAL);
		labelPatch.setText("Enter Patch ID : ");
		labelPatch.setLayoutData(gridDataLabel);
		
		patchIdText = new Text(composite, SWT.BORDER);
		GridData gridDataText = new GridData();
		gridDataText.horizontalSpan = 1;
		gridDataText.widthHint = 150;
		patchIdText.setLayoutData(gridDataText);
		
		btnApply = new Button(composite, SWT.PUSH);
		btnApply.setText("Apply");
		GridData gridDataApply = new GridData();
		gridDataApply.widthHint = 70;
		btnApply.setLayoutData(gridDataApply);
		btnApply.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Trimming lets input such as " 1234 " match the key "1234".
				patchIdName = patchIdText.getText().trim();
				discoverByPatchID();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnCancel = new Button(composite, SWT.NORMAL);
		btnCancel.setText("Exit");
		GridData gridDataCancel = new GridData();
		gridDataCancel.widthHint =  71;
		gridDataCancel.horizontalSpan = 3;
		gridDataCancel.horizontalAlignment = SWT.END;
		btnCancel.setLayoutData(gridDataCancel);
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection is sent down the same cancel path as a click.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// cancelPressed closes the dialog, which runs the close override below and so
				// updates the push file.
				DiscoverPatchDialog.this.setReturnCode(IDialogConstants.CANCEL_ID);
				DiscoverPatchDialog.this.cancelPressed();
			}
		});
		
		// The shell is packed first so that getInitialLocation receives the final size.
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));	
		return composite;
	}
	/**
	 * 
	 * check patches matches with the passed patch id and 
	 * open PullAssociatedPatchListDialog for the following patch id info 
	 * 
	 */
	public void discoverByPatchID(){
		PatchIterator patchIterator = null;
		// Already-applied patches are only logged; the master files are not read for them.
		boolean isApplied = isPatchApplied();
		if(!isApplied){
			SrcSafeObject srcObj= SrcSafeObject.getInstance();
			PatchInfo patchInfo = new PatchInfo();
			// Master files are read by index from 1 until loadAndParseMasterFile returns false or
			// a match ends the loop, so later files are never parsed once the ID is found.
			int masterFileIndex = 1;
			boolean found = false;
			PatchManager patchManager = new PatchManager();
			while(patchManager.loadAndParseMasterFile(masterFileIndex, patchInfo)){
				masterFileIndex++;
				HashMap<String, PatchIterator> patchIteratorList = patchInfo.getPatchIteratorList();
				Map<String,PatchIterator> discoverPatch = new HashMap<String, PatchIterator>();
				// An exact, case-sensitive key match is tried first; only if it fails are security
				// patches searched by original ID, ignoring case.
				if(patchIteratorList.containsKey(patchIdName)){
					patchIterator = patchIteratorList.get(patchIdName);			
					// Component patches get their component details filled before the list dialog
					// displays them.
					if(patchIterator.getIsComponentPatch()) {
						PullAssociatedPatchesListDialog.populateComponentInformation(patchIterator);	
					}
					
					discoverPatch.put(patchIdName, patchIterator);
					PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog(shell, srcObj, patchInfo, PullAssociatedPatchesListDialog.ID_SEARCH_PATCH);
					dialog.setSearchedPatch(discoverPatch);
					// The searched-patch list is filled after create() has built the dialog's
					// controls and before open() shows it.
					dialog.create();
					dialog.createSearchedPatchList();
					dialog.open();
					found = true;
				} 
				//check for original sec ID
				else if((patchIterator = checkOriginalSecId(patchIteratorList, patchIdName)) != null){
					if(patchIterator.getIsComponentPatch()) {
						PullAssociatedPatchesListDialog.populateComponentInformation(patchIterator);	
					}					
					// Keyed by the patch's own ID, not by the original security ID the user typed.
					discoverPatch.put(patchIterator.getPatchID(), patchIterator);
					PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog(shell, srcObj, patchInfo, PullAssociatedPatchesListDialog.ID_SEARCH_PATCH);
					dialog.setSearchedPatch(discoverPatch);
					dialog.create();
					dialog.createSearchedPatchList();
					dialog.open();
					found = true;
				}
				if(found)
					break;
			}
			if(!found)
				VeBLogger.getInstance().log("\nPatch "+patchIdName+" not found .");
		}else{
			VeBLogger.getInstance().log("\nPatch "+patchIdName+" is already applied to the project.");
		}
	}
	
	/**
	 * 
	 * Checks the patch is applied or not by using pushinfo file 
	 * of active project
	 * @return true if patch is applied, false if patch is not applied
	 */
	public boolean isPatchApplied(){
		boolean skip = false;
		// Applied patches come from the push info held by PullPatchOperation; an empty or null map
		// means nothing is applied.
		PushInfo pushInfo = PullPatchOperation.getPushInfo();
		HashMap<PatchIterator, List<String>>  appliedPatches = null;
		appliedPatches = pushInfo.getAppliedPullPatchesMap();		
		if((appliedPatches != null) && (!appliedPatches.isEmpty())){
			for(Map.Entry<PatchIterator, List<String>> entry : appliedPatches.entrySet()){				
				PatchIterator patchIterator = entry.getKey();
				// Security patches match on their patch ID or their original security ID, ignoring
				// case.
				if(patchIterator.isSecPatch()){
					if((patchIterator.getPatchID().equalsIgnoreCase(patchIdName)) || 
							(patchIterator.getOriginalSecID().equalsIgnoreCase(patchIdName))){
						skip = true;
						break;
					}
				}
				else{
					// Other patches match only in the form "ID.sequence": patch 1234 with sequence
					// 2 matches "1234.2" but not "1234".
					String ppID = patchIterator.getPatchID() + "."+patchIterator.getSequenceNumber();
					if(ppID.equalsIgnoreCase(patchIdName)){
						skip  = true;
						break;
					}
				}
			}		
		}
		return skip;	
	}
	
	
	/**
	 * 
	 * checks for original sec patch ID if it is entered instead of the patch ID
	 * @param patchIteratorList
	 * 		patchInfo which contains patch iterator list
	 * @param originalSecID
	 * 		 original security patch ID
	 * @return PatchIterator
	 * 		Returns patch iterator
	 * 
	 * 
	 */
	public PatchIterator checkOriginalSecId(HashMap<String, PatchIterator> patchIteratorList , 
											String  originalSecID){
		PatchIterator patchIterator = null;
		// Returns the first security patch whose original ID equals the input, ignoring case, or
		// null if there is none; because HashMap order is unspecified, which of several matches is
		// returned is not fixed.
		for (Map.Entry<String, PatchIterator> entry : patchIteratorList.entrySet()){
			if((entry.getValue().isSecPatch()) && (originalSecID.equalsIgnoreCase(entry.getValue().getOriginalSecID()))){
				patchIterator = entry.getValue();
				break;
			}
		}
			
		return patchIterator;
	}
	
	@Override
	public boolean close() {		
		// update push file of the active project and reload it if component patches were applied
		VeBProject vebProject = CommonUtils.getActiveProject();
		String projectName = vebProject.getFileName();
		// The last extension is removed and the name is lowercased, so "Board.VEB" gives the push
		// file name "board.patch" in the project's path.
		projectName = projectName.substring(0,projectName.lastIndexOf(".")).toLowerCase();
		// The push file is updated before the dialog is disposed.
		PatchManager.updatePushFile(vebProject.getPath(), projectName+".patch");
		super.close();
		if (PatchManager.getIsComponentPatchApplied()){
			// The flag is cleared before the project is reopened, so a later close does not reload
			// it again.
			PatchManager.setComponentPatchApplied(false);
			MessageDialog.openInformation(getParentShell(), "Visual eBios", "Component structure has been changed. Project is reloaded.");
			SSCmdTarget.getInstance().openProject(vebProject.getPath()+vebProject.getFileName());
		}
		// Always reports true, whatever super.close returned.
		return true;
	}
	
}
