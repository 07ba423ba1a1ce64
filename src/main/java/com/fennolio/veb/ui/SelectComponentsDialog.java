/*
 * Lets the user pick one entry from a vector of VeBComponent objects shown in a three-column
 * table, and reports the choice as the row index that open returns. The caller builds the dialog
 * with the vector, may call setVeBComponent to mark one entry in red, and then calls open. The
 * table is filled while the dialog area is created, so the marking must be set before open. The
 * dialog draws its own OK and Cancel buttons instead of the JFace button bar. OK, Enter and a row
 * double-click store the selected row index and close, while Cancel or closing the window leaves
 * the index at -1.
 */
package com.fennolio.veb.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SelectComponentsDialog extends Dialog implements SelectionListener {
	private Shell shell;
	private Table compList;
	
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * Stored as each button's data and compared in widgetSelected to tell OK from Cancel.
	 */
	private final static int OK_BUTTON_ID = 10;
	private final static int CANCEL_BUTTON_ID = 20;
	
	/**
	 * Result of open. It stays -1 until OK or a double-click stores the selected row. The row
	 * equals the component's position in components, because rows are added in vector order.
	 */
	private int selectionIndex = -1;
	private Vector<VeBComponent> components;
	
	private VeBComponent vebComponent = null;
	
	
	public SelectComponentsDialog(Shell parentShell, Vector<VeBComponent> components) {
		super(parentShell);
		shell = parentShell;
		this.components = components;
	}
	
	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		// Replaces the parent shell with the dialog's own shell. JFace configures the shell before
		// createDialogArea runs, so pack and setLocation there act on this dialog.
		shell = newShell;
		shell.setText("Resolve Ambiguity");
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.marginHeight = 10;
		layout.verticalSpacing = 13;
		layout.horizontalSpacing = 7;
		composite.setLayout(layout);
        GridData data = new GridData(GridData.FILL);
        data.horizontalAlignment = GridData.END;
        data.grabExcessHorizontalSpace = true;
        composite.setLayoutData(data);
        
        createControl(composite);
		// Packs first so that getSize reflects the table and buttons when the start position is
		// computed from it.
		shell.pack();
		
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
        		
		return composite;
	}
	
	private void createControl(Composite parent) {

		// SINGLE keeps at most one row selected, so getSelectionIndex yields one index or -1.
		compList = new Table(parent, (SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER));
		GridData gridData = new GridData ();
		gridData.horizontalSpan = 2;
		gridData.heightHint = VeBUIUtils.convertHeightInCharsToPixels(compList, 7);
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(compList, 98);
		compList.setLayoutData (gridData);
		compList.setHeaderVisible (true);
		
		TableColumn c1 = new TableColumn (compList, SWT.LEFT);
		c1.setText ("Component Name");
		
		TableColumn c2 = new TableColumn (compList, SWT.LEFT);
		c2.setText ("Database");
		
		TableColumn c3 = new TableColumn (compList, SWT.LEFT);
		c3.setText ("Project Path");
		
		// Rows are added only after all three columns exist, since each row writes text into
		// columns 0 to 2. The column widths are then set explicitly afterwards.
		initialize();
		
		c1.setWidth(VeBUIUtils.convertWidthInCharsToPixels(compList, 30));
		c2.setWidth(VeBUIUtils.convertWidthInCharsToPixels(compList, 19));
		c3.setWidth(VeBUIUtils.convertWidthInCharsToPixels(compList, 52));

		okButton = new Button(parent,SWT.PUSH);
		okButton.setText("OK");
		okButton.setAlignment(SWT.CENTER);
		okButton.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		okButton.setLayoutData(gridData);
		// The Integer id is read back and unboxed in widgetSelected, because both buttons share
		// this dialog as their listener.
		okButton.setData(OK_BUTTON_ID);
		okButton.addSelectionListener(this);
		
		cancelButton = new Button(parent,SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.setAlignment(SWT.CENTER);
		cancelButton.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = false;
		gridData.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		cancelButton.setLayoutData(gridData);
		cancelButton.setData(CANCEL_BUTTON_ID);
		cancelButton.addSelectionListener(this);
		
		compList.addMouseListener(mouseListener);
		// With OK as the default button, pressing Enter selects it and so returns the current row.
		parent.getShell().setDefaultButton(okButton);
		okButton.setFocus();
	}
	
	/**
	 * Returning null suppresses the standard JFace button bar, because OK and Cancel are built in
	 * the dialog area instead.
	 */
	protected Control createButtonBar(Composite parent){
		return null;
	}
	
	/**
	 * Does nothing for a null vector and leaves the table empty for an empty one. In either case
	 * no row is selected, so OK returns -1.
	 */
	private void initialize(){
		if(components == null){
			return;
		}

		if(components.size() > 0){
			for(VeBComponent component : components){
				TableItem tableItem = new TableItem(compList, SWT.LEFT);
				
				//Highlight the component that was passed in via setVeBComponent
				if(vebComponent != null){
					// Compares with equals, so any component equal to the marked one is shown in
					// red, not only the same instance.
					if(vebComponent.equals(component)){
						tableItem.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
					}
				}
				
				// Falls back to the reference name when the component has no name.
				if(component.getName() != null){
					tableItem.setText(0, component.getName());
				}else{
					tableItem.setText(0, component.getRefName());
				}

				// A component with a path fills the database and path cells. A private component
				// without a path shows "Private" in both cells, and any other component leaves
				// both cells blank.
				if(component.getSSPath() != null){
					tableItem.setText(1, component.getSSBase());
					tableItem.setText(2, component.getSSPath());
					
				}else{
					if(component.getIsPrivate()){
						String privateDatabase = "Private";
						String privatePath = "Private";
						tableItem.setText(1, privateDatabase);
						tableItem.setText(2, privatePath);
					}
					
				}
				
			}
			// Preselects the first row so that OK without any click returns 0.
			compList.select(0);
		}
	}
	
	private void updateSourceControlInfo(String sourceControl, TableItem item ){
    	StringTokenizer sourceControlTokens = new StringTokenizer(sourceControl, ";");
    	
    	if (sourceControlTokens.countTokens() > 0){
    		String sourceBase = sourceControlTokens.nextToken();
    		if (sourceBase != null && sourceBase.length() > 0){
    			if(sourceBase.indexOf(':') != -1){
    				sourceBase = sourceBase.substring(sourceBase.indexOf(':') + 1);
        		}
    			item.setText(1,sourceBase.trim());
    		}
    	}
    	
    	if (sourceControlTokens.countTokens() > 0){
    		String sourcePath = sourceControlTokens.nextToken();
    		item.setText(2,sourcePath.trim());
    	}
    }
	
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
	
	/**
	 * Dialog opens blocking, so super.open returns only after the dialog closes. The stored row
	 * index is then returned in place of the OK/Cancel return code.
	 */
	public int open(){
		super.open();
		return selectionIndex;
	}

	public void widgetSelected(SelectionEvent e) {
		// Only the two buttons register this listener, so the source is always a Button carrying
		// an Integer id.
		Button source = (Button)e.getSource();
		int buttonId = ((Integer)source.getData()).intValue();
		if(buttonId == SelectComponentsDialog.OK_BUTTON_ID){
			selectionIndex = compList.getSelectionIndex();
			close();
		}else{
			close();
		}
	}

	/**
	 * Created along with the instance and attached to the table in createControl. It reads
	 * whichever row is selected when the double-click arrives.
	 */
	private MouseListener mouseListener = new MouseListener() {

		public void mouseDoubleClick(MouseEvent e) {
			selectionIndex = compList.getSelectionIndex();
			close();
		}

		public void mouseDown(MouseEvent e) {
		}

		public void mouseUp(MouseEvent e) {
		}};
		
		/**
		 * Must be called before open, since initialize compares each component with this value
		 * only while the table is being built.
		 */
		public void setVeBComponent(VeBComponent vebComponent) {
			this.vebComponent = vebComponent;
		}

			
}
