/*
 * Shows a component's current library location beside a proposed new one, and lets the user pick
 * the new location either through the source-control UI or from a local directory. The constructor
 * stores the UploadComponentInfo. createDialogArea fills the two read-only fields from getOldLoc
 * and getNewLoc, which fall back to that info's component path and its target database and path.
 * The Browse menu leads to onSSDatabaseButton or to a DirectoryDialog, and each marks cmpInfo as
 * source control or not. okPressed then writes the chosen target, both checkbox states and the
 * shown new location back into cmpInfo before closing.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** <pre>
 * Purpose	- Dialog used for connect component to library,
 * 				shows the current and to be location for component path.
 * </pre>
 */
public class ConnectToLibraryDialog extends Dialog {

	/**
	 * Starts as the parent shell and is replaced in configureShell by the dialog's own window,
	 * which the Browse menu, the directory chooser, pack and positioning then use.
	 */
	private Shell shell;
	private Text txtOldLoc;
	private Text txtNewLoc;
	private Button btnBrowse;
	private Button btnOk;
	private Button btnCancel;
	private Button chkboxAddToLib;
	private Button chkboxApplyNewPath;
	/**
	 * Read to prefill both locations, and written by the Browse choices and by okPressed, so the
	 * caller gets its results through this object.
	 */
	private UploadComponentInfo cmpInfo ; 
	/**
	 * Holds the database and project path picked through the source-control UI; okPressed reads
	 * the target from here when cmpInfo is marked as source control.
	 */
	private SrcSafeObject ssObjtemp = new SrcSafeObject();
	/**
	 * An empty or null value means not yet derived, so the getters fill them from cmpInfo on first
	 * use.
	 */
	private String oldLoc,newLoc;
		
