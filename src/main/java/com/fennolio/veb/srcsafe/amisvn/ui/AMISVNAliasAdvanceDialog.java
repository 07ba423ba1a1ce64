/*
 * Lets the user choose the port, protocol and mirror flag for an alias in a modal dialog and, on
 * OK, writes them into the static fields of AMISVNAliasDialog. The constructor takes the current
 * values, createDialogArea builds the widgets, and initialize then shows those values. Choosing a
 * protocol radio button replaces the port with that protocol's usual number. OK and Cancel are
 * ordinary buttons, routed through this class's own widgetSelected by the id stored in each
 * button's data, because the standard button bar is left empty.
 */
package com.fennolio.veb.srcsafe.amisvn.ui;

import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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

public class AMISVNAliasAdvanceDialog extends Dialog implements SelectionListener {
	private Shell shell;
	private Text port;
	private Button btnSvn;
	private Button btnHttp;
	private Button btnHttps;
	private Button btnIsMirror;
	/**
	 * These ids are stored as button data and compared in widgetSelected to tell OK from Cancel.
	 */
	private static int OK_ID = 10;
	private static int CANCEL_ID = 20;
	private boolean isMirror;
	private String protocol = "";
	private String sport = "";
	/**
	 * This is filled only by getProtocol and appears only in the empty-port error text.
	 */
	private String defaultPort = "";
	public AMISVNAliasAdvanceDialog(Shell parentShell, String protocol, String port, boolean mirror) {
		super(parentShell);
		shell = parentShell;
		this.protocol = protocol;
		this.sport = port;
		this.isMirror = mirror;
		// Blocking open means the caller's open() returns only after OK or Cancel has closed the
		// dialog.
		setBlockOnOpen(true);
		setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The shell created for the dialog replaces the parent shell passed in, so pack and
		// setLocation below act on the dialog itself.
		shell = newShell;
		shell.setText("Advanced");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);		
		composite.setLayout(new GridLayout(3, false));
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		composite.setLayoutData(gridData);
		
		Label lblPort = new Label(composite, SWT.NONE);		
		GridData gd_lblPort = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblPort.widthHint = 48;
		lblPort.setLayoutData(gd_lblPort);
		lblPort.setText("Port*:");
		
		port = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1);
		gridData.widthHint = 254;
		port.setLayoutData(gridData);
		// This default is overwritten straight away by initialize with the port passed to the
		// constructor.
		port.setText(Integer.toString(443));
		port.addModifyListener(new ModifyListener() {		
			@Override
			public void modifyText(ModifyEvent e) {
				// Keeps sport in step with the field, including changes made by setText from the
				// radio buttons.
				sport = ((Text)e.getSource()).getText();			
			}
		});
		
		Label lblProtocol = new Label(composite, SWT.NONE);		
		GridData gd_lblProtocol = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblProtocol.widthHint = 73;
		lblProtocol.setLayoutData(gd_lblProtocol);
		lblProtocol.setText("Protocol:");
		
		Composite compositeProtocol = new Composite(composite, SWT.NONE);
		compositeProtocol.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		compositeProtocol.setLayout(new GridLayout(4, false));
		
		btnSvn = new Button(compositeProtocol, SWT.RADIO);
		btnSvn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		btnSvn.setText("SVN");
		btnSvn.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting SVN puts 3690 in the port field. HTTP and HTTPS below do the same with
				// 8080 and 443, so a port typed earlier is lost when the protocol changes.
				port.setText(Integer.toString(3690));
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		btnHttp = new Button(compositeProtocol, SWT.RADIO);
		btnHttp.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		btnHttp.setText("HTTP");
		btnHttp.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				port.setText(Integer.toString(8080));
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		btnHttps = new Button(compositeProtocol, SWT.RADIO);
		btnHttps.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));
		btnHttps.setText("HTTPS");
		btnHttps.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				port.setText(Integer.toString(443));
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		btnIsMirror = new Button(composite, SWT.CHECK);
		GridData gd_btnIsMirror = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_btnIsMirror.widthHint = 223;
		btnIsMirror.setLayoutData(gd_btnIsMirror);
		btnIsMirror.setText("Is a mirror server");
		btnIsMirror.setSelection(false);
				
		// empty cell so the OK and Cancel buttons line up under the port field
		new Label(composite, SWT.NONE);
				
		Button btnOk = new Button(composite, SWT.NONE);	
		GridData gd_btnOk= new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_btnOk.widthHint = 82;
		btnOk.setLayoutData(gd_btnOk);
		btnOk.setText("OK");
		// The id travels with the button so that widgetSelected can read it back from the event
		// source.
		btnOk.setData(OK_ID);
		btnOk.addSelectionListener(this);	
		Button btnCancel = new Button(composite, SWT.NONE);
		GridData gd_btnCancel= new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_btnCancel.widthHint = 93;
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.setData(CANCEL_ID);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(this);
		
		// The tab order goes through the fields first and reaches the buttons last, and the
		// protocol group counts as a single stop.
		composite.setTabList(new Control[]{port, compositeProtocol, btnIsMirror, btnOk, btnCancel});
		
		// initialize runs after every widget exists and before pack, so the packed size already
		// takes in the restored values.
		initialize();
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		
		return composite;
	}
	
	private void initialize() {
		port.setText(sport);
		// A protocol matching none of the three names leaves every radio button unselected.
		if(protocol.equalsIgnoreCase("svn")) {
			btnSvn.setSelection(true);
			btnHttp.setSelection(false);
			btnHttps.setSelection(false);
		} else if(protocol.equalsIgnoreCase("http")) {
			btnSvn.setSelection(false);
			btnHttp.setSelection(true);
			btnHttps.setSelection(false);
		} else if(protocol.equalsIgnoreCase("https")) {
			btnSvn.setSelection(false);
			btnHttp.setSelection(false);
			btnHttps.setSelection(true);
		}
		btnIsMirror.setSelection(isMirror);		
	}	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {} 
	
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection, such as pressing Enter on a button, is handled exactly like a click.
		widgetSelected(e);				
		
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int buttonId = (int) ((Button) e.getSource()).getData();
		if(buttonId == OK_ID) {
			// The protocol is passed on before the port check, so it is kept even when the
			// empty-port error keeps this dialog open.
			AMISVNAliasDialog.setProtocol(getProtocol());
			
			if(port.getText() != null && port.getText().isEmpty()) {
				// defaultPort was set by the getProtocol call just above. With no radio button
				// selected it is still empty.
				MessageDialog.openError(shell, "Visual eBios", "Port Value is empty. Please enter Port number to Proceed.\nUse the default Port " + defaultPort + " for Protocol " + protocol.toUpperCase() + ".");
				return;
			}
			AMISVNAliasDialog.setPort(port.getText());
			
			isMirror = btnIsMirror.getSelection();
			AMISVNAliasDialog.setIsMirror(isMirror);
			
			// Closing with OK comes only after all three values have been handed to
			// AMISVNAliasDialog.
			okPressed();
		} else if(buttonId == CANCEL_ID) {			
			super.cancelPressed();			
		}		
	}
	
	/**
	 * Reads the selected radio button and also sets protocol and defaultPort as a side effect.
	 * With nothing selected, both keep their earlier values.
	 */
	private String getProtocol() {
		if(btnSvn.getSelection()) {
			protocol = "svn";	
			defaultPort = "3690";					
		} else if(btnHttp.getSelection()) {
			protocol = "http";
			defaultPort = "8080";
		} else if(btnHttps.getSelection()) {
			protocol = "https";
			defaultPort = "443";
		}
		return protocol;
	}

}
