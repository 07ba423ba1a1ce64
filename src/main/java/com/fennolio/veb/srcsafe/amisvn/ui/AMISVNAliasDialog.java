/*
 * Collects an alias name, server and repository root, builds an AMISVN server URL, and keeps the
 * alias only after a connection to that URL opens. Protocol, port and mirror flag live in static
 * fields, which createDialogArea resets to https, 443 and master, and which the advanced dialog
 * overwrites through the static setters. OK, Cancel and Advanced are routed through widgetSelected
 * by the id stored in each button's data.
 */
package com.fennolio.veb.srcsafe.amisvn.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.amisvn.core.AMISVNCommander;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AMISVNAliasDialog extends Dialog implements SelectionListener {
	private Shell shell;
	private Text alias;
	private Text server;
	private Text repositoryRoot;
	/**
	 * The toolkit makes the three buttons and is disposed in close.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private static int OK_ID = 10;
	private static int CANCEL_ID = 20;
	private static int ADVANCED_ID = 30;
	/**
	 * Static so that AMISVNAliasAdvanceDialog can set these through the setters without a
	 * reference to this dialog.
	 */
	private static String sProtocol = "";
	private static String sPort = "";
	private static boolean sIsMirror = false;
	
	public AMISVNAliasDialog(Shell parentShell, String ssPrefix) {
		super(parentShell);
		shell = parentShell;
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("AMISVNAlias");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);		
		GridLayout gl_composite = new GridLayout(3, false);
		gl_composite.verticalSpacing = 9;
		composite.setLayout(gl_composite);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		composite.setLayoutData(gridData);
		
		Label lblAlias = new Label(composite, SWT.NONE);
		GridData gd_lblAlias = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		lblAlias.setLayoutData(gd_lblAlias);
		lblAlias.setText("Alias:");
		
		alias = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint = 195;
		alias.setLayoutData(gridData);
		
		Button btnOk = formToolkit.createButton(composite, "OK", SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = convertWidthInCharsToPixels(11);
		btnOk.setLayoutData(gridData);
		btnOk.setData(OK_ID);
		btnOk.addSelectionListener(this);
		
		Label lblServer = new Label(composite, SWT.NONE);
		GridData gd_lblServer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		lblServer.setLayoutData(gd_lblServer);
		lblServer.setText("Server:");
		
		server = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint = 195;
		server.setLayoutData(gridData);
		
		
		
		Button btnCancel = formToolkit.createButton(composite, "Cancel", SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = convertWidthInCharsToPixels(11);
		btnCancel.setLayoutData(gridData);
		btnCancel.setData(CANCEL_ID);
		btnCancel.addSelectionListener(this);
		
		Label lblRepositoryRoot = new Label(composite, SWT.NONE);
		GridData gd_lblRepositoryRoot = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		lblRepositoryRoot.setLayoutData(gd_lblRepositoryRoot);
		lblRepositoryRoot.setText("Repository Root:");
		
		repositoryRoot = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gridData.widthHint = 195;
		repositoryRoot.setLayoutData(gridData);
		
		Button btnAdvanced = formToolkit.createButton(composite, "Advanced", SWT.NONE);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = convertWidthInCharsToPixels(11);
		btnAdvanced.setLayoutData(gridData);
		btnAdvanced.setData(ADVANCED_ID);
		btnAdvanced.addSelectionListener(this);		
		
		// Every newly built dialog starts from these defaults, whatever an earlier advanced dialog
		// chose.
		setPort(Integer.toString(443));
		setProtocol("https");	
		setIsMirror(false);
	
		
		composite.setTabList(new Control[]{alias, server, repositoryRoot, btnAdvanced, btnOk, btnCancel});
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		
		return composite;
	}


	@Override
	public boolean close() {
		// Disposed only when the close really happened, so that a vetoed close still leaves the
		// buttons working.
		boolean closed = super.close();
		if (closed) {
			formToolkit.dispose();
		}
		return closed;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {} 

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);				
		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int buttonId = (int) ((Button) e.getSource()).getData();
		if(buttonId == OK_ID) {
			AMISVNCommander amiSVNCommander =new  AMISVNCommander("AMISVN", alias.getText());
			String host = String.format("%s://%s:%s", sProtocol, server.getText(), sPort);
			// Windows separators become slashes, so "\repo\trunk" turns into "/repo/trunk".
			String repos = repositoryRoot.getText().replace(File.separator, "/");
			
			// A root that already starts with a slash is appended as it stands, "repo" gets one
			// added in front, and an empty root leaves only a trailing "/".
			if (repos != null && !repos.isEmpty() && repos.charAt(0) == '/')
				host += repos;
			else 
				host += "/"+repos;
			
			// The alias is saved only if openDB reports success for the built URL.
			if(amiSVNCommander.openDB(alias.getText(), "", "", host)){
				String connString=new StringBuilder("AMISVN:").append(host).toString();
				// alias suffix marks a mirror (;1) or master (;0) server
				String master = "";
				if(sIsMirror)
				    master = ";1";
				else
					master = ";0";
				AliasHelper.getInstance().addAlias(alias.getText() + master,connString);
				super.okPressed();
			}
			else{
				// On failure the error is only logged, and the dialog stays open so the fields can
				// be corrected.
				VeBLogger.getInstance().log(new StringBuilder("\n").append(amiSVNCommander.getLastErrorMessage()).toString());
			}
			
		} else if(buttonId == CANCEL_ID) {			
			super.cancelPressed();			
		} else if (buttonId == ADVANCED_ID) {
			// The current static values are handed in. Because the advanced dialog blocks, its OK
			// has updated them before the next click here.
			AMISVNAliasAdvanceDialog advDialog = new AMISVNAliasAdvanceDialog(shell, sProtocol, sPort, sIsMirror);
			advDialog.open();
		}
		
	}

	/**
	 * Called by AMISVNAliasAdvanceDialog on OK, and by createDialogArea to reset the defaults.
	 */
	public static void setProtocol(String protocol) {
		sProtocol = protocol;
	}
	
	public static void setPort(String port) {
		sPort = port;
	}
	
	public static void setIsMirror(boolean isMirror) {
		sIsMirror = isMirror;
	}
}