	/**
	 * Instantiates a new Connect to library dialog.
	 *
	 * @param parentShell the parent shell
	 * @param cmpInfo the cmp info
	 */
	protected ConnectToLibraryDialog(Shell parentShell,UploadComponentInfo cmpInfo) {
		super(parentShell);
		shell = parentShell;	
		this.cmpInfo = cmpInfo ; 
		oldLoc = "";
		newLoc = "";
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The constructor's shell is the parent; this replaces it with the dialog's own window.
		shell = newShell;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.getShell().setText("Connect to Library");
		
		// Four columns give rows of label plus three-wide field, label plus two-wide field plus
		// Browse, checkbox plus OK plus Cancel, and the second checkbox.
		GridLayout gridLayout = new GridLayout(4, false);		
		gridLayout.marginTop=15;		
				
		composite.setLayout(gridLayout);
		
		GridData gridData = new GridData();
		gridData.horizontalSpan=1;
		gridData.widthHint= 40;		
				
		Label lblOld = new Label(composite,SWT.CENTER);
		lblOld.setText("Old:");		
		lblOld.setLayoutData(gridData);
							
		GridData gridData1 = new GridData();
		gridData1.horizontalSpan= 3;
		gridData1.widthHint= 360;

		txtOldLoc = new Text(composite,SWT.LEFT | SWT.BORDER);
		txtOldLoc.setEditable(false);
		txtOldLoc.setEnabled(false);
		txtOldLoc.setLayoutData(gridData1);
		// getOldLoc may store the component's full source path into oldLoc as a side effect.
		txtOldLoc.setText(getOldLoc());

		Label lblNew = new Label(composite,SWT.CENTER);
		lblNew.setText("New:");		
		lblNew.setLayoutData(copyOf(gridData));
				
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 2;
		// Three quarters of the 360-pixel old field, 270 pixels, leaves the last column for
		// Browse.
		gridData2.widthHint= gridData1.widthHint*3/4;
		
		txtNewLoc = new Text(composite,SWT.LEFT | SWT.BORDER);
		txtNewLoc.setEditable(false);
		txtNewLoc.setEnabled(false);
		txtNewLoc.setLayoutData(gridData2);	
		txtNewLoc.setText(getNewLoc());
		
		gridData2 = new GridData();
		gridData2.horizontalSpan = 1;
		// The remaining quarter, 90 pixels, less the layout's marginWidth (5 by default in SWT,
		// giving 85), keeps the second row roughly as wide as the first.
		gridData2.widthHint= (gridData1.widthHint*1/4)-gridLayout.marginWidth;
		
		btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("Browse...");
		btnBrowse.setLayoutData(gridData2);
					
		btnBrowse.addSelectionListener(new SelectionListener() {		
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
								
			}			
			@Override
			public void widgetSelected(SelectionEvent e) {	
				displayMenu();						
			}			
			private void displayMenu(){
				
				// A new menu is built on every click, the old one disposed, and shown just below the button.
				if (btnBrowse.getMenu() != null)
					btnBrowse.getMenu().dispose();
				Menu menu = new Menu(shell , SWT.PUSH);
			    MenuItem SSItem = new MenuItem(menu, SWT.PUSH);
			    SSItem.setText("Source Control");
			    
			    SSItem.addSelectionListener(new SelectionListener() {				
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						
					}
					
					@Override
					public void widgetSelected(SelectionEvent e) {
						onSSDatabaseButton();						
					}
				});
			    
			    MenuItem windowsItem = new MenuItem(menu, SWT.PUSH);
			    windowsItem.setText("Local File System");			    
			    windowsItem.addSelectionListener(new SelectionListener() {				
					@Override
					public void widgetDefaultSelected(SelectionEvent e) {
						
					}					
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Marks the choice as a file-system path, so okPressed takes the field's
						// text as the target instead of ssObjtemp's paths.
						cmpInfo.setSrcCtrl(false);
						DirectoryDialog dialog = new DirectoryDialog(shell);
						String selectedDir = dialog.open();
						// the dialog returns null when it is cancelled
						if(selectedDir != null)
							txtNewLoc.setText(selectedDir);		
					}
				});		   
				 				  
				btnBrowse.setMenu(menu);
				Rectangle rect = btnBrowse.getBounds();
				// The button's bottom-left corner is converted from parent to screen coordinates,
				// because Menu.setLocation takes display coordinates.
				Point menuLocation = btnBrowse.getParent().toDisplay(rect.x, rect.y+rect.height);
				menu.setLocation(menuLocation.x,menuLocation.y);
				btnBrowse.getMenu().setVisible(true);
			}
				
		});
				
		GridData gridData3 = new GridData();
		gridData3.horizontalSpan= 2;
		gridData3.verticalSpan = 1;
		// Half of 360 plus 60 gives each checkbox 240 pixels across two columns.
		gridData3.widthHint= (gridData1.widthHint*1/2)+60;		
		
		chkboxAddToLib = new Button(composite,SWT.CHECK);
		chkboxAddToLib.setText("Add Sources to Library");
		chkboxAddToLib.setLayoutData(gridData3);	
		// Both checkboxes start checked, so okPressed passes true for add-source and change-path
		// unless the user clears them.
		chkboxAddToLib.setSelection(true);
		
		btnOk = new Button(composite,SWT.PUSH | SWT.ARROW);
		btnOk.setText("OK");
		// OK and Cancel copy Browse's one-column layout so each sits one column wide beside a
		// checkbox.
		btnOk.setLayoutData(copyOf(gridData2));		
		
		btnOk.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Goes through the overridden okPressed, so cmpInfo is filled before the dialog
				// closes.
				okPressed();				
			}
		});
		
		btnCancel = new Button(composite,SWT.PUSH);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(copyOf(gridData2));
					
		btnCancel.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();					
			}
		});
		
		chkboxApplyNewPath = new Button(composite,SWT.CHECK);
		chkboxApplyNewPath.setText("Apply new Library Path");		
		chkboxApplyNewPath.setLayoutData(copyOf(gridData3));
		chkboxApplyNewPath.setSelection(true);	
		// Focus tabbing starts at OK and Cancel rather than following the layout, and the
		// new-location field is not in the list.
		composite.setTabList(new Control[]{btnOk,btnCancel,txtOldLoc,btnBrowse,chkboxApplyNewPath,chkboxAddToLib});
		
		// Packing once all controls exist sizes the window from the width hints; positioning then
		// uses that packed size.
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));	
		
		return composite;
	}
	
	/**
	 * On SS database button.
	 */
	public void onSSDatabaseButton()
	{
		// Set before the UI opens, so the choice stays marked as source control even if the user
		// cancels it.
		cmpInfo.setSrcCtrl(true);;
		
		if(txtNewLoc.getText().trim().length() >0)
		{			
			// The field holds the form "db;project;" built below. Seeding ssObjtemp from its first
			// two parts opens the UI at the current choice: "dbpath;$/proj/;" gives database
			// "dbpath" and project "$/proj/". Text without two semicolons leaves ssObjtemp as it
			// was.
			int posB = txtNewLoc.getText().indexOf(";");
			if(posB!=-1)
			{
				int posE = txtNewLoc.getText().indexOf(";",posB+1);
				if(posE!=-1)
				{
					ssObjtemp.setSSDbPath(txtNewLoc.getText().substring(0,posB));
					ssObjtemp.setSSProjPath(txtNewLoc.getText().substring(posB+1,posE));					
				}
			}			
		}
		else
		{
			// An empty field clears paths left over from an earlier browse.
			ssObjtemp.setSSDbPath("");
			ssObjtemp.setSSProjPath("");			
		}			
		// The location is rebuilt only when the database opens and the project step succeeds; the
		// database is closed whenever it was opened.
		if(ssObjtemp.openUI(true))	{
			if(ssObjtemp.createProjectUI(""))	{
				String scType = ssObjtemp.getSCType(ssObjtemp.getSSDbPath());
				String ssPath = ssObjtemp.getSSProjPath();
				
				// For these two types a project path not starting with '$' is prefixed with the
				// source-control root.
				if(scType.equalsIgnoreCase("PVCS") || scType.equalsIgnoreCase("CC")){
					if(ssPath.charAt(0) != '$' )
						ssPath = ssObjtemp.getSCRoot() + ssPath;
				}
				// A trailing slash is added, so database "db" with project "proj" shows as
				// "db;proj/;".
				if(ssPath != null && !ssPath.endsWith("/")){
					ssPath += "/";
				}
				setNewLoc(ssObjtemp.getSSDbPath()+";"+ssPath+";");
				txtNewLoc.setText(getNewLoc());
			}
			ssObjtemp.closeDb(true);				
		}	
	}

	/**
	 * Ok pressed.
	 */
	@Override
	public void okPressed()
	{		
		// For source control the target database and path come from ssObjtemp, not from the text
		// field; otherwise the field's text is the whole target path.
		if(cmpInfo.getSrcCtrl()){
			cmpInfo.setTargetDb(ssObjtemp.getSSDbPath());
			String ssPath = ssObjtemp.getSSProjPath();
			
			String scType = ssObjtemp.getSCType(ssObjtemp.getSSDbPath());
			// For these two types a non-empty path without a leading '$' gets "$/", so "proj/"
			// becomes "$/proj/".
			if(scType.equalsIgnoreCase("PVCS") || scType.equalsIgnoreCase("CC")){
				if(ssPath != null && !ssPath.isEmpty() && ssPath.charAt(0) != '$' )
					ssPath = "$/" + ssPath;
			}
			cmpInfo.setTargetPath(ssPath);
		}
		else	
			cmpInfo.setTargetPath(txtNewLoc.getText());
		
		cmpInfo.setAddSource(chkboxAddToLib.getSelection());
		cmpInfo.setChangePath(chkboxApplyNewPath.getSelection());
		
		// Keeps the shown text, so getNewLoc returns it after the dialog has closed.
		setNewLoc(txtNewLoc.getText());
		// The JFace base sets the OK return code and closes the window.
		super.okPressed();
	}
	
	/**
	 * Sets the old loc.
	 *
	 * @param oldLoc the new old loc
	 */
	public void setOldLoc(String oldLoc) {
		this.oldLoc = oldLoc;
	}

	/**
	 * Gets the old loc.
	 *
	 * @return the old loc
	 */
	public String getOldLoc() {		
		
		// When oldLoc is null or empty it is filled once from the component's trimmed full source
		// path; with no component or path it is returned unchanged.
		if((oldLoc == null || oldLoc.isEmpty()))
			if(cmpInfo.getVeBComponent() == null || cmpInfo.getVeBComponent().getSSFullPath() == null)
			return oldLoc;
			else
			oldLoc = cmpInfo.getVeBComponent().getSSFullPath().trim();
		
		return oldLoc; 
	}

	/**
	 * Sets the new loc.
	 *
	 * @param newLoc the new new loc
	 */
	public void setNewLoc(String newLoc) {
		
		this.newLoc = newLoc;
	}

	/**
	 * Gets the new loc.
	 *
	 * @return the new loc
	 */
	public String getNewLoc() {
		
		// When empty, this rebuilds "db;path;" from cmpInfo's trimmed target database and target
		// path, so "db" and "$/p" give "db;$/p;". With both empty, newLoc is returned as it was.
		if(newLoc== null || newLoc.isEmpty()){
			if(cmpInfo.getTargetDb() != null && !cmpInfo.getTargetDb().isEmpty())
				newLoc = cmpInfo.getTargetDb().trim() + ";";
			if(cmpInfo.getTargetPath() != null && !cmpInfo.getTargetPath().isEmpty())
				newLoc += cmpInfo.getTargetPath().trim() + ";";
		}
		
		return newLoc;
	}
	
	/**
	 * Gets the cmp info.
	 *
	 * @return the cmp info
	 */
	public UploadComponentInfo getCmpInfo() {
		return cmpInfo;
	}

	/**
	 * Sets the cmp info.
	 *
	 * @param cmpInfo the new cmp info
	 */
	public void setCmpInfo(UploadComponentInfo cmpInfo) {
		this.cmpInfo = cmpInfo;
	}

	/**
	 * SWT controls must not share one GridData, so each copy gets its own. Only the spans and the
	 * width hint are copied.
	 */
	private static GridData copyOf(GridData source) {
		GridData copy = new GridData();
		copy.horizontalSpan = source.horizontalSpan;
		copy.verticalSpan = source.verticalSpan;
		copy.widthHint = source.widthHint;
		return copy;
	}

}
