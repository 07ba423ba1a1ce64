/*
 * Shows suppression entries for whatever is selected in the workbench, in a resizable window.
 * createDialogArea builds a table view, collects components from the selected component or project
 * through the upload manager, loads their suppressions into the view, and then attaches a context
 * menu bound to the active workbench window.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.cppch.core.SuppressionManager;
import com.fennolio.veb.cppch.core.SuppressionTableView;
import com.fennolio.veb.srcsafe.core.SuppressionProfileUploadManager;
import com.fennolio.veb.ui.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class SuppressionDialog extends Dialog {

	private SuppressionTableView tableView;

	protected SuppressionDialog( Shell parentShell,
			VeBComponent veBComponent )
	{
		super( parentShell );
    	// Adds maximize, minimize and resize to the default style so the user can enlarge the
    	// table.
    	setShellStyle( getShellStyle() | SWT.MAX | SWT.MIN | SWT.RESIZE );
	}

	protected void configureShell(Shell newShell) {
	    // Sets a 600x400 floor so the table cannot be resized below that.
	    newShell.setMinimumSize(new Point(600, 400));
		super.configureShell(newShell);
		newShell.setText("Suppressions");
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// With a null layout nothing positions children automatically; the table view must size
		// itself.
		composite.setLayout(null);
		
	    tableView = new SuppressionTableView( composite );
	    
	    List<BaseVeBComponent> list = new ArrayList<BaseVeBComponent>();
	    
	    Object selectedObj = CommonUtils.getSelectedObject();
	    SuppressionProfileUploadManager suppressionProfileUploadManager = new SuppressionProfileUploadManager();
	    // Any other selection loads an empty component list.
	    if(selectedObj instanceof VeBComponent) {
	    	// For a component, the list holds what the manager returns for that component; for a
	    	// project, the no-argument call supplies the components.
	    	list.addAll( suppressionProfileUploadManager.getVeBComponents((VeBComponent)selectedObj) );
	    } else if(selectedObj instanceof VeBProject) {
	    	list.addAll( suppressionProfileUploadManager.getVeBComponents() );
	    }
	    
	    SuppressionManager suppressionManager = new SuppressionManager();
	    // Loading runs once, here; the view shows only what load returns for the list built above.
	    tableView.setInput( suppressionManager.load(list) );
	    
	    IWorkbench workbench = PlatformUI.getWorkbench();
	    tableView.addContextMenu( workbench.getActiveWorkbenchWindow() );
	    
		return composite;
	}

}
