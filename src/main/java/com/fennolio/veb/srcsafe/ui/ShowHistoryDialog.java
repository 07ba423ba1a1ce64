/*
 * Shows a file's version history in a table and lets the user get, view, compare or roll back a
 * chosen version. The attribute object passed in carries the inputs, such as the history list,
 * type, file and SrcSafeObject, and also receives the outcome: the selected row index, the
 * rollback flag and the rollback file list. createDialogArea builds the table and buttons.
 * populateHistoryTable then fills rows, each holding its SSHistory as item data, and the button
 * handlers read that data back. Get/OK and Rollback write their choice into the attribute object
 * before closing with okPressed, so the caller reads the result from there. The static view and
 * diff helpers fetch a version into a temporary directory through the SrcSafeObject, then launch
 * the configured editor or a file comparison, and they also work without an open dialog.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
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
import org.eclipse.ui.IWorkbenchWindow;

/********************************************************************
 * This Class defines the implementation for all operations related 
 * to ShowHistory Dialog.
 * </pre>
*********************************************************************/
public class ShowHistoryDialog extends Dialog
{
    /**
     * Row background colours: red when a labelled version differs from the working file, green
     * otherwise. Both are built from the calling thread's display when the dialog object is
     * created and are disposed by the table's dispose listener.
     */
    private Color green = new Color(Display.getCurrent(), 0, 252, 0);
    private Color red = new Color(Display.getCurrent(), 252, 0, 0);
    private Shell shell;
    private IWorkbenchWindow window;
    private Table tblHistory;
    private TableColumn tblClmnVersion;
    private TableColumn tblClmnuser;
    private TableColumn tblClmnDate;
    private TableColumn tblClmnAction;

    private Button btnGet;
    private Button btnClose;
    private Button btnDetails;
    private Button btnView;
    private Button btnDifference;
    private Button btnHelp;
    private Button btnRollback;
    /**
     * Shared with the caller, read for input and written with the user's choice, so the caller
     * sees the result after the dialog closes.
     */
    private ShowHistDialogAttr ssShowHistoryAttr;
    /**
     * Set only through setTempDir. handleRollback reads it and may cut a trailing "SrcSafeVersion"
     * part from it.
     */
    private String tempDir;
    
	/**
	 * The parent shell is kept until configureShell swaps in the dialog's own shell.
	 */
	public ShowHistoryDialog( Shell parentShell,
                              IWorkbenchWindow window, 
                              ShowHistDialogAttr ssShowHistoryAttr )
	{
        super( parentShell );
        shell = parentShell;
        this.ssShowHistoryAttr = ssShowHistoryAttr;
        // The caller's attribute object is changed here: it gets a fresh empty rollback list, so
        // earlier results do not carry into this dialog.
        this.ssShowHistoryAttr.setRollbackFilesList( new Vector<>() );
        this.window = window;
    }
    
    /**
     * <pre>
     * This function sets the temporary directory for SrcSafe operations.
     * </pre>
     */
    public void setTempDir( String tmpDir )
    {
        tempDir = tmpDir;
    }
    
    /**
     * <pre>
     * This function returns the temporary directory.
     * </pre>
     */
    public String getTempDir()
    {
        return tempDir;
    }

    /**
     * <pre>
     * This function configures the shell with the given title.
     * </pre>
     */
    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell( shell );
        // From here on, warnings and the nested Details dialog use the dialog's own shell rather
        // than the parent passed to the constructor.
        this.shell = shell;

