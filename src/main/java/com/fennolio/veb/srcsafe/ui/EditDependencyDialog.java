/*
 * Edits a component's mandatory, optional and incompatible dependencies on three tabs of one tab
 * folder. createDialogArea builds a ComponentDependencyTab for each kind and loads clones of the
 * component's existing entries into it. okPressed validates all three tabs, then clears the
 * component's lists and lets each tab write its entries back. It then saves the component, closes
 * the dialog and saves the active project. When a partner component named with or without a
 * ".binary" suffix exists, the user may choose to write the same rules into it too.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchWindow;

/** <pre>
 * Purpose	- This Class is used to represent the Component Dependency Dialog.
 * 				Using the GUI, the Mandatory,Optional and Incompatible Dependencies can be Edited.
 * </pre>
 */
public class EditDependencyDialog extends Dialog{

	/**
	 * The shell.
	 */
	private Shell shell=null;
	private Composite composite;
	/**
	 * The component whose dependency lists are loaded into the tabs and replaced when OK succeeds.
	 */
	private VeBComponent vebcomp=null;
	private ComponentDependencyTab dependencyTab;
	private TabFolder tabFolder;
	private ComponentDependencyTab optionalDependencyTab;
	private ComponentDependencyTab incompatibleDependencyTab;
	
	/**
	 * Instantiates a new edits the dependency dialog.
	 *
	 * @param window the window
	 * @param parentShell the parent shell
	 * @param vebcomp the vebcomp
	 */
	public EditDependencyDialog(IWorkbenchWindow window, Shell parentShell, VeBComponent vebcomp) {
		super(parentShell);
		// Replaced by the dialog's own window in configureShell; used as the parent of the
		// confirmation prompts.
		shell=parentShell;
		this.vebcomp=vebcomp;
		
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		shell=newShell;
		shell.setText("Component Dependency Wizard"); 		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		composite=(Composite)super.createDialogArea(parent);
		
		composite.setTouchEnabled(true);
		// Positioning uses the shell's size at this point, before the tabs have been added.
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));	
		GridLayout gridLayout= new GridLayout();
		gridLayout.numColumns=1;
		
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace=true;
		gridData.horizontalAlignment=GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace =true ;
		
		composite.setLayoutData(gridData);
		composite.setLayout(gridLayout);
		tabFolder = new TabFolder(composite, SWT.NONE);
		
		 // Now fill the window with controls
		
		gridData = new GridData((GridData.FILL_BOTH
                | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));		
		// A minimum of 18 character heights by 33 character widths keeps the tab folder usable
		// when space is short.
		gridData.minimumHeight = VeBUIUtils.convertHeightInCharsToPixels(tabFolder, 18);
		gridData.minimumWidth = VeBUIUtils.convertWidthInCharsToPixels(tabFolder, 33);
		gridData.grabExcessHorizontalSpace=true;
		gridData.grabExcessVerticalSpace=true;
		
		tabFolder.setLayoutData(gridData);
		
		TabItem dependencyTabItem = new TabItem(tabFolder, 0); // 0 is the style		
		dependencyTabItem.setText("Mandatory Dependency");
		
		// The three tabs get the same component and differ only in the value passed here and in
		// which of the component's lists they load and save.
		dependencyTab = new ComponentDependencyTab(tabFolder, 
				54,vebcomp);
		dependencyTabItem.setControl(dependencyTab);
		
		TabItem optionalDependencyTabItem = new TabItem(tabFolder, 0); // 0 is the style		
		optionalDependencyTabItem.setText("Optional Dependency");
		
		optionalDependencyTab = new ComponentDependencyTab(tabFolder, 
				55,vebcomp);
		optionalDependencyTabItem.setControl(optionalDependencyTab);
		
		TabItem incompatibleDependencyTabItem = new TabItem(tabFolder, 0); // 0 is the style		
		incompatibleDependencyTabItem.setText("Incompatible Dependency");
		
		incompatibleDependencyTab = new ComponentDependencyTab(tabFolder, 
				56,vebcomp);
		incompatibleDependencyTabItem.setControl(incompatibleDependencyTab);
		
		// Loading runs after all three tabs exist, since it fills each of them.
		loadDependecies();
		
		return composite;
	}	
	
	/**
	 * Load dependecies.
	 */
	private void loadDependecies() {
		// Each entry is added as a clone, so the tabs never edit the component's own dependency
		// objects; a null list leaves its tab empty.
		if(vebcomp.getMandatoryDependencies() != null){		
			for (ComponentDependency temp : vebcomp.getMandatoryDependencies()) 
			{
				dependencyTab.addEntryToTable(temp.getClone(),false);
			}
		}		
		
		if(vebcomp.getOptionalDependencies() != null && !vebcomp.getOptionalDependencies().isEmpty())
		{			
			for (ComponentDependency temp : vebcomp.getOptionalDependencies()) 
			{
				optionalDependencyTab.addEntryToTable(temp.getClone(),false);
			}
		}
				
		if(vebcomp.getIncompatibleDependencies() != null && !vebcomp.getIncompatibleDependencies().isEmpty())
		{			
			for (ComponentDependency temp : vebcomp.getIncompatibleDependencies()) 
			{
				incompatibleDependencyTab.addEntryToTable(temp.getClone(),false);
			}			
		}
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	public void okPressed(){
		
		// Nothing is saved and the dialog stays open unless every tab validates.
		if(validateDependencyExpressions()){				
			saveTableEntries();		
			vebcomp.setIsDirty(true);
			vebcomp.save();
			// The component is saved first; the active project is saved only after the dialog has
			// closed.
			setReturnCode(Window.OK);	
			close();	
			CommonUtils.getActiveProject().save();
		}		
	}
		
	/**
	 * Save table entries.
	 */
	private void saveTableEntries() {
		
		VeBComponent tempComponent = null;
		boolean isUpdateBinary = false;
		VeBProject vebProject = null;
		
		vebProject =  CommonUtils.getActiveProject();
		if(vebProject != null)
		{
			// Partner lookup pairs "X.binary" with "X" and "X" with "X.binary", with the suffix
			// check ignoring case, so "core.BINARY" looks up "core".
			if(vebcomp.getRefName().toLowerCase().endsWith(".binary") )
			{
				if( (tempComponent = vebProject.findComponent(vebcomp.getRefName().substring(0, vebcomp.getRefName().toLowerCase().lastIndexOf(".binary")) )) != null )
					isUpdateBinary = MessageDialog.openQuestion(shell,"VeB","Do you want to apply these configured dependency rules for the Source component "+tempComponent.getRefName()+" too?");
			}
			else if( (tempComponent = vebProject.findComponent(vebcomp.getRefName()+".binary")) != null  )
				isUpdateBinary = MessageDialog.openQuestion(shell,"VeB","Do you want to apply these configured dependency rules for the binary component "+tempComponent.getRefName()+" too?");
		
			if(isUpdateBinary){ 
				// Even after the user agrees, the partner is updated only if file changes can be
				// enabled on its full path.
				if(SSCmdTarget.getInstance().doEnableFileChanges(tempComponent.getFullPath(),true))
					isUpdateBinary = true;
				else
					isUpdateBinary = false;
			}
		}
		
		if(isUpdateBinary)
		{
			// The partner's lists are cleared only once it is confirmed to be updated, so a
			// refusal leaves it untouched.
			tempComponent.getMandatoryDependencies().clear();
			tempComponent.getOptionalDependencies().clear();
			tempComponent.getIncompatibleDependencies().clear();			
		}
		// Clearing before the tabs write makes the saved lists hold exactly what the tabs show,
		// not a merge with the old entries.
		vebcomp.getMandatoryDependencies().clear();
		vebcomp.getOptionalDependencies().clear();
		vebcomp.getIncompatibleDependencies().clear();
				
		//save mandatory dependency entries;			
		dependencyTab.saveComponentDependency(vebcomp.getMandatoryDependencies(),isUpdateBinary,isUpdateBinary?(tempComponent.getMandatoryDependencies()):null);	
		
		//save Optional dependency entries;
		optionalDependencyTab.saveComponentDependency(vebcomp.getOptionalDependencies(),isUpdateBinary,isUpdateBinary?(tempComponent.getOptionalDependencies()):null);	
		
		//save Incompatible dependency entries;
		incompatibleDependencyTab.saveComponentDependency(vebcomp.getIncompatibleDependencies(),isUpdateBinary,isUpdateBinary?(tempComponent.getIncompatibleDependencies()):null);	
		
		// The partner is marked dirty and saved here, while vebcomp itself is saved by okPressed.
		if(isUpdateBinary)
		{
			tempComponent.setIsDirty(true);
			tempComponent.save();
		}
		
	}

	
	/**
	 * Validate dependency expressions.
	 *
	 * @return true, if successful
	 */
	public boolean validateDependencyExpressions(){
		
		boolean isValid=false;
		
		// The short-circuit && stops at the first tab that fails, checking mandatory, then
		// optional, then incompatible.
		isValid = (dependencyTab.validateDependencyExpressions()) 
				&& (optionalDependencyTab.validateDependencyExpressions()) && 
					(incompatibleDependencyTab.validateDependencyExpressions());		
		return isValid;
	}
	@Override 
	protected void cancelPressed(){
		// Only okPressed writes the component's lists, so cancelling leaves them as they were.
		setReturnCode(Window.CANCEL);
		close();
	}
}