        // A null file still gives a title, just the bare "History of " prefix.
        if( ssShowHistoryAttr.getFile() != null )
        {
        this.shell.setText("History of " + ssShowHistoryAttr.getFile() );
        }
        else
        {
            this.shell.setText( "History of " );
        }
    }

    /**
     * <pre>
     * This function defines the composite components of the History Dialog.
     * </pre>
     */
    @Override
    protected Control createDialogArea( Composite parent )
    {
        Composite composite = ( Composite ) super.createDialogArea( parent );
        // Eight grid columns. The table takes seven columns and ten rows, so each of the seven
        // buttons created below lands in the eighth column, one per row, beside the table.
        GridLayout gridLayout = new GridLayout( 8, false );
        gridLayout.marginWidth = 10;
        gridLayout.marginHeight = 10;
        gridLayout.horizontalSpacing = 12;
        composite.setLayout( gridLayout );
        tblHistory = new Table( composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL );
        tblHistory.setHeaderVisible( true );
        // Tying colour disposal to the table frees both OS colour resources when the dialog
        // closes.
        tblHistory.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent e )
            {
                green.dispose();
                red.dispose();
            }
        });
        GridData gridData = new GridData();
        gridData.horizontalSpan = 7;
        gridData.verticalSpan = 10;
        gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(composite, 85);
        gridData.heightHint = convertHeightInCharsToPixels(18);
        tblHistory.setLayoutData(gridData);

        // Column widths of 9, 10, 20 and 46 characters add up to 85, the same width the table's
        // hint uses, so all four columns fit without scrolling at that size.
        tblClmnVersion = new TableColumn( tblHistory, SWT.NONE );
        tblClmnVersion.setText("Version");
        tblClmnVersion.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblHistory, 9));

        tblClmnuser = new TableColumn( tblHistory, SWT.NONE );
        tblClmnuser.setText("User");
        tblClmnuser.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblHistory, 10));
        
        tblClmnDate = new TableColumn( tblHistory, SWT.NONE );
        tblClmnDate.setText("Date");
        tblClmnDate.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblHistory, 20));
        
        tblClmnAction = new TableColumn( tblHistory, SWT.NONE );
        tblClmnAction.setText("Action");
        tblClmnAction.setWidth(VeBUIUtils.convertWidthInCharsToPixels(tblHistory, 46));
        
        // Rows are filled before the buttons exist. The first row gets selected there, so the
        // buttons act on a row even before the user clicks.
        populateHistoryTable();
      
        btnGet = new Button( composite, SWT.NONE );
        gridData = new GridData();
        gridData.widthHint = 85;
        btnGet.setLayoutData( gridData );
        // Type 2 labels this button OK. The label is set once more further down together with the
        // other buttons.
        if( ssShowHistoryAttr.getType() == 2 )
        {
            btnGet.setText("OK");
        }
        else
        {
            btnGet.setText("Get");
        }              
            btnGet.addSelectionListener( new SelectionListener()
            {
                public void widgetDefaultSelected( SelectionEvent e )
                {
                    widgetSelected(e);
                }

                public void widgetSelected( SelectionEvent e )
                {
                    // Get clears the rollback flag and stores the selection index, which is -1
                    // when no row is selected, before okPressed closes with the OK return code.
                    ssShowHistoryAttr.setRollback( false );
                    ssShowHistoryAttr.setSelHistory( tblHistory.getSelectionIndex() );
                    okPressed();
                }
            });
      
        btnClose = new Button( composite, SWT.NONE );
        gridData = new GridData();
        gridData.widthHint = 85;
        btnClose.setLayoutData( gridData );
        btnClose.addSelectionListener( new SelectionListener() 
        {       
            public void widgetDefaultSelected( SelectionEvent e )
            {
                widgetSelected(e);
            }
            
            public void widgetSelected( SelectionEvent e )
            {
                // Closes with the CANCEL return code and writes nothing to the attribute object.
                cancelPressed();
            }
        });
        btnDetails = new Button( composite, SWT.NONE );
        btnDetails.setText( "Details..." );
        gridData = new GridData();
        gridData.widthHint = 85;
        btnDetails.setLayoutData( gridData );
        btnDetails.addSelectionListener( new SelectionListener()
        {   
            public void widgetDefaultSelected( SelectionEvent e )
            {
                widgetSelected(e);
            }

            public void widgetSelected( SelectionEvent e )
            {
                SSHistory selItem = null;
                // With no selection the click does nothing. Otherwise the row's SSHistory is shown
                // in a nested modal details dialog.
                if( tblHistory.getSelectionIndex() != -1 )
                {
                    selItem = ( SSHistory ) tblHistory.getItem( tblHistory.getSelectionIndex() ).getData();
                    HistoryDetailsDialog  dialog = new HistoryDetailsDialog( shell, window, selItem );
                    dialog.open();
                }
            }
        });
        
        btnView = new Button( composite, SWT.NONE );
        btnView.setText( "View" );
        gridData = new GridData();
        gridData.widthHint = 85;
        btnView.setLayoutData( gridData );
        btnView.addSelectionListener( new SelectionListener()
        {
            public void widgetDefaultSelected( SelectionEvent e )
            {
                widgetSelected( e );
            }

            public void widgetSelected( SelectionEvent e )
            {
                SSHistory selItem = null;
                if( tblHistory.getSelectionIndex() != -1 )
                {
                    selItem = ( SSHistory ) tblHistory.getItem( tblHistory.getSelectionIndex() ).getData();
                    // Passing the dialog's attribute object makes the static helper take the
                    // SrcSafeObject and file from it rather than from the history entry.
                    handleVersionView( selItem, ssShowHistoryAttr, window );
                }
            }
        });
        
        btnDifference = new Button( composite, SWT.NONE );
        btnDifference.setText("Difference");
        gridData = new GridData();
        gridData.widthHint = 85;
        btnDifference.setLayoutData( gridData );
        btnDifference.addSelectionListener( new SelectionListener()
        {   
            public void widgetDefaultSelected( SelectionEvent e )
            {
                widgetSelected(e);
            }
            public void widgetSelected(SelectionEvent e)
            {
                SSHistory selItem = null;
                if( tblHistory.getSelectionIndex() != -1 )
                {
                    selItem = ( SSHistory ) tblHistory.getItem( tblHistory.getSelectionIndex() ).getData();
                    // Compares the chosen version with the working copy through the static
                    // overload, which needs the window for nothing else here.
                    handleVersionDiff( selItem, ssShowHistoryAttr, window );
                }
            }
        });

        btnHelp = new Button( composite, SWT.NONE );
        btnHelp.setText( "Help" );
        gridData = new GridData();
        gridData.widthHint = 85;
        btnHelp.setLayoutData( gridData );
        
        btnRollback = new Button( composite, SWT.NONE );
        btnRollback.setText("Rollback");
        gridData = new GridData();
        gridData.widthHint = 85;
        btnRollback.setLayoutData( gridData );
        
        // Rollback stays disabled, with no listener attached, when the commander's text contains
        // "AMISVNCommander". Otherwise a click runs handleRollback.
        String ssCmdString = ssShowHistoryAttr.getSrcSafeObject().getCommander().toString();		
		if( ssCmdString.contains("AMISVNCommander") )
        {
        	btnRollback.setEnabled( false );
        }
        else
        {
        	btnRollback.addSelectionListener( new SelectionListener()
        	{                                                    
        		public void widgetDefaultSelected( SelectionEvent e ){}
        		public void widgetSelected(SelectionEvent e)
        		{
        			// The flag and index are written before the checks in handleRollback, so they
        			// stay set if it returns without closing the dialog.
        			ssShowHistoryAttr.setRollback( true );
        			ssShowHistoryAttr.setSelHistory( tblHistory.getSelectionIndex() );
        			try
        			{
        				handleRollback();
        			}
        			catch( InterruptedException e1 )
        			{
        				// An interrupted rollback status query is only logged, and the dialog
        				// stays open.
        				VeBLogger.getInstance().log("\nRollback Failed: " + e1.getMessage() );
        			}
        		}
        	});
        }
        
        // Type 2 shows OK/Cancel and disables Difference. Other types show Get/Close.
        if( ssShowHistoryAttr.getType() == 2 )
        {
            btnClose.setText( "Cancel" );
            btnGet.setText( "OK" );
            btnDifference.setEnabled( false );
        }
        else
        {
            btnClose.setText( "Close" );
            btnGet.setText("Get");
        }
        
        CommonUtils.redrawRefresh(composite, shell);
        return composite;
    }
    
    /**
     * This function handles to view selected version.
     * @param selHistory
     * @param ssShowHistoryAttr
     * @param window
     */
    public static void handleVersionView( SSHistory selHistory, ShowHistDialogAttr ssShowHistoryAttr, IWorkbenchWindow window )
	{
        SrcSafeObject ssObj = null;
        String versionToView = "";
		// The editor comes from the "ToolsOptionsEditorEditorName" preference. A blank value leads
		// to the warning below once the fetch succeeds.
		String viewTool = SrcSafeUtils.getPreferenceStore().getString( "ToolsOptionsEditorEditorName" );
		boolean result = true;
		// A blank temporary directory ends the method silently, before anything is fetched.
		String tempDir = SrcSafeUtils.createTempDir();
        if( ssShowHistoryAttr != null )
        {
            ssObj = ssShowHistoryAttr.getSrcSafeObject();
        }
        else if( selHistory != null )
        {
            ssObj = selHistory.getSrcSafeObject();
        }
        if( tempDir.trim().length() == 0 )
        {
            return;
        }
        // The fetch target becomes a path under the temp dir. Example: "/tmp/x" becomes
        // "/tmp/x/SrcSafeVersion", the same path later handed to the editor.
        if( !tempDir.endsWith( File.separator ) )
        {
            tempDir += File.separator;
        }
		tempDir += "SrcSafeVersion";
        
        // A label is preferred. A blank label falls back to the version number, and result is then
        // false, so result is true for a label and false for a number. Without a history entry the
        // version string stays "" and result stays true.
        if( selHistory != null )
        {
        	versionToView = selHistory.getLabel();
        	if( ( versionToView == null ) || ( versionToView.trim().length() == 0) )
        	{
        		versionToView = Integer.toString( selHistory.getVersion() );
        		result = false;
        	}
        }
        
        String itemName;
        // The item name comes from the attribute object when there is one, otherwise from the
        // history entry.
        if( ssShowHistoryAttr != null )
        {
            itemName = ssShowHistoryAttr.getSelectedFile();
        }
        else
        {
            itemName = selHistory.getItemName();
        }

        // Backslashes are turned into slashes before matching. Only the leading project path is
        // removed. Example: project "a\b" and item "a/b/src/x.c" give "/src/x.c".
        if( itemName.startsWith( ssObj.getSSProjPath().replace( "\\", "/" ) ) )
        {
            itemName = itemName.substring( ssObj.getSSProjPath().length() );
        }
        
        // getFileByVersion runs only after openUI(false) succeeds, because of the short-circuit
        // and. If either step fails, nothing is shown.
        if( ( ssObj.openUI( false ) && ( ssObj.getFileByVersion( itemName, versionToView, tempDir, result ) ) ) )
        {
        	if( ( viewTool != null ) && ( viewTool.trim().length() > 0 ) )
        	{
        		// The array form of exec passes the path as one argument, so spaces in it are not
        		// split. The editor process is started and not waited for.
        		String[] command = { viewTool, tempDir };
				try
				{
					Runtime.getRuntime().exec(command);
				}
				catch (Exception e)
				{
					// A failure to launch the editor is only logged, and the user sees no message.
					VeBLogger.getInstance().log( e.getMessage() );
				}
        	}
        	else
        	{
        		String message = "Cannot view the file version as the tool is either not configured or enabled.\nEnsure that the Editor tool is configured properly and Enabled in Tools -> Options -> Editor page and Try again";
        		MessageDialog.openWarning( window.getShell(), "Visual eBIOS", message );
        	}
        	
        }
	}

    /**
     * This function compares the selected version of the file with the working copy.
     * @param selHistory
     * @param ssShowHistoryAttr
     * @param window
     */
    public static void handleVersionDiff( SSHistory selHistory, ShowHistDialogAttr ssShowHistoryAttr, IWorkbenchWindow window )
    {
        SrcSafeObject ssObj = null;
    	boolean result = false;
    	// Returns early when the temp dir is blank or there is no history entry, before any
    	// repository access.
    	String tempDir = SrcSafeUtils.createTempDir();
    	String versionForDiff = "";
        if( ssShowHistoryAttr != null )
        {
            ssObj = ssShowHistoryAttr.getSrcSafeObject();
        }
        else if( selHistory != null )
        {
            ssObj = selHistory.getSrcSafeObject();
        }
       if( tempDir.trim().length() == 0 || selHistory == null )
        {
           return;
        }

       versionForDiff = selHistory.getLabel();
       // A label sets result to true; otherwise result stays false and the number is used. With
       // version 0, versionForDiff stays null or empty.
       if( ( versionForDiff == null ) || ( versionForDiff.isEmpty() ) )
        {
            if( selHistory.getVersion() != 0 )
            {
                versionForDiff = Integer.toString( selHistory.getVersion() );
            }
        }
        else
        {
            result = true;
        }
       
       // Same target path as in the view helper: separator added if missing, then "SrcSafeVersion"
       // appended.
       if( !tempDir.endsWith( File.separator ) )
       {
           tempDir += File.separator;
       }
       tempDir += "SrcSafeVersion";
       String vebFile,itemName;
       if( ssShowHistoryAttr != null )
       {
           // The working file is the working directory merged with the selected file. The
           // repository item name is made relative to the project path when the selected file
           // starts with "..".
           vebFile = SrcSafeObject.mergePaths( ssObj.getSSWrkDir(), ssShowHistoryAttr.getSelectedFile() );
           itemName = ssShowHistoryAttr.getFile();
           if( ssShowHistoryAttr.getSelectedFile().startsWith("..") )
           {
               itemName = VeBComponent.getRelativePath( ssObj.getSSProjPath(), itemName );
           }
       }
       else
       {
           vebFile = SrcSafeObject.mergePaths( ssObj.getSSWrkDir(), selHistory.getItemName() );
           itemName = selHistory.getItemName();
       }
       // The working path passes through CommonUtils.checkIsOverriden before it is compared.
       vebFile = CommonUtils.checkIsOverriden(vebFile);
       
       // Same prefix stripping as in handleVersionView.
       if( itemName.startsWith( ssObj.getSSProjPath().replace( "\\", "/" ) ) )
       {
           itemName = itemName.substring( ssObj.getSSProjPath().length() );
       }
       // The static flag is set only while the fetch and comparison run, and cleared afterwards
       // whether or not the fetch succeeded.
       SrcSafeObject.isShowDifference = true;
       if( ( ssObj.openUI( false ) && ( ssObj.getFileByVersion( itemName, versionForDiff, tempDir, result ) ) ) )
       {
           // Compares the fetched copy in the temp path against the local working file.
           SrcSafeUtils.compareFiles( tempDir, vebFile );
       }
       SrcSafeObject.isShowDifference = false;
    }
    
    /**
     * This function handles the operations related to Rollback functionality
     * of History Dialog.
     * @throws InterruptedException
     */
    protected void handleRollback() throws InterruptedException 
    {
        // The list is emptied so that ssGetRollbackStatus fills it only with files for this
        // rollback attempt.
        if( ssShowHistoryAttr.getRollbackFilesList() != null )
        {
            ssShowHistoryAttr.getRollbackFilesList().removeAllElements();
        }
        // Nothing selected: the user is warned and the dialog stays open.
        if( tblHistory.getSelectionIndex() == -1 )
        {
            MessageDialog.openWarning( shell, "Visual eBIOS",
                                       "Select a history item" );
            return;
        }
        // Strip a trailing "SrcSafeVersion" component from the temporary directory
        int len = getTempDir().length() - "SrcSafeVersion".length();
  
        if( ( getTempDir().trim().length() > 0 ) &&
             ( getTempDir().indexOf( "SrcSafeVersion" ) == len ) )
        {
            setTempDir( ssShowHistoryAttr.getTempDir().substring( 0, len ) );
        }
        // An empty directory after the cut stops the rollback with a warning.
        if( getTempDir().trim().length() == 0 )
        {
            MessageDialog.openWarning( shell, "Visual eBIOS",
                                        "Insufficient memory to perform Rolback" );
            return;
        }
        // Indexing [0] is safe because the empty selection was rejected above. The "Latest" row of
        // type 2 carries no data, so choosing it yields the invalid entry warning.
        SSHistory ssHist = ( SSHistory ) tblHistory.getSelection()[0].getData();
        if( ssHist == null )
        {
            MessageDialog.openWarning( shell, "Visual eBIOS",
                                        "Invalid history entry" );
            return;
        }
        
        // The entry's isDiffFromLatest is read after this call. When it is false, a warning is
        // shown and the dialog stays open. Otherwise okPressed closes with OK, and the caller
        // reads the rollback flag, index and file list from the attribute object.
        ssShowHistoryAttr.getSSCmdTarget().ssGetRollbackStatus( 
                                            ssHist,
                                            ssShowHistoryAttr.getSrcSafeObject(),
    										ssShowHistoryAttr.getRollbackFilesList(), 
    										getTempDir(),
    										ssShowHistoryAttr.getNodeType(),
    										ssShowHistoryAttr.getSelectedComponent(), 
    										ssShowHistoryAttr.getSelectedFile(), 
    										ssShowHistoryAttr.getSelectedFileName() );
        if( !( ssHist.isDiffFromLatest() ) )
        {
            String mesg = "Rollback not performed: No changes detected between the selected version and the latest version";

            MessageDialog.openWarning( shell, "Visual eBIOS", mesg );
            return;
        }
        okPressed();
    }
    
    /**
     * This function populates the values to History Dialog Table.
     */
    private void populateHistoryTable()
    {
        TableItem item = null;
        // An empty history list adds no rows and selects nothing. With type 2 it still gets the
        // blank entry inserted below.
        if( ssShowHistoryAttr.getHistoryList().size() > 0 )
        {
            // In type 2 the "Latest" row is added first and gets no data, so its row index lines
            // up with the blank entry added to the list afterwards.
            if( ssShowHistoryAttr.getType() == 2 )
            {
                item =  new TableItem( tblHistory, SWT.NONE );
                item.setText( "Latest" );
            }
            for( SSHistory ssHist : ssShowHistoryAttr.getHistoryList() )
            {
                item = new TableItem( tblHistory, SWT.NONE );
                // Short date and medium time in the default locale, for example a short date
                // followed by hours, minutes and seconds.
                DateFormat df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM );
                // Cells are version, user, date and action. A null user or date shows as an empty
                // cell, while the action text is used as is.
                String[] itemInfo = { Integer.toString( ssHist.getVersion() ), 
                                    ssHist.getUserName() == null ? "" : ssHist.getUserName(),
                                    ssHist.getDate() == null ? "" : df.format( ssHist.getDate() ),
                                    ssHist.getAction() };
                item.setText( itemInfo );
                // Storing the SSHistory on the row lets Details, View, Difference and Rollback
                // recover it from the selection.
                item.setData( ssHist );
                // Only rows whose non-empty label equals the current label are coloured, and only
                // when a component and file are selected. Each such row runs a repository
                // comparison while the dialog is being built, which may slow opening.
                if( ( ssHist.getLabel() != null ) && ( ssShowHistoryAttr.getCurrLabel() != null )
                		&& ( ssShowHistoryAttr.getSelectedComponent() != null )
                		&& ( ssShowHistoryAttr.getSelectedFile() != null )
                        && ( !ssHist.getLabel().equals( "" ) ) 
                        && ( ssShowHistoryAttr.getCurrLabel().equals( ssHist.getLabel() ) ) )
                {
                    if( handleVersionDiff( ssHist, ssShowHistoryAttr ) )
                    {
                        item.setBackground( red );
                    }
                    else
                    {
                        item.setBackground( green );
                    }
                }
            }
            // Selects the first row, which is "Latest" in type 2.
            tblHistory.select(0);
        }
        if( ssShowHistoryAttr.getType() == 2 )
        {
            // A blank entry at index 0 keeps list indexes equal to table row indexes, so the
            // stored selection index maps straight into the history list.
            SSHistory ssHist = new SSHistory();
            ssHist.setLabel( "" );
            ssShowHistoryAttr.getHistoryList().add( 0, ssHist );
        }
    }
    
    /**
     * Tells whether the working file differs from the repository copy under the current label and
     * is used for row colouring. The working path is built from the working directory and the
     * selected file. The item name gets the component's repository path merged in front unless it
     * is empty or already starts with '$'. The result is whatever isFileDifferent returns.
     */
    public boolean handleVersionDiff( SSHistory selHistory, ShowHistDialogAttr ssShowHistoryAttr )
    {
        SrcSafeObject ssObj = null;
        String vebFile,itemName;
        ssObj = ssShowHistoryAttr.getSrcSafeObject();
        vebFile = SrcSafeObject.mergePaths( ssObj.getSSWrkDir(), ssShowHistoryAttr.getSelectedFile() );
        itemName = ssShowHistoryAttr.getFile();
        if( ssShowHistoryAttr.getSelectedFile().startsWith("..") )
        {
            itemName = VeBComponent.getRelativePath( ssObj.getSSProjPath(), itemName );
        }
       
        if( ( itemName.length() != 0 ) && ( itemName.charAt( 0 ) != '$' ) )
            itemName = SrcSafeObject.mergePaths( ssShowHistoryAttr.getSelectedComponent().getSSPath(), itemName );
        return ssObj.isFileDifferent( itemName, vebFile, ssShowHistoryAttr.getCurrLabel() );
    }
    
    /**
     * Left empty so JFace adds no OK/Cancel button bar. The dialog's own buttons in the dialog
     * area call okPressed and cancelPressed instead.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
    }
}
